package com.daltedex.module_pixelpaint.util;

import android.content.Context;

import com.daltedex.base.tplog.TLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers for assets and local storage.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /** The whole asset as UTF-8 text, or null when it is missing or unreadable. */
    public static String readFromAssets(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // Decoding only at the end keeps multi-byte characters whole that a chunk boundary may
            // split.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            TLog.w(TAG, "readFromAssets %s: %s", assetPath, e.getMessage());
            return null;
        }
    }

    /** Creates the directory and its missing parents; true when it exists afterwards. */
    public static boolean makeDirs(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        // Checks isDirectory first because mkdirs returns false for a directory that already
        // exists. A plain file at the path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The directory part of a file path, ending with the separator ("/a/b/c.png" gives "/a/b/"). */
    public static String getDir(String filePath) {
        if (filePath == null) {
            return null;
        }
        int index = filePath.lastIndexOf(File.separatorChar);
        // Without a separator the result is "", so "c.png" gives "".
        return index < 0 ? "" : filePath.substring(0, index + 1);
    }

    /** Copies src over dest, creating dest's directory; false when the copy fails. */
    public static boolean copyFile(File src, File dest) {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked. If it fails, opening dest throws and the method
            // returns false.
            parent.mkdirs();
        }
        // An existing dest is truncated. A failed copy can leave dest partly written.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            TLog.w(TAG, "copyFile %s -> %s: %s", src, dest, e.getMessage());
            return false;
        }
    }

    /**
     * Leaves both streams open; the caller closes them.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read may return fewer bytes than the buffer holds, so only those bytes are written. -1
        // marks the end of the stream.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
