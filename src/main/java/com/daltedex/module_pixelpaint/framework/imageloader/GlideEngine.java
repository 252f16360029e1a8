/*
 * One shared instance passes each picture selector request straight to Glide, with no options
 * added. Glide.with ties each load to the given context's lifecycle.
 */
package com.daltedex.module_pixelpaint.framework.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image engine that the picture selector draws its previews with: Glide.
 */
public class GlideEngine implements ImageEngine {

    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine getInstance() {
        return INSTANCE;
    }

    private GlideEngine() {
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // asGif asks Glide for an animated GIF rather than a plain drawable.
        Glide.with(context).asGif().load(url).into(imageView);
    }
}
