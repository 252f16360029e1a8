/*
 * Shows a popup ad for a numeric slot tu through bbase.carrack() and reports each outcome to an
 * optional IRewardPopListener. startPopupAD goes through showPopupAd, which filters out disabled
 * ads and lost connectivity. It then either shows a prefetched material at once or requests one
 * behind the optional loading dialog before calling showPopup. The fetched material is kept in the
 * inherited mMaterial so that the next show or onDestroy can release it.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import android.content.Context;
import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.dialog.AbsLoadingDialog;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

import java.util.HashMap;

public class PopupAdPresenter extends AbsAdPresenter {

    private static final String TAG = "PopupAdPresenter";

    private IRewardPopListener mListener;
    private AbsLoadingDialog mLoadingDialog;
    private Context mContext;

    /**
     * With no listener, every outcome is dropped silently except the offline toast.
     */
    public PopupAdPresenter(Context context, int tu) {
        this(context, tu, null);
    }

    public PopupAdPresenter(Context context, int tu, IRewardPopListener listener) {
        mContext = context;
        mTu = tu;
        mListener = listener;
    }

    public void setLoadingDialog(AbsLoadingDialog dialog) {
        mLoadingDialog = dialog;
    }

    private void showLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.showLoading();
        }
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
        }
    }

    public void startPopupAD() {
        showPopupAd(mTu, null);
    }

    /**
     * A tu that differs from the constructor's never takes the prefetched shortcut, so it always
     * requests material first.
     */
    public void startPopupAD(int tu) {
        showPopupAd(tu, null);
    }

    /**
     * A zero tu returns with no callback, and the offline case only shows a toast without
     * notifying mListener; all other failures reach onFetchAdFailed.
     */
    private void showPopupAd(final int tu, HashMap<String, Object> additionHashMap) {
        Log.i(TAG, String.format("showPopupAd tu: %s", tu));
        if (tu == 0) return;
        if (!AdUtils.isAdOpen()) {
            if (mListener != null) {
                mListener.onAdDisable();
            }
            return;
        }
        if (!NetworkUtil.isConnected(mContext)) {
            ToastUtil.showToast(mContext, "网络异常，请稍候重试");
            return;
        }
        if (mPrefetchAd && mTu == tu) {
            showPopup(tu);
        } else {
            if (bbase.carrack().allowRequestMaterial()) {
                // The dialog appears only around a real request and is dismissed after showPopup
                // on success, or after onFetchAdFailed on failure.
                showLoading();
                bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
                    @Override
                    public void onFinished() {
                        showPopup(tu);
                        dismissLoading();
                    }

                    @Override
                    public void onFailed() {
                        if (mListener != null) {
                            mListener.onFetchAdFailed();
                        }
                        dismissLoading();
                    }
                }, additionHashMap);
            } else {
                if (mListener != null) {
                    mListener.onFetchAdFailed();
                }
            }
        }
    }

    private void showPopup(final int tu) {
        // Material held from an earlier show is destroyed before the next one is requested for
        // display, so at most one is kept in mMaterial.
        if (mMaterial != null) {
            bbase.carrack().destroy(mMaterial);
        }
        bbase.carrack().showMaterialByPopup(tu, new OnMaterialClickListener() {
            @Override
            public void onMaterialClick() {
                Log.i(TAG, "onMaterialClick : " + tu);
                bbase.usage().recordADClick(tu, null, null);
                if (mListener != null) {
                    mListener.onAdClick();
                }
            }
        }, new OnMaterialCloseListener() {
            @Override
            public void onMaterialClose() {
                Log.i(TAG, "onMaterialClose : " + tu);
                bbase.usage().recordADClose(tu, null, null);
                if (mListener != null) {
                    // Popups carry no payloads, so the close callback passes null.
                    mListener.onAdClose(null);
                }
            }
        }, new CarrackManager.OnPopupMaterialFetchCallback() {
            @Override
            public void onFailed() {
                Log.i(TAG, "onFailed : " + tu);
                if (mListener != null) {
                    mListener.onFetchAdFailed();
                }
            }

            @Override
            public void onSuccess(IPopupMaterial material) {
                Log.i(TAG, "onSuccess : " + tu);
                mMaterial = material;
                if (mListener != null) {
                    mListener.onFetchAdSuccess(null);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        destroyAd(mTu);
        mListener = null;
        mLoadingDialog = null;
        mContext = null;
    }
}
