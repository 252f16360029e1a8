/*
 * Base class for rewarded-video ads. Subclasses implement show, and call onRewarded, onDismiss and
 * onVideoComplete, which forward to the event listener that MaterialCore installs and do nothing
 * when no listener is set.
 */
package com.eldedor.android.mediation.impl;

import android.content.Context;

/** A rewarded video of a platform. */
public abstract class IncentiveMaterialImpl extends MaterialImpl {

    public abstract boolean show(Context context);

    public void onRewarded(int amount, String type) {
        if (getEventListener() != null) {
            getEventListener().onRewarded(amount, type);
        }
    }

    /** Closed before the reward was earned. */
    public void onDismiss() {
        if (getEventListener() != null) {
            getEventListener().onDismiss();
        }
    }

    public void onVideoComplete() {
        if (getEventListener() != null) {
            getEventListener().onVideoComplete();
        }
    }
}
