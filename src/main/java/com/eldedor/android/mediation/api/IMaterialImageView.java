/*
 * Wraps an ImageView for ad images. It offers corner rounding for all corners or per corner
 * through four flags, access to the bitmap, a bitmap-change listener, and stopLoading().
 */
package com.eldedor.android.mediation.api;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface IMaterialImageView {
    void setCorners(float v);
    void setCorners(float v, boolean b, boolean b1, boolean b2, boolean b3);
    ImageView getView();
    Bitmap getImageBitmap();
    void setImageBitmapChangeListener(ImageBitmapChangeListener imageBitmapChangeListener);
    void stopLoading();
}
