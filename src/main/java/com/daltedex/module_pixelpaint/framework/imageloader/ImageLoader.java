/*
 * Fluent request object around Glide that either shows an image in an ImageView or warms the cache
 * through preload. Callers get a fresh instance from get, set a source and options with the
 * chained setters, which only store values, and then call one of the two terminal methods, which
 * turn the stored state into a Glide RequestBuilder. The source order is an in-memory Drawable
 * first, then a drawable resource id, then an explicit Uri, then a url string. Unless signature
 * was set, both terminal methods key the cache by ResManager.RES_VERSION, or by a per-run key in
 * debug builds, and both do nothing when the context is a finishing or destroyed Activity.
 */
package com.daltedex.module_pixelpaint.framework.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.ObjectKey;
import com.daltedex.module_pixelpaint.BuildConfig;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.daltedex.module_pixelpaint.util.ValueOf;

import java.io.File;

public class ImageLoader {
    private boolean preload;//false
    /**
     * Null leaves Glide's default priority untouched.
     */
    private Priority priority;
    private int drawableResId;
    private Drawable drawable;
    /**
     * Set either by uri or, lazily, from url inside show or preload; once set, it is used instead
     * of url for the rest of this instance's life.
     */
    private Uri wrapperUri;
    private String url;
    private ImageView.ScaleType scaleType;
    /**
     * Only show reads this flag, where it switches the disk cache strategy to NONE.
     */
    private boolean noCache;//false
    private BitmapTransformation transform;
    private Key signature;
    /**
     * Width and height take effect only when both are positive; override(300, 0) is ignored, and
     * the request keeps its normal size.
     */
    private int overrideWidth;
    private int overrideHeight;

    /**
     * Created once, from the current time, when the class loads. In debug builds the key therefore
     * stays the same within one process but changes on the next launch, so entries cached in
     * earlier runs miss.
     */
    private static ObjectKey signatureDebug = new ObjectKey(ValueOf.toString(Long.valueOf(System.currentTimeMillis())));

