/*
 * Exposes the same permission string as a constant for this package's code.
 */
package org.apache.cordova;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.dradador.jl.permission.JPUSH_MESSAGE";
    }
}
