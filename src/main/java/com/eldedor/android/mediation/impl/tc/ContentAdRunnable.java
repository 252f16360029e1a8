package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;
import android.content.Context;

import com.eldedor.android.mediation.impl.RelayActivityManager;
import com.qq.e.ads.contentad.ContentAD;

class ContentAdRunnable implements RelayActivityManager.ARunnable {

    final ContentLoader loader;
    final Context context;
    ContentAdRunnable(ContentLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public void run(Activity activityContext) {
        new ContentAD(activityContext, loader.appId, loader.mPlacement, new ContentAdListener(ContentAdRunnable.this))
                .loadAD(1, 20001, true);
    }
}
