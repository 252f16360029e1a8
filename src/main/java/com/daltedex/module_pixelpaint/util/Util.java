package com.daltedex.module_pixelpaint.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.daltedex.base.tplog.TLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * General helpers of the module: the app's storage root, text and bitmap files, activity state
 * and screen geometry.
 */
public class Util {

    private static final String TAG = "Util";

    /**
     * False for a null context and for an activity that is finishing or destroyed. A context
     * that wraps no activity (the application) counts as alive.
     */
    public static boolean activityIsAlive(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            return true;
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The activity that the context is or wraps, or null. */
    static Activity findActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // Stops at a wrapper whose base is itself, which would otherwise loop forever.
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    /**
     * The app's own storage folder, ending with "/": the external files folder when there is
     * one, else the internal files folder.
     */
    public static String getAppRoot(Context context) {
        // The application context keeps the path independent of any activity; the given context is
        // the fallback.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File dir = app.getExternalFilesDir(null);
        if (dir == null) {
            dir = app.getFilesDir();
        }
        // The folder is made when missing, so callers can write under the returned path at once.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** The whole file as UTF-8 text, or null when it is missing or unreadable. */
    public static String readSdCardFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readText(in);
        } catch (IOException e) {
            TLog.w(TAG, "read %s: %s", path, e.getMessage());
            return null;
        }
    }

    public static String readFromExternalFile(String path, Context context) {
        return readSdCardFile(path);
    }

    public static String readAssetsFile(String assetPath, Context context) {
        return FileUtil.readFromAssets(context, assetPath);
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because a folder with content cannot be deleted. listFiles
        // gives null on a read error, and then only the folder itself is tried. The result reports
        // only the top file.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static Bitmap getBitmapFromExternalFilesDir(String path) {
        return isFileExist(path) ? BitmapFactory.decodeFile(path) : null;
    }

    /**
     * Decodes a picked image, scaled down by a power of two so that it is not much larger than
     * the screen; null when it cannot be read.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // This pass reads only the size and allocates no pixels. The stream is opened again
            // below because this pass uses it up.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(context, bounds.outWidth, bounds.outHeight);
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            TLog.w(TAG, "decode %s: %s", uri, e.getMessage());
            return null;
        }
    }

    /** Decodes a photo file, scaled down like {@link #getBitmapFromUri}. */
    public static Bitmap getScaleBitmap(Context context, String path) {
        if (!isFileExist(path)) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // For a file that is not an image, the size stays -1, the sample is 1, and the decode
        // below gives null.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(context, bounds.outWidth, bounds.outHeight);
        return BitmapFactory.decodeFile(path, options);
    }

    public static int dip2px(Context context, float dp) {
        return DimentionUtil.dp2px(context, dp);
    }

    /** The distance between two points. */
    public static float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Doubles the sample while the halved size would still reach the screen, so each side ends
     * below twice the screen. On a 1080x1920 screen a 4000x3000 image gets 2 and decodes to
     * 2000x1500. Powers of two match how BitmapFactory applies inSampleSize.
     */
    private static int sampleSize(Context context, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // At least 1, so a zero metric cannot keep the loop condition true forever.
        int maxWidth = Math.max(1, metrics.widthPixels);
        int maxHeight = Math.max(1, metrics.heightPixels);
        int sample = 1;
        while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileUtil.copy(in, out);
        // Bytes that are not valid UTF-8 come out as replacement characters instead of failing.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
