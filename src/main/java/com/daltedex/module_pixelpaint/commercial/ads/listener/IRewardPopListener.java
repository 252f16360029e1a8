package com.daltedex.module_pixelpaint.commercial.ads.listener;

import java.util.List;

/** The events of a rewarded video or popup; payloads are the caller's, handed back unchanged. */
public interface IRewardPopListener extends IAdListener {
    void onAdShow();

    void onAdClose(List<Object> payloads);

    void onReward(List<Object> payloads);

    void onVideoComplete();
}
