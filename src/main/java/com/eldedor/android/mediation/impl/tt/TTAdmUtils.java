/*
 * Turns a Pangle feed ad into the tracking Adm record. The record holds the title, the
 * description, the icon URL, the URLs of all the ad's images, and its interaction type as the
 * conversion type.
 */
package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.eldedor.android.mediation.tracking.Adm;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import java.util.ArrayList;
import java.util.List;

/** The creative of a Pangle feed ad. */
class TTAdmUtils implements IAdmUtils {
    @Override
    public Adm getAdm(Object ad) {
        // Any other object gives null, and so does null itself, because instanceof is false for
        // null.
        if (!(ad instanceof TTFeedAd)) {
            return null;
        }
        TTFeedAd feedAd = (TTFeedAd) ad;
        List<String> images = new ArrayList<>();
        // A null image list leaves the list empty rather than null, so the builder always receives
        // a list.
        if (feedAd.getImageList() != null) {
            for (TTImage image : feedAd.getImageList()) {
                images.add(image.getImageUrl());
            }
        }
        // A missing icon gives a null icon URL instead of failing.
        return new Adm.Builder()
                .title(feedAd.getTitle())
                .description(feedAd.getDescription())
                .icon(feedAd.getIcon() != null ? feedAd.getIcon().getImageUrl() : null)
                .images(images)
                .convType(feedAd.getInteractionType())
                .build();
    }
}
