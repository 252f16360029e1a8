/*
 * Stand-in for the picture selector's long-image view: it decodes the image, subsampled to at
 * most twice the screen width, and shows it fitted to the view. Zoom, pan and their settings are
 * not part of the stand-in; their setters keep the settings the caller passes.
 */
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class SubsamplingScaleImageView extends ImageView {
    private boolean quickScaleEnabled;
    private boolean zoomEnabled;
    private boolean panEnabled;
    private int doubleTapZoomDuration;
    private int minimumScaleType;
    private int doubleTapZoomDpi;

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuickScaleEnabled(boolean enabled) {
        quickScaleEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
    }

    public void setDoubleTapZoomDuration(int durationMs) {
        doubleTapZoomDuration = durationMs;
    }

    public void setMinimumScaleType(int scaleType) {
        minimumScaleType = scaleType;
    }

    public void setDoubleTapZoomDpi(int dpi) {
        doubleTapZoomDpi = dpi;
    }

    public void setImage(ImageSource source, ImageViewState state) {
        int maxWidth = 2 * getResources().getDisplayMetrics().widthPixels;
        // Decoding runs synchronously on the calling thread, unlike the library view, which loads
        // in the background and decodes tiles at full detail when zoomed; the state's scale and
        // center are not used.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(source.uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= maxWidth) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = getContext().getContentResolver().openInputStream(source.uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            setImageBitmap(bitmap);
            setRotation(state == null ? 0 : state.orientation);
        } catch (IOException e) {
            Log.w("SubsamplingScaleImage", "cannot load " + source.uri, e);
            setImageBitmap(null);
        }
    }
}
