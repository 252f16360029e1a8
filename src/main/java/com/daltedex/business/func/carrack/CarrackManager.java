/*
 * Contract the business library uses for ad mediation, reached through bbase.carrack(). It exposes
 * the mediation manager and the user switches, starts material requests for a space id, and shows
 * cached rewarded or popup material with the caller's listeners attached. The two fetch callbacks
 * report whether a cached material was found and shown.
 */
package com.daltedex.business.func.carrack;

import com.android.utils.carrack.api.UserSwitches;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.IIncentiveVideoListener;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.api.OnMaterialShownListener;

import java.util.HashMap;

/** The business library's access to the ad mediation (bbase.carrack()). */
public interface CarrackManager {

    /**
     * In CarrackManagerImpl, onFailed can follow onSuccess within the same call when showing fails
     * after the material was handed over.
     */
    interface OnIncentiveMaterialFetchCallback {
        void onFailed();

        void onSuccess(IIncentiveMaterial material);
    }

    interface OnPopupMaterialFetchCallback {
        void onFailed();

        void onSuccess(IPopupMaterial material);
    }

    UserSwitches getUserSwitches();

    IMediationManager getMediationManager();

    boolean allowRequestMaterial();

    /**
     * Starts a load for the space; results arrive on callback, and CarrackManagerImpl passes
     * extension to the mediation unchanged.
     */
    void requestMaterialBySourceName(int spaceId, LoadMaterialCallBack callback, HashMap<String, Object> extension);

    /** Shows the cached rewarded video of the space, with the host's listeners on it. */
    void showIncentive(int spaceId, IIncentiveMaterialListener incentiveListener, OnMaterialClickListener clickListener,
                       OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback fetchCallback,
                       OnMaterialShownListener shownListener, IIncentiveVideoListener videoListener);

    /** Shows the cached popup of the space, with the host's listeners on it. */
    void showMaterialByPopup(int spaceId, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener,
                             OnPopupMaterialFetchCallback fetchCallback);

    /**
     * CarrackManagerImpl ignores a null material here.
     */
    void destroy(IMaterial material);
}