    public void preload(Context context) {
        // The default key ties cached entries to the resource version, so a new RES_VERSION makes
        // older entries miss.
        ObjectKey signature = new ObjectKey(ResManager.RES_VERSION);
        if (BuildConfig.IS_DEBUG) {
            signature = signatureDebug;
        }
        Activity activity = null;
        // Only an Activity context is checked; any other context always goes on to load.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Glide will not start a load for a destroyed Activity, so the request is dropped here
        // without error.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }

        RequestBuilder builder;
        // Source order: the in-memory Drawable, then the resource id, then the Uri or url.
        if (drawable != null) {
            builder = (RequestBuilder) ((RequestBuilder) Glide.with(context)
                    .load(drawable)
                    .signature(signature))
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
        } else if (this.drawableResId != 0) {
            builder = (RequestBuilder) Glide.with(context)
                    .load(drawableResId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            if (wrapperUri == null) {
                // Example: a null or empty url becomes Uri.EMPTY; a path such as /data/x.png
                // starts with the separator and goes through SourceWrapper.file before parsing;
                // anything else, such as an http address, is parsed as it is.
                if (StringUtils.isEmptyOrNullStr(url)) {
                    wrapperUri = Uri.EMPTY;
                } else if (url.startsWith(File.separator)) {
                    wrapperUri = Uri.parse(SourceWrapper.file(url));
                } else {
                    wrapperUri = Uri.parse(url);
                }
            }
            if (wrapperUri == null) {
                wrapperUri = Uri.EMPTY;
            }
            builder = Glide.with(context)
                    .load(wrapperUri);
        }
        // Only CENTER_CROP maps to a transformation; other scale types add none here.
        if (scaleType != null) {
            switch (scaleType) {
                case CENTER_CROP:
                    builder = (RequestBuilder) builder.transform(new CenterCrop());
                    break;
            }
        }
        // Set after the source branch, so this is the disk strategy in effect for every preload,
        // and noCache is not read.
        builder = (RequestBuilder) builder.diskCacheStrategy(DiskCacheStrategy.ALL);
        if (priority != null) {
            switch (priority) {
                // Any value not named here maps to NORMAL.
                case LOW:
                    builder = (RequestBuilder) builder.priority(com.bumptech.glide.Priority.LOW);
                    break;
                case HIGH:
                    builder = (RequestBuilder) builder.priority(com.bumptech.glide.Priority.HIGH);
                    break;
                case IMMEDIATE:
                    builder = (RequestBuilder) builder.priority(com.bumptech.glide.Priority.IMMEDIATE);
                    break;
                default:
                    builder = (RequestBuilder) builder.priority(com.bumptech.glide.Priority.NORMAL);
            }
        }
        // A caller-supplied key replaces the version key entirely.
        if (this.signature != null) {
            builder = (RequestBuilder) builder.signature(this.signature);
        } else {
            builder = (RequestBuilder) builder.signature(signature);
        }
        // Applied after any CENTER_CROP added for the scale type.
        if (this.transform != null) {
            builder = (RequestBuilder) builder.transform(this.transform);
        }
        // With both sizes positive, the preload is made at that size, so a later request with the
        // same override can reuse it; otherwise Glide preloads at the image's original size.
        if (this.overrideWidth > 0 && this.overrideHeight > 0) {
            ((RequestBuilder) builder.override(this.overrideWidth, this.overrideHeight))
                    .preload(this.overrideWidth, this.overrideHeight);
        } else {
            builder.preload();
        }
    }

    public void show(ImageView ivDraw) {
        // A null view ends the call before any Glide work.
        if (ivDraw == null) {
            return;
        }
        ObjectKey signature = new ObjectKey(ResManager.RES_VERSION);
        if (BuildConfig.IS_DEBUG) {
            signature = signatureDebug;
        }
        Context context = ivDraw.getContext();
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        RequestBuilder builder;
        // Same source order and Uri resolution as preload.
        if (drawable != null) {
            builder = (RequestBuilder) Glide.with(context)
                    .load(drawable)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
        } else if (this.drawableResId != 0) {
            builder = (RequestBuilder) Glide.with(context)
                    .load(drawableResId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            if (wrapperUri == null) {
                if (StringUtils.isEmptyOrNullStr(url)) {
                    wrapperUri = Uri.EMPTY;
                } else if (url.startsWith(File.separator)) {
                    wrapperUri = Uri.parse(SourceWrapper.file(url));
                } else {
                    wrapperUri = Uri.parse(url);
                }
            }
            if (wrapperUri == null) {
                wrapperUri = Uri.EMPTY;
            }
            builder = Glide.with(context)
                    .load(wrapperUri);
        }
        if (scaleType != null) {
            switch (scaleType) {
                case CENTER_CROP:
                    builder = (RequestBuilder) builder.transform(new CenterCrop());
                    break;
            }
        }
        RequestBuilder requestBuilder;
        // noCache turns off disk caching for this display only.
        if (noCache) {
            requestBuilder = (RequestBuilder) builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            requestBuilder = (RequestBuilder) builder.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if (this.overrideWidth > 0 && this.overrideHeight > 0) {
            requestBuilder = (RequestBuilder) requestBuilder.override(this.overrideWidth, this.overrideHeight);
        }
        if (priority != null) {
            switch (priority) {
                case LOW:
                    requestBuilder = (RequestBuilder) requestBuilder.priority(com.bumptech.glide.Priority.LOW);
                    break;
                case HIGH:
                    requestBuilder = (RequestBuilder) requestBuilder.priority(com.bumptech.glide.Priority.HIGH);
                    break;
                case IMMEDIATE:
                    requestBuilder = (RequestBuilder) requestBuilder.priority(com.bumptech.glide.Priority.IMMEDIATE);
                    break;
                default:
                    requestBuilder = (RequestBuilder) requestBuilder.priority(com.bumptech.glide.Priority.NORMAL);
            }
        }

        if (this.signature != null) {
            requestBuilder = (RequestBuilder) requestBuilder.signature(this.signature);
        } else {
            requestBuilder = (RequestBuilder) requestBuilder.signature(signature);
        }
        if (this.transform != null) {
            requestBuilder = (RequestBuilder) requestBuilder.transform(this.transform);
        }
        // into binds the request to the view, and Glide clears any earlier request on that view
        // first.
        requestBuilder.into(ivDraw);
    }

    /**
     * Setters only record values; nothing is checked until show or preload runs.
     */
    public ImageLoader signature(Key signature) {
        this.signature = signature;
        return this;
    }

    public ImageLoader priority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public ImageLoader override(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    public ImageLoader noCache() {
        this.noCache = true;
        return this;
    }

    public ImageLoader transform(BitmapTransformation transform) {
        this.transform = transform;
        return this;
    }

    public ImageLoader scaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public ImageLoader url(String url) {
        this.url = url;
        return this;
    }

    /**
     * An explicit Uri wins over url, because url is only parsed while wrapperUri is still null.
     */
    public ImageLoader uri(Uri wrapperUri) {
        this.wrapperUri = wrapperUri;
        return this;
    }

    /**
     * Zero means unset, since the terminal methods test drawableResId != 0.
     */
    public ImageLoader drawable(@DrawableRes int drawableResId) {
        this.drawableResId = drawableResId;
        return this;
    }

    public ImageLoader drawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    /**
     * Private, so instances come only from get.
     */
    private ImageLoader() {
    }

    /**
     * Returns a new builder on each call, so options set for one request never carry over to
     * another.
     */
    public static ImageLoader get() {
        return new ImageLoader();
    }
}
