/* Stand-in for the Tencent GDT ad SDK (com.qq.e): a native ad (also an ad item of a content feed): an image ad
   with no video and no app; impressions and clicks that the host reports go to the loader's listener. */
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentData;
import com.qq.e.comm.StandInAds;

import java.util.ArrayList;
import java.util.List;

public class NativeMediaADData implements ContentData {

    /** Pattern type of an image ad (2 is video). */
    private static final int PATTERN_IMAGE = 1;

    private final String posId;
    private final NativeMediaAD.NativeMediaADListener listener;

    /** listener: null for an item of a content feed, whose listener hears no clicks. */
    public NativeMediaADData(String posId, NativeMediaAD.NativeMediaADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    @Override
    public ContentAdType getType() {
        return ContentAdType.AD;
    }

    @Override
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

    @Override
    public List<String> getImages() {
        return getImgList();
    }

    public boolean isAPP() {
        return false;
    }

    public String getECPMLevel() {
        return StandInAds.ECPM_LEVEL;
    }

    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }

    public void onExposured(View view) {
        if (listener != null) {
            listener.onADExposure(this);
        }
    }

    public void onClicked(View view) {
        if (listener != null) {
            listener.onADClicked(this);
        }
    }

    @Override
    public void onClick(View view) {
        onClicked(view);
    }

    /** An image ad has no video to load, bind or play. */
    public void preLoadVideo() {
    }

    public void bindView(MediaView mediaView, boolean autoPlay) {
    }

    public void play() {
    }
}
