/*
 * Groups public mutable fields for a tag, text, colors, spacing, opacity and style, with no
 * behavior.
 */
package explo.effect.pixeleffect.Activity;

public class Constant {

public String tag;
public String text;
public int color;
public int shadow_color;
public float space;
public float opacity;
public int style;
}
