package com.eldedor.android.mediation.api;

import android.content.Context;

/** Host values the ad platforms ask for. */
public interface IUtility {
    String getToken();

    String getOAID();

    /**
     * The only value here that needs a Context to be worked out.
     */
    String getIdentifier(Context context);

    String getRecommendChannelCode();
}
