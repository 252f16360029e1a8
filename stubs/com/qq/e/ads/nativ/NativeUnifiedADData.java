/* Stand-in for the Tencent GDT ad SDK (com.qq.e): a native ad that the host lays out: an image ad with no video
   and no app. Bound to a container, it reports exposure when the container is first on screen and a click on each
   of the given views. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.StandInAds;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADData {

    /** Pattern type of an image ad (2 is video). */
    private static final int PATTERN_IMAGE = 1;

    private final String posId;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return StandInAds.title(posId);
    }

    public String getDesc() {
        return StandInAds.description(posId);
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    public boolean isAppAd() {
        return false;
    }

    public String getECPMLevel() {
        return StandInAds.ECPM_LEVEL;
    }

    /** No call-to-action text of its own. */
    public String getCTAText() {
        return "";
    }

    public int getPictureWidth() {
        return 0;
    }

    public int getPictureHeight() {
        return 0;
    }

    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
            List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClicked();
                }
            });
        }
        StandInAds.whenShown(container, () -> {
            if (listener != null) {
                listener.onADExposed();
            }
        });
    }

    /** No video: nothing to bind, mute or resume. */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
    }

    public void setVideoMute(boolean mute) {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
