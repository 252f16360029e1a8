package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps read from the app's assets.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * Decodes an asset image and scales it to width x height. Returns null when the asset is
     * missing or cannot be decoded. A null context falls back to the application context.
     */
    public static Bitmap getAssetsBitmap(Context context, String assetPath, int width, int height) {
        Context ctx = context != null ? context : BaseUtil.getAppContext();
        if (ctx == null || assetPath == null) {
            return null;
        }
        Bitmap source;
        // The stream is closed whether or not decoding succeeds.
        try (InputStream in = ctx.getAssets().open(assetPath)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            TLog.w(TAG, "asset %s: %s", assetPath, e.getMessage());
            return null;
        }
        if (source == null) {
            // decodeStream gives null for data it cannot decode as an image.
            return null;
        }
        // A zero or negative size means "keep the decoded size". A matching size returns the
        // decoded bitmap unchanged.
        if (width <= 0 || height <= 0 || (source.getWidth() == width && source.getHeight() == height)) {
            return source;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // createScaledBitmap may return the source itself. Only a different source is recycled, so
        // the returned bitmap stays usable.
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }
}
