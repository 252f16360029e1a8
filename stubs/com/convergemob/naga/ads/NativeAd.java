/* Stand-in for the naga ad SDK (com.convergemob.naga): a native ad that the host lays out itself. It has no
   video and no downloadable app; images are empty URLs (nothing is fetched). */
package com.convergemob.naga.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends Ad {

    NativeAd(Context context, NagaAdSlot slot) {
        super(context, slot);
    }

    /** This ad starts no app download, so the listener is never called. */
    public void setAppDownloadListener(AppDownloadListener listener) {
    }

    public String getIcon() {
        return "";
    }

    public String getTitle() {
        return title();
    }

    public String getImage() {
        return "";
    }

    public List<String> getImages() {
        return new ArrayList<>();
    }

    public String getDescription() {
        return "Placement " + placementId;
    }

    public String getCallToAction() {
        return "";
    }

    /** No video. */
    public Media getMedia() {
        return null;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    /** The impression is reported to the ad server; there is none here. */
    public void onExposed(View view) {
    }

    /** The click is reported to the ad server; there is none here. */
    public void onClicked(View view) {
    }
}
