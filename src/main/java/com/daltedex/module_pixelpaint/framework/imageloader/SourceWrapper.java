package com.daltedex.module_pixelpaint.framework.imageloader;

/**
 * Turns local paths into the URI strings that the image loader takes.
 */
public class SourceWrapper {

    private static final String FILE_SCHEME = "file://";

    /** "/data/a.png" gives "file:///data/a.png". */
    public static String file(String path) {
        // Expects an absolute path. Nothing is checked or escaped.
        return FILE_SCHEME + path;
    }
}
