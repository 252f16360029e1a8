/* Stand-in for the Tencent GDT ad SDK (com.qq.e): loads a content feed. The stand-in's feed is one ad item (a
   NativeMediaADData made from the request). */
package com.qq.e.ads.contentad;

import android.app.Activity;

import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.StandInAds;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class ContentAD {

    public interface ContentADListener {
        void onNoContentAD(int errorCode);

        void onADVideoLoaded(ContentAdData ad);

        void onContentADError(ContentAdData ad, int errorCode);

        void onContentADStatusChanged(ContentAdData ad);

        void onContentADLoaded(List<ContentAdData> items);
    }

    private final String appId;
    private final String posId;
    private final ContentADListener listener;

    public ContentAD(Activity activity, String appId, String posId, ContentADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The page, channel and manual arguments are ignored here, so every call fills with the same
     * single ad item, unlike the real SDK, which pages through the feed of the given channel.
     */
    public void loadAD(int page, int channel, boolean manual) {
        final AdError error = StandInAds.check(appId, posId);
        StandInAds.post(() -> {
            if (error != null) {
                listener.onNoContentAD(error.getErrorCode());
                return;
            }
            List<ContentAdData> items = new ArrayList<>();
            items.add(new NativeMediaADData(posId, null));
            listener.onContentADLoaded(items);
        });
    }
}
