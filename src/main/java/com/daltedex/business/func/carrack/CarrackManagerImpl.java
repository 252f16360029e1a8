/*
 * Singleton implementation that forwards every call to the static CarrackSdk.mediationManager
 * field. The field is read again on each call, so the calls follow whatever manager CarrackSdk
 * holds at that moment. Both show methods fetch cached material for the space, report null or
 * expired material with onFailed, attach the caller's listeners, pass the material to onSuccess
 * and then show it. If showing returns false, the material is destroyed and onFailed follows.
 */
package com.daltedex.business.func.carrack;

import com.android.utils.carrack.api.UserSwitches;
import com.android.utils.carrack.sdk.CarrackSdk;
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

/** CarrackManager over CarrackSdk's mediation manager (the recording one until CarrackSdk.init2). */
public class CarrackManagerImpl implements CarrackManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final CarrackManagerImpl INSTANCE = new CarrackManagerImpl();

    /**
     * One switches object per manager, made as an anonymous subclass of BBaseUserSwitches.
     */
    private final UserSwitches userSwitches = new BBaseUserSwitches() {
    };

    public static CarrackManager getInstance() {
        return INSTANCE;
    }

    @Override
    public UserSwitches getUserSwitches() {
        return userSwitches;
    }

    @Override
    public IMediationManager getMediationManager() {
        return CarrackSdk.mediationManager;
    }

    @Override
    public boolean allowRequestMaterial() {
        // Needs CarrackSdk.mediationManager to be set, because it is called without a null check.
        return CarrackSdk.mediationManager.allowRequestMaterial();
    }

    @Override
    public void requestMaterialBySourceName(int spaceId, LoadMaterialCallBack callback, HashMap<String, Object> extension) {
        CarrackSdk.mediationManager.requestMaterial(spaceId, callback, extension);
    }

    @Override
    public void showIncentive(int spaceId, IIncentiveMaterialListener incentiveListener, OnMaterialClickListener clickListener,
                              OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback fetchCallback,
                              OnMaterialShownListener shownListener, IIncentiveVideoListener videoListener) {
        IIncentiveMaterial material = CarrackSdk.mediationManager.fetchIncentiveMaterial(spaceId);
        // The null check must come first, because isExpired is called on the same reference.
        if (material == null || material.isExpired()) {
            fetchCallback.onFailed();
            return;
        }
        // Listeners are attached before show, so no shown, click or close event from the show is
        // missed.
        material.setIncentiveMaterialListener(incentiveListener);
        material.setOnMaterialClickListener(clickListener);
        material.setOnMaterialCloseListener(closeListener);
        material.setOnMaterialShownListener(shownListener);
        material.setIncentiveVideoListener(videoListener);
        // onSuccess runs before show, so a caller that keeps the material still holds it if show
        // then fails and the material is destroyed.
        fetchCallback.onSuccess(material);
        // A false result means nothing was displayed; the material is destroyed and the caller
        // gets onFailed after its earlier onSuccess.
        if (!material.show()) {
            material.destroy();
            fetchCallback.onFailed();
        }
    }

    @Override
    public void showMaterialByPopup(int spaceId, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener,
                                    OnPopupMaterialFetchCallback fetchCallback) {
        IPopupMaterial material = CarrackSdk.mediationManager.fetchPopupMaterial(spaceId);
        if (material == null || material.isExpired()) {
            fetchCallback.onFailed();
            return;
        }
        material.setOnMaterialClickListener(clickListener);
        material.setOnMaterialCloseListener(closeListener);
        fetchCallback.onSuccess(material);
        // Same order as showIncentive, but only the click and close listeners are set.
        if (!material.showAsPopup()) {
            material.destroy();
            fetchCallback.onFailed();
        }
    }

    @Override
    public void destroy(IMaterial material) {
        // Null is ignored, so callers may pass a material that was never loaded.
        if (material != null) {
            material.destroy();
        }
    }
}
