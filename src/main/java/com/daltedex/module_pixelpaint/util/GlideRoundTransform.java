/*
 * Turns each loaded image into a rounded copy through Glide's bitmap pool. transform first
 * centre-crops into a pooled bitmap, then paints that crop through a bitmap shader as a rounded
 * rectangle onto a second pooled bitmap. The radius, converted to pixels once at construction, is
 * the only state. equals, hashCode and updateDiskCacheKey all derive from it, so Glide treats
 * transforms with equal radii as the same for its memory and disk caches.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the image to the target size and rounds its corners.
 * The radius is given in dp; a radius of half the size or more gives a circle.
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Fed into the disk cache key, so changing this string invalidates previously cached results.
     */
    private static final String ID = "com.daltedex.module_pixelpaint.util.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    private static final int DEFAULT_RADIUS_DP = 4;

    private final float radius;

    public GlideRoundTransform(Context context) {
        this(context, DEFAULT_RADIUS_DP);
    }

    public GlideRoundTransform(Context context, int radiusDp) {
        // Converted to pixels once here: 4 dp at density 3.0 gives a radius of 12 px.
        radius = context.getResources().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Glide returns the input itself when it already has the target size, which is why it is
        // only returned to the pool below when it differs.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = cropped.getWidth();
        int height = cropped.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Needed so the transparent corners outside the rounded rectangle stay transparent instead
        // of drawing as opaque.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Capped at half the shorter side: a 100x60 crop with a 40 px radius uses 30, so the short
        // sides become semicircles.
        float r = Math.min(radius, Math.min(width, height) / 2f);
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        if (cropped != toTransform) {
            pool.put(cropped);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Must agree with hashCode and updateDiskCacheKey, since all three depend on the radius
        // alone.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
