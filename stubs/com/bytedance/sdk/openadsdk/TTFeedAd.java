/* Stand-in for the Pangle (ByteDance) ad SDK (com.bytedance.sdk.openadsdk): a feed ad that the host lays out: one
   image (empty URL), no video, no app. Registered, it reports its show when the container is first on screen and
   clicks on the given views. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTFeedAd implements TTNativeAd {

    static final int IMAGE_MODE_LARGE = 3;
    static final int IMAGE_MODE_VERTICAL = 16;
    /** Interaction type of an ad that opens a landing page. */
    static final int INTERACTION_LANDING_PAGE = 2;

    private final AdSlot slot;

    TTFeedAd(AdSlot slot) {
        this.slot = slot;
    }

    public String getTitle() {
        return "Ad " + slot.codeId;
    }

    public String getDescription() {
        return "Placement " + slot.codeId;
    }

    /** Portrait when the request accepts taller than wide images. */
    public int getImageMode() {
        return slot.imageHeight > slot.imageWidth ? IMAGE_MODE_VERTICAL : IMAGE_MODE_LARGE;
    }

    public int getInteractionType() {
        return INTERACTION_LANDING_PAGE;
    }

    public TTImage getIcon() {
        return new TTImage("");
    }

    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        images.add(new TTImage(""));
        return images;
    }

    /** No video view. */
    public View getAdView() {
        return null;
    }

    /** The ad mark: a plain grey badge. */
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        TTAdNative.whenShown(container, () -> listener.onAdShow(this));
    }

    /** This ad starts no app download, so it needs no activity and never calls the listener. */
    public void setActivityForDownloadApp(Activity activity) {
    }

    /**
     * The listener is dropped here; the Pangle SDK reports download progress to it for ads that
     * download an app.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
