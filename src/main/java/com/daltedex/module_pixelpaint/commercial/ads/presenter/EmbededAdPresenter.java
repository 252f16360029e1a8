/*
 * Requests a native ad for one space. Once the mediation layer reports the load finished, it takes
 * the first embedded material, registers it in the caller's container with the caller's layout,
 * and reports to the IAdListener. If ads are off or requests are not allowed, it ends at once with
 * onAdDisable or onFetchAdFailed. The material shown last is kept in the inherited mMaterial and
 * destroyed when a new one replaces it or onDestroy runs.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;

import java.util.List;

/**
 * Fetches a native ad of one space and shows it in the caller's container, laid out in the
 * caller's material view.
 */
public class EmbededAdPresenter extends AbsAdPresenter {

    private IAdListener mListener;

    public EmbededAdPresenter(int tu) {
        mTu = tu;
    }

    /**
     * A second call replaces the listener, so a request still pending from an earlier call reports
     * to the new one.
     */
    public void showEmbededAd(final AdContainer container, final AdCustomMaterialView materialView, IAdListener listener) {
        mListener = listener;
        if (!AdUtils.isAdOpen()) {
            if (mListener != null) {
                mListener.onAdDisable();
            }
            return;
        }
        if (!bbase.carrack().allowRequestMaterial()) {
            if (mListener != null) {
                mListener.onFetchAdFailed();
            }
            return;
        }
        // The result arrives through the callback; on success, show reads the loaded materials for
        // mTu from the mediation manager.
        bbase.carrack().requestMaterialBySourceName(mTu, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                show(container, materialView);
            }

            @Override
            public void onFailed() {
                if (mListener != null) {
                    mListener.onFetchAdFailed();
                }
            }
        }, null);
    }

    private void show(AdContainer container, AdCustomMaterialView materialView) {
        // onDestroy clears the listener, so a load that finishes after it neither registers nor
        // keeps a material.
        if (mListener == null) {
            return;
        }
        List<IEmbeddedMaterial> materials = bbase.carrack().getMediationManager().fetchEmbeddedMaterial(mTu);
        if (materials == null || materials.isEmpty()) {
            mListener.onFetchAdFailed();
            return;
        }
        IEmbeddedMaterial material = materials.get(0);
        // Only the first material is shown; the rest are destroyed. With one material, subList(1,
        // 1) is empty.
        for (IEmbeddedMaterial other : materials.subList(1, materials.size())) {
            other.destroy();
        }
        // The previous material is destroyed before the new one is stored, so at most one is kept.
        destroyAd(mTu);
        mMaterial = material;
        // Every click is recorded for the space, even after the listener has been cleared.
        material.setOnMaterialClickListener(() -> {
            bbase.usage().recordADClick(mTu, null, null);
            if (mListener != null) {
                mListener.onAdClick();
            }
        });
        container.registerCustomMaterialView(materialView, material);
        mListener.onFetchAdSuccess(material);
    }

    @Override
    public void onDestroy() {
        destroyAd(mTu);
        mListener = null;
    }
}
