package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldedor.android.mediation.api.IAppDownloadListener;
import com.eldedor.android.mediation.api.ISSPMedia;

/** A native ad of a platform, laid out by the host. */
public abstract class EmbeddedMaterialImpl extends MaterialImpl {

    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    private static final long DEFAULT_EXPIRE_TIME = 60 * 60 * 1000L;

    /** Position of this ad among the ads of one fill. */
    public int sequence;

    private IAppDownloadListener appDownloadListener;

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract String getBannerUrl();

    public abstract String getActionTitle();

    public abstract int getMediaType();

    public String getBrand() {
        return null;
    }

    /** 1 landscape, 2 portrait. */
    public int getImageOrientation() {
        return 1;
    }

    /** The banner image; platforms with video or image lists give their own media. */
    public ISSPMedia getMedia(Context context, boolean autoPlay) {
        // The default wraps only getBannerUrl, and autoPlay has no effect here.
        return new ImageMedia(context, getBannerUrl());
    }

    /** Binds the platform's exposure and click reporting to the host's view of this ad. */
    public boolean registerView(Context context, View view) {
        return false;
    }

    public void unRegisterView() {
    }

    /** The view to show for this ad; platforms that need their own container wrap the host's view. */
    public View wrapMaterialView(View root, View titleView, View descView, View actionView, View iconView, View bannerView) {
        // The default returns root unchanged, so the host's own view is shown.
        return root;
    }

    public float getHeightWidthRatio() {
        return 0f;
    }

    public void setUpExtraLogo(ImageView view) {
    }

    public boolean supportVideoMute() {
        return false;
    }

    public void setVideoMute(boolean mute) {
    }

    public boolean callToAction(View view) {
        return false;
    }

    /**
     * MaterialCore.isExpired uses this in place of the manager's lifetime for native ads.
     */
    public long getDefaultExpireTime() {
        return DEFAULT_EXPIRE_TIME;
    }

    public void setAppDownloadListener(IAppDownloadListener listener) {
        this.appDownloadListener = listener;
    }

    public IAppDownloadListener getAppDownloadListener() {
        return appDownloadListener;
    }

    private static class ImageMedia implements ISSPMedia {
        private final Context context;
        private final String url;
        private ImageView view;

        ImageMedia(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public View getMediaView() {
            // Created once and reused, so loadMedia and recycle act on the same view.
            if (view == null) {
                view = new ImageView(context);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            return view;
        }

        @Override
        public void loadMedia() {
            // With no view yet, the load is skipped and not queued for later.
            if (view != null) {
                Glide.with(context).load(url).into(view);
            }
        }

        @Override
        public void recycle() {
            if (view != null) {
                // Clears Glide's pending request and image for this view.
                Glide.with(context).clear(view);
            }
        }

        @Override
        public boolean supportCut() {
            return true;
        }
    }
}
