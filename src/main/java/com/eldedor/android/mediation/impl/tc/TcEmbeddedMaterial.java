package com.eldedor.android.mediation.impl.tc;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class TcEmbeddedMaterial extends EmbeddedMaterialImpl {

    private String actionTitle;
    NativeMediaADData adData;
    private long loadStartTime;

    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_NO_VIEW = -1;
    private static final int STATUS_BIND_ERROR = -2;
    private WeakReference<MediaView> mediaViewRef;
    private long exposeTime;
    private static final String viewTag = StringDecoder.decode("");

    TcEmbeddedMaterial(Context context, NativeMediaADData nativeADMediaData) {
        this.adData = nativeADMediaData;
        this.actionTitle = context.getString(R.string.open_connection);
        loadStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void destroy() {
        IPlatformUniform uniform = TCPlatform.platformUniform;
        if ( uniform != null )
            uniform.collectNativeResourceSample(this);
        if ( null != mediaViewRef ) {
            MediaView mediaView = mediaViewRef.get();
            if ( null != mediaView && mediaView.getParent() instanceof ViewGroup ) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
        }
    }

    @Override
    public int getMaterialType() {
        return 56;
    }

    @Override
    public String getActionTitle() {
        return this.actionTitle;
    }

    @Override
    public String getBannerUrl() {
        return adData.getImgUrl();
    }

    @Override
    public String getDescription() {
        return adData.getDesc();
    }

    @Override
    public double getEcpm() {
        return TCPlatform.parseEcpm(adData.getECPMLevel());
    }

    @Override
    public String getIconUrl() {
        return adData.getIconUrl();
    }

    @Override
    public int getImageOrientation() {
        return 0;
    }

    @Override
    public ISSPMedia getMedia(Context context, boolean mediaRequired) {
        if ( adData.getAdPatternType() == 2 && mediaRequired ) {
            return new MediaViewHolder(context);
        }
        else
            return super.getMedia(context, mediaRequired);
    }

    @Override
    public int getMediaType() {
        return adData.getAdPatternType() == 2 ? 1 : 0;
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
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
        view.setOnClickListener(new NativeAdClickListener(this));
        return true;
    }

    @Override
    public void unRegisterView() {
    }

    @Override
    public View wrapMaterialView(View container,
            View motionAnalyseView, View headerView,
            View customizableView, View titleView, View descView) {

        View clickableView = motionAnalyseView;
        if ( customizableView != null )
            clickableView = customizableView;
        else if ( motionAnalyseView == null )
            clickableView = container;

        if ( adData.getAdPatternType() != 2 ) {
            // 非视频的物料
            clickableView.addOnAttachStateChangeListener(new NativeAdAttachListener(this));
        }

        MediaView mediaView = (MediaView) container.findViewWithTag(viewTag);
        mediaViewRef = new WeakReference<MediaView>(mediaView);

        final HashMap<String, Object> param = new HashMap<>();
        param.put(StringDecoder.decode(""), getPlacement());
        param.put(StringDecoder.decode(""), getMaterialSpace());
        param.put(StringDecoder.decode(""), SystemClock.elapsedRealtime() - loadStartTime);

        TCPlatform.platformUniform.getDataCollector().recordData(StringDecoder.decode(""), param);

        exposeTime = SystemClock.elapsedRealtime();
        adData.preLoadVideo();
        return container;
    }

    public void bindData(NativeMediaADData nativeADMediaData) {
        MediaView mediaView = mediaViewRef.get();
        int status;

        if ( null != mediaView ) {
            this.adData = nativeADMediaData;
            try{
            nativeADMediaData.bindView(mediaView, true);
            nativeADMediaData.play();
            status = STATUS_SUCCESS;
            }catch( Throwable e) {
                e.printStackTrace();
                status = STATUS_BIND_ERROR;
            }
        } else {
            status = STATUS_NO_VIEW;
        }

        final HashMap<String, Object> param = new HashMap<>();
        param.put(StringDecoder.decode(""), getPlacement());
        param.put(StringDecoder.decode(""), getMaterialSpace());
        param.put(StringDecoder.decode(""), SystemClock.elapsedRealtime() - exposeTime);
        param.put(StringDecoder.decode(""), status);

        TCPlatform.platformUniform.getDataCollector().recordData(StringDecoder.decode(""), param);

    }

    private class MediaViewHolder implements ISSPMedia {

        private MediaView mediaView;

        MediaViewHolder(Context context) {
            mediaView = new MediaView(context);
            mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mediaView.setTag(viewTag);
        }

        @Override
        public View getMediaView() {
            return mediaView;
        }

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
