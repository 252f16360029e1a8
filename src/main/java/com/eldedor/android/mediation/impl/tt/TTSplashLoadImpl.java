/*
 * Loads one Pangle feed ad on demand and shows it at once in the host's splash container.
 * requestAndShow builds the ad slot; the feed callback then wraps the first ad in a material,
 * reports the fill, moves the ad's view into the container, marks it shown and tells the splash
 * listener. Timeouts are turned off: none is supported, the maximum is 0 and onTimeOut does
 * nothing, so the request ends only when Pangle answers.
 */
package com.eldedor.android.mediation.impl.tt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.SplashLoadImpl;

import java.util.List;

/** Splash ads: a Pangle feed ad shown full size in the host's splash container. */
public class TTSplashLoadImpl extends SplashLoadImpl {
    public TTSplashLoadImpl(int space, String placement, StripSize size, IMaterialLoaderType loaderType) {
        // The strip size is accepted but not stored, because the ad is always shown at full size.
        super(space, placement, loaderType);
    }

    @Override
    public int getSSPId() {
        return 107;
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public void requestAndShow(final Activity activity, final ViewGroup container) {
        // The media extra carries the mediation space as text. The slot asks for an image of 1080
        // by 1920 and for exactly one ad.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(mPlacement)
                .setImageAcceptedSize(1080, 1920)
                .setMediaExtra(String.valueOf(mMediationSpace))
                .setAdCount(1)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                onLoadFailed(code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // An empty answer fails with code 0 and no message, and nothing is added to the
                // container.
                if (ads == null || ads.isEmpty()) {
                    onLoadFailed(0, null);
                    return;
                }
                TTFeedMaterialImpl material = new TTFeedMaterialImpl(ads.get(0), activity);
                // The fill is reported before the view is placed in the container.
                onLoadSucceed(material);
                View view = ads.get(0).getAdView();
                // A view can have only one parent, and addView throws for a view that still has
                // one, so the view is detached from any old parent first.
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                material.onSSPShown();
                // splashListener may be unset. When set, onPresent is called only after the view
                // has been added and the material marked shown.
                if (splashListener != null) {
                    splashListener.onPresent();
                }
            }
        });
    }
}
