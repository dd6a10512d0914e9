/*
 * Exposes one permission name as a compile-time string constant.
 */
package net.simonvt.numberpicker;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.dradador.jl.permission.JPUSH_MESSAGE";
    }
}
