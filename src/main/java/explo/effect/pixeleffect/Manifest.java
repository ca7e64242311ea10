/*
 * Holds one custom permission name as a compile-time String constant.
 */
package explo.effect.pixeleffect;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "explo.effect.pixeleffect.permission.C2D_MESSAGE";
    }
}
