package com.eldedor.android.mediation.impl.tc;

import android.content.Context;
import android.view.View;

import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.contentad.ContentData;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.List;

class ContentMaterial extends EmbeddedMaterialImpl{
    ContentAdData contentAd;
    private String actionTitle = null;

    ContentMaterial(ContentAdData ad, Context context) {
        this.contentAd = ad;

        actionTitle = context.getString(R.string.open_connection);
    }

    @Override
    public String getActionTitle() {
        return actionTitle;
    }

    @Override
    public String getBannerUrl() {
        if (null == contentAd) {
            return null;
        }

        if (contentAd.getType() == ContentAdType.AD) {
            return ((NativeMediaADData)contentAd).getImgUrl();
        } else if (contentAd.getType() == ContentAdType.INFORMATION){
            List<String> images = ((ContentData)contentAd).getImages();
            if (images != null && images.size() > 0) {
                return images.get(0);
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    @Override
    public String getDescription() {
        if (null == contentAd) {
            return null;
        }

        if (contentAd.getType() == ContentAdType.AD) {
            return ((NativeMediaADData)contentAd).getDesc();
        } else {
            return null;
        }

    }

    @Override
    public int getImageOrientation() {
        return 0;
    }

    @Override
    public String getIconUrl() {
        if (null == contentAd) {
            return null;
        }

        if (contentAd.getType() == ContentAdType.AD) {
            return ((NativeMediaADData)contentAd).getIconUrl();
        } else {
            return null;
        }

    }

    @Override
    public int getMaterialType() {
        return 52;
    }

    @Override
    public ISSPMedia getMedia(Context activity, boolean autoPlay) {
        return null;
    }

    @Override
    public int getMediaType() {
        return 0;
    }

    @Override
    public String getTitle() {
        if (null == contentAd) {
            return null;
        }

        if (contentAd.getType() == ContentAdType.AD) {
            return ((NativeMediaADData)contentAd).getTitle();
        } else if(contentAd.getType() == ContentAdType.INFORMATION){
            return ((ContentData)contentAd).getTitle();
        } else {
            return null;
        }
    }

    @Override
    public boolean registerView(Context context, View view) {
        view.setOnClickListener(new ContentClickListener(this, view));
        return true;
    }

    @Override
    public void unRegisterView() {

    }

    @Override
    public View wrapMaterialView(View original, View defaultNativeRootLayout, View defaultNativeBanner, View defaultNativeIcon, View defaultNativeTitle, View defaultNativeDesc) {
        original.addOnLayoutChangeListener(new LayoutChangeListener(this));
        return original;
    }

    @Override
    public void destroy() {
        if (null != TCPlatform.platformUniform) {
            TCPlatform.platformUniform.collectNativeResourceSample(this);
        }

        this.contentAd = null;
    }

    private class ContentMediaHolder implements ISSPMedia {
        private MediaView mediaView;

        ContentMediaHolder(Context context) {
            mediaView = new MediaView(context);
        }

        /**
         * 返回媒体内容的View, 返回natvie view，一般是图片的imageview，glideview或者是视频view
         *
         * @return
         */
        @Override
        public View getMediaView() {
            return mediaView;
        }

        /**
         * 加载用的，一般feeds中是随之就绪的。 部分sdk可能是同步加载的机制。
         */
        @Override
        public void loadMedia() {

        }

        @Override
        public void recycle() {

        }

        @Override
        public boolean supportCut() {
            return false;
        }
    }

}
