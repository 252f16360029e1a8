package com.eldedor.android.mediation.impl.tc;

import com.qq.e.ads.contentad.ContentAD;
import com.qq.e.ads.contentad.ContentAdData;

import java.util.List;

class ContentAdListener implements ContentAD.ContentADListener {
    final ContentAdRunnable owner;

    ContentAdListener(ContentAdRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onNoContentAD(final int error) {
    }

    @Override
    public void onADVideoLoaded(ContentAdData adData) {

    }

    @Override
    public void onContentADError(ContentAdData adData, int error) {

    }

    @Override
    public void onContentADStatusChanged(ContentAdData adData) {

    }

    @Override
    public void onContentADLoaded(final List<ContentAdData> data) {
        if (data == null || data.size() == 0) {
            owner.loader.onLoadFailed(1000);
        } else {
            ContentMaterial renderer = new ContentMaterial(data.get(0), owner.context);
            owner.loader.onLoadSucceed(renderer);
        }
    }
}
