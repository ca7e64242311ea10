package explo.effect.pixeleffect.effects_Fol;

/**
 * The pixel editor keeps one of these; it has no filters yet.
 */
public class ImageFilters {
}
