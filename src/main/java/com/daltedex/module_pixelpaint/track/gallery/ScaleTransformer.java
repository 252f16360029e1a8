/*
 * Shrinks and fades each gallery item about its centre as it moves away from the centre, for
 * example a fraction of 0.5 gives scale 0.9 and alpha 0.7.
 */
package com.daltedex.module_pixelpaint.track.gallery;

import android.view.View;

/**
 * 缩放，透明度动画
 */
public class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        float scale = 1 - Math.abs(fraction) * 0.2f;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(1 - Math.abs(fraction) * 0.6f);
    }
}
