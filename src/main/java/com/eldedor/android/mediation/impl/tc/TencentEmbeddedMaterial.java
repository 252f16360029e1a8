package com.eldedor.android.mediation.impl.tc;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class TencentEmbeddedMaterial extends EmbeddedMaterialImpl {
    private static final String mediaTag = StringDecoder.decode("");
    NativeUnifiedADData nativeAd;
    private String actionTitle = null;
    private final Context context;

    private List<WeakReference<View>> registeredViews = new ArrayList<>();

    TencentEmbeddedMaterial(Context context, NativeUnifiedADData nativeAd) {
        this.context = context;
        this.nativeAd = nativeAd;

        actionTitle = this.nativeAd.getCTAText();
        if (TextUtils.isEmpty(actionTitle)) {
            //没有下载的action title，取文案
            actionTitle = context.getString(R.string.open_connection);
        }

        this.nativeAd.setNativeAdEventListener(new TcUnifiedEventListener(this));
    }

    @Override
    public String getActionTitle() {
        return actionTitle;
    }

    @Override
    public String getBannerUrl() {
        return nativeAd.getImgUrl();
    }

    /**
     * 广告的文字描述
     *
     * @return
     */
    @Override
    public String getDescription() {
        return nativeAd.getDesc();
    }

    @Override
    public double getEcpm() {
        return TCPlatform.parseEcpm(nativeAd.getECPMLevel());
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public int getImageOrientation() {
        if (nativeAd.getPictureWidth() < nativeAd.getPictureHeight()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getMaterialType() {
        return 56;
    }

    @Override
    public ISSPMedia getMedia(Context activity, boolean autoPlay) {
        if (nativeAd.getAdPatternType() == 2 && autoPlay) {
            return new NativeMediaHolder(activity);
        } else {
            return super.getMedia(activity, autoPlay);
        }
    }

    /**
     * 素材的类型
     *
     * @return
     */
    @Override
    public int getMediaType() {
        return nativeAd.getAdPatternType() == 2 ? 1 : 0;
    }

    /**
     * 广告标题
     *
     * @return
     */
    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public void onClick() {
        super.onClick();
    }

    @Override
    public void onSSPShown() {
        super.onSSPShown();
    }

    @Override
    public boolean registerView(Context context, View view) {
        registeredViews.add(new WeakReference<View>(view));
        return true;
    }

    @Override
    public void setVideoMute(boolean mute) {
        nativeAd.setVideoMute(mute);
    }

    @Override
    public boolean supportVideoMute() {
        return getMediaType() == 1;
    }

    @Override
    public void unRegisterView() {
        for (WeakReference<View> view : registeredViews) {
            if (view != null) {
                view.clear();
            }
        }

        registeredViews.clear();
    }

    @Override
    public View wrapMaterialView(View original, View defaultNativeRootLayout, View defaultNativeBanner, View defaultNativeIcon, View defaultNativeTitle, View defaultNativeDesc) {
        //广告需要特殊的容器来包装
        NativeAdContainer adContainer = new NativeAdContainer(original.getContext());
        if (original.getParent() != null) {
            ((ViewGroup) original.getParent()).removeView(original);
        }
        adContainer.addView(original);

        ViewGroup.LayoutParams layoutParams = original.getLayoutParams();
        if (null != layoutParams) {
            adContainer.setLayoutParams(new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height));
        } else {
            adContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }

        List<View> clickViews = new ArrayList<>();
        for (WeakReference<View> view : registeredViews) {
            if (view != null && view.get() != null) {
                clickViews.add(view.get());
            }
        }

        nativeAd.bindAdToView(adContainer.getContext(), adContainer, null, clickViews);

        if (nativeAd.getAdPatternType() == 2) {
            //设置媒体素材视图
            mediaView = (MediaView) original.findViewWithTag(mediaTag);
            if (null != mediaView) {
                nativeAd.bindMediaView(mediaView, new VideoOption.Builder()
                        .setAutoPlayMuted(true)
                        .setAutoPlayPolicy(1)
                        .build(), null);
            }
        }

        //容器挂到窗口后，随所在 Activity 的恢复来恢复广告
        adContainer.addOnAttachStateChangeListener(new ContainerAttachListener(this, adContainer));

        return adContainer;
    }

    @Override
    public void destroy() {
        TCPlatform.platformUniform.collectNativeResourceSample(this);

        if (null != mediaView) {
            ViewParent parent = mediaView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mediaView);
            }
            mediaView = null;
        }

        if (null != lifecycleCallbacks) {
            ((Application) this.context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        if (null != nativeAd) {
            nativeAd.destroy();
        }
    }

    private MediaView mediaView;

    Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private class NativeMediaHolder implements ISSPMedia {
        private MediaView mediaView;

        NativeMediaHolder(Context context) {
            mediaView = new MediaView(context);
            mediaView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            mediaView.setTag(mediaTag);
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
