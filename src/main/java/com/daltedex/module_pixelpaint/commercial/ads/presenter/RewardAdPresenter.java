/*
 * Shows a rewarded video ad for slot tu through bbase.carrack(), following the same gate, prefetch
 * and request path as the popup presenter but with more callbacks. Payloads passed to
 * startRewardAD are held and handed back to the listener on reward and on close. Each shown video
 * advances a per-day counter in preferences up to a threshold taken from PixelPaintExpEntry, and
 * checkVideoCount compares against that threshold. When autoGetCoupon is set, a coupon request
 * follows each close.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import android.content.Context;
import android.util.Log;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.dialog.AbsLoadingDialog;
import com.daltedex.module_pixelpaint.dialog.AdLoadingDialog;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.IIncentiveVideoListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.api.OnMaterialShownListener;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RewardAdPresenter extends AbsAdPresenter {

    private static final String TAG = "RewardAdPresenter";

    private IRewardPopListener mListener;
    private AbsLoadingDialog mLoadingDialog;
    /**
     * Replaced only by a non-null payloads argument, so a later call with null reuses the previous
     * payloads.
     */
    private List<Object> mPayloads = null;
    private boolean autoGetCoupon = false;
    private Context mContext;
    /**
     * This field hides the superclass's mTu, and every use in this class, including the prefetch
     * check and onDestroy, reads this one.
     */
    private int mTu;

    public RewardAdPresenter(Context context, int tu, IRewardPopListener listener) {
        mContext = context;
        mTu = tu;
        mListener = listener;
        // Unlike the popup presenter, a loading dialog is created by default; setLoadingDialog can
        // replace it, or pass null to show none.
        mLoadingDialog = new AdLoadingDialog(context);
    }

    public RewardAdPresenter(Context context, int tu) {
        this(context, tu, null);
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

    public void startRewardAD(List<Object> payloads) {
        showRewardAd(mTu, payloads, null);
    }

    /**
     * Checks run in order: a zero tu returns silently, disabled ads notify onAdDisable, and lost
     * connectivity only toasts. Payloads are stored only after all three pass.
     */
    private void showRewardAd(final int tu, List<Object> payloads, HashMap<String, Object> additionHashMap) {
        Log.i(TAG, String.format("showRewardAd tu: %s", tu));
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
        if (payloads != null) {
            mPayloads = payloads;
        }
        if (mPrefetchAd && mTu == tu) {
            showReward(tu);
        } else {
            if (bbase.carrack().allowRequestMaterial()) {
                showLoading();
                bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
                    @Override
                    public void onFinished() {
                        Log.i(TAG, String.format("request ad onFinished, tu: %s", tu));
                        showReward(tu);
                        dismissLoading();
                    }

                    @Override
                    public void onFailed() {
                        Log.i(TAG, String.format("request ad onFailed, tu: %s", tu));
                        if (mListener != null) {
                            mListener.onFetchAdFailed();
                        }
                        dismissLoading();
                    }
                }, additionHashMap);
            } else {
                Log.i(TAG, String.format("not allow request, tu: %s", tu));
                if (mListener != null) {
                    mListener.onFetchAdFailed();
                }
            }
        }
    }

    private void showReward(final int tu) {
        // The previous material is destroyed first; the fetch callback then stores the new one in
        // mMaterial, which isNagaRewardType reads.
        if (mMaterial != null) {
            bbase.carrack().destroy(mMaterial);
        }
        bbase.carrack().showIncentive(tu, new IIncentiveMaterialListener() {
            @Override
            public void onRewarded(float amount, String type) {
                Log.i(TAG, "onRewarded : " + tu);
                if (mListener != null) {
                    // Reward and close both hand over mPayloads as last stored by showRewardAd.
                    mListener.onReward(mPayloads);
                }
            }

            @Override
            public void onDismissed() {
                Log.i(TAG, "onDismissed : " + tu);
            }
        }, new OnMaterialClickListener() {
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
                    mListener.onAdClose(mPayloads);
                }
                // Runs after the listener has been told of the close, and only once
                // setAutoGetCoupon(true) has been called.
                if (autoGetCoupon) {
                    getCoupon();
                }
            }
        }, new CarrackManager.OnIncentiveMaterialFetchCallback() {
            @Override
            public void onFailed() {
                Log.i(TAG, "onFailed : " + tu);
                if (mListener != null) {
                    mListener.onFetchAdFailed();
                }
            }

            @Override
            public void onSuccess(IIncentiveMaterial material) {
                Log.i(TAG, "onSuccess : " + tu);
                mMaterial = material;
                if (mListener != null) {
                    mListener.onFetchAdSuccess(null);
                }
            }
        }, new OnMaterialShownListener() {
            @Override
            public void onMaterialShown() {
                Log.i(TAG, "onMaterialShown : " + tu);
                // The daily counter is updated before the listener is told the ad is shown.
                checkVideoMaximizing();
                if (mListener != null) {
                    mListener.onAdShow();
                }
            }
        }, new IIncentiveVideoListener() {
            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete : " + tu);
                if (mListener != null) {
                    mListener.onVideoComplete();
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

    // Counts today's shown reward videos, skipping Naga materials
    private void checkVideoMaximizing() {
        // Prefixing the key with the formatted current date gives each day its own counter
        // starting from 0, so the count resets when the date changes.
        String spKey = DateUtil.formatDate(new Date()) + "/critical_video_count";
        AtomicInteger current = new AtomicInteger(PrefUtil.getKeyInt(spKey, 0));
        // Increments only while below the threshold, so the stored count stops there. With a
        // threshold of 3 and 2 stored, a show raises it to 3, and later shows leave it at 3.
        if (current.get() < PixelPaintExpEntry.getCriticalVideoCount("pixel_critical_video_count")) {
            if (isNagaRewardType()) {
                return;
            }
            current.getAndIncrement();
            PrefUtil.setKey(spKey, current.get());
            TLog.i(TAG, "checkVideoMaximizing = [%s]", current.get());
        }
    }

    private boolean isNagaRewardType() {
        // True only when a material is held and its type code equals 71; a null mMaterial gives
        // false, so that show is counted.
        return mMaterial != null && mMaterial.getMaterialType() == 71;
    }

    /**
     * True once today's counter reaches the threshold; a threshold of zero or less makes it true
     * before any video is shown.
     */
    public boolean checkVideoCount() {
        String spKey = DateUtil.formatDate(new Date()) + "/critical_video_count";
        AtomicInteger current = new AtomicInteger(PrefUtil.getKeyInt(spKey, 0));
        TLog.i(TAG, "checkVideoCount = [%s]", current.get());
        return current.get() >=
                PixelPaintExpEntry.getCriticalVideoCount("pixel_critical_video_count");
    }

    public void setAutoGetCoupon(boolean isAutoGetCoupon) {
        this.autoGetCoupon = isAutoGetCoupon;
    }


    /**
     * 获取提现券
     */
    private void getCoupon() {
        // Result code 2000 with a positive count toasts how many coupons were credited, and 20052
        // toasts that today's limit is reached. Any other code, a null result or an error is
        // ignored.
        ApiSevice.getInstance().getCoupon(10, 1, new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> result) {
                if (result == null) {
                    return;
                }
                if (result.resultCode == 2000) {
                    if (result.result != null && result.result.count > 0) {
                        ToastUtil.showToast(BaseUtil.getAppContext(),
                                result.result.count + "枚提现券已入账");
                    }
                } else if (result.resultCode == 20052) {
                    ToastUtil.showToast(BaseUtil.getAppContext(),
                            "今日获得提现券数量已达上限");
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
