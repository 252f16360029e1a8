package com.eldedor.android.mediation.impl.naga;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.convergemob.naga.ads.Media;
import com.convergemob.naga.ads.MediaView;
import com.convergemob.naga.ads.NativeAd;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NGNativeMaterial extends EmbeddedMaterialImpl {

    NativeAd nativeAd;

    private WeakReference<MediaView> mediaViewRef;

    private class NGVideoMedia implements ISSPMedia {
        private Context context;
        private Media media;

        private MediaView mediaView;

        NGVideoMedia(Context context, Media media) {
            this.context = context;
            this.media = media;
        }

        @Override
        public View getMediaView() {
            mediaView = new MediaView(context);
            mediaViewRef = new WeakReference<>(mediaView);
            return mediaView;
        }

        @Override
        public void loadMedia() {
            if (mediaView != null)
                mediaView.setMedia(media);
        }

        @Override
        public boolean supportCut() {
            return false;
        }

        @Override
        public void recycle() {
        }
    }

    private class NGImageListMedia implements ISSPMedia {
        private LinearLayout container;
        private List<String> imageUrls;

        private List<ImageView> imageViews = new ArrayList<>();
        private List<RequestManager> requestManagers = new ArrayList<>();

        NGImageListMedia(List<String> images) {
            this.imageUrls = images;
        }

        @Override
        public View getMediaView() {
            if (container == null) {
                Context ctx = NGPlatform.appContext;
                container = new LinearLayout(ctx);
                container.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < Math.min(imageUrls.size(), 3); i++) {
                    ImageView imageView = new ImageView(ctx);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageViews.add(imageView);
                    container.addView(imageView);
                }
            }

            return container;
        }

        @Override
        public void loadMedia() {
            for (int i = 0; i < Math.min(imageUrls.size(), 3); i++) {
                String logoUrl = imageUrls.get(i);
                ImageView imageView = imageViews.get(i);
                RequestManager requestManager = Glide.with(NGPlatform.appContext);
                requestManagers.add(requestManager);
                requestManager.load(logoUrl).into(imageView);
            }
        }

        @Override
        public void recycle() {
            if (container != null)
                container.removeAllViews();

            RequestManager requestManager = Glide.with(NGPlatform.appContext);
            for (ImageView imageView : imageViews) {
                requestManager.clear(imageView);
            }
            imageViews.clear();
            requestManagers.clear();
        }

        @Override
        public boolean supportCut() {
            return true;
        }
    }

    NGNativeMaterial(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.nativeAd.setAppDownloadListener(new NGAppDownloadListener(this));
    }

    @Override
    public double getEcpm() {
        return nativeAd.getPrice();
    }

    @Override
    public String getLineItemId() {
        return nativeAd.getItemId();
    }

    @Override
    public int getMaterialType() {
        return 69;
    }

    @Override
    public void onFilledForCallToAction() {
        nativeAd.onExposed(new View(NGPlatform.appContext));
    }

    @Override
    public boolean registerView(Context context, View view) {
        nativeAd.onExposed(view);
        onSSPShown();
        view.setOnClickListener(new NGNativeClickListener(this, view));
        return true;
    }

    @Override
    public void unRegisterView() {

    }

    @Override
    public boolean callToAction(View view) {
        nativeAd.onClicked(view);
        return true;
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIcon();
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getBannerUrl() {
        String image = nativeAd.getImage();
        if (TextUtils.isEmpty(image)) {
            List<String> images = nativeAd.getImages();
            if (images != null && !images.isEmpty())
                image = images.get(0);
        }
        return image;
    }

    @Override
    public String getDescription() {
        return nativeAd.getDescription();
    }

    @Override
    public String getActionTitle() {
        return nativeAd.getCallToAction();
    }

    @Override
    public void destroy() {
        setAppDownloadListener(null);
    }

    @Override
    public int getMediaType() {
        return (nativeAd.getMedia() != null) ? 1 : 0;
    }

    @Override
    public ISSPMedia getMedia(Context context, boolean b) {
        Media media = nativeAd.getMedia();
        List<String> imageUrls = nativeAd.getImages();
        if (media != null && b)
            return new NGVideoMedia(context, media);

        if (imageUrls != null && imageUrls.size() > 1) {
            return new NGImageListMedia(imageUrls);
        }
        return null;
    }

    @Override
    public int getImageOrientation() {
        int width = nativeAd.getWidth();
        int height = nativeAd.getHeight();
        return (width < height) ? 2 : 1;
    }

    @Override
    public boolean isInteractionMaterial() {
        return nativeAd.getInteractionType() == 2;
    }

    @Override
    public void setSSPExtras(Map<String, Object> extras) {
        NGPlatform.applyMediaExtra(nativeAd, extras, getMaterialSpace(), getSearchId());
    }

    @Override
    public boolean supportVideoMute() {
        return getMediaType() == 1;
    }

    @Override
    public void setVideoMute(boolean mute) {
        if (mediaViewRef != null) {
            MediaView mediaView = mediaViewRef.get();
            if (mediaView != null)
                mediaView.setMute(mute);
        }
    }
}
