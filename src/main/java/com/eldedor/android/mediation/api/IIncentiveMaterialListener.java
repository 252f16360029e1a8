package com.eldedor.android.mediation.api;

public interface IIncentiveMaterialListener {
    /**
     * The amount and type of the reward, as the ad reports them.
     */
    void onRewarded(float amount, String type);

    /** The video was closed before it earned its reward. */
    void onDismissed();
}
