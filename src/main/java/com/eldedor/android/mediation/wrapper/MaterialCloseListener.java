/*
 * Made for one shown popup material; on close it records popup_close with the popup's usage values
 * plus the ad space, then calls the popup's own close listener if one is set, and destroys the
 * material last.
 */
package com.eldedor.android.mediation.wrapper;

import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

import java.util.HashMap;
import java.util.Map;

/** A popup's material was closed: the close is recorded, the popup's listener told, the material freed. */
class MaterialCloseListener implements OnMaterialCloseListener {
    final BasicPopup popup;
    final int adSpace;
    final IPopupMaterial material;

    MaterialCloseListener(BasicPopup popup, int adSpace, IPopupMaterial material) {
        this.popup = popup;
        this.adSpace = adSpace;
        this.material = material;
    }

    @Override
    public void onMaterialClose() {
        // Copied so that adding ad_space leaves the popup's own usage map unchanged.
        Map<String, Object> values = new HashMap<>(popup.getUsageMap());
        values.put("ad_space", adSpace);
        MediationWrapper.INSTANCE.getDataCollector().record("popup_close", values);
        if (popup.getCloseListener() != null) {
            popup.getCloseListener().onMaterialClose();
        }
        material.destroy();
    }
}
