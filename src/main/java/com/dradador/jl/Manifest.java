package com.dradador.jl;

/**
 * Permissions required to receive messages of JPush.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Custom permission name; its prefix is this app's package.
         */
        public static final String JPUSH_MESSAGE = "com.dradador.jl.permission.JPUSH_MESSAGE";
    }
}
