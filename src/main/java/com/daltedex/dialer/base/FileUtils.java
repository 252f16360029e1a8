package com.daltedex.dialer.base;

import java.io.File;

/** Files of the base library. */
public class FileUtils {

    public static boolean isFileExists(String path) {
        // False for null and for directories; only regular files count.
        return path != null && new File(path).isFile();
    }

    /** Deletes the folder with everything in it; true when it is gone. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        // Null when the listing fails or the path is a plain file; then only dir itself is
        // deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        // Child results are ignored. This delete fails while anything is left inside, so the
        // result still says whether the folder is gone.
        return dir.delete();
    }
}
