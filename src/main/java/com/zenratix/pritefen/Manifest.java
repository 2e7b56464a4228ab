package com.zenratix.pritefen;

/**
 * Wrapper class for attributes of AndroidManifest.xml file.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name string; it must match the permission declared in AndroidManifest.xml.
         */
        public static final String JPUSH_MESSAGE =
                "com.zenratix.pritefen.permission.JPUSH_MESSAGE";
    }
}
