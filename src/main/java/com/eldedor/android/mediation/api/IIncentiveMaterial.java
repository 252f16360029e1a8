/*
 * A rewarded-video ad that takes reward, video-completion and shown listeners and is displayed
 * through show(), which returns a boolean.
 */
package com.eldedor.android.mediation.api;

/** A rewarded video. */
public interface IIncentiveMaterial extends IMaterial {
    void setIncentiveMaterialListener(IIncentiveMaterialListener listener);

    void setIncentiveVideoListener(IIncentiveVideoListener listener);

    void setOnMaterialShownListener(OnMaterialShownListener listener);

    boolean show();
}
