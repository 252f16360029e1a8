/*
 * Dialog that loads the user's chip balance and a list of prizes from the server, and lets the
 * user exchange chips for one of them. The prizes appear in a horizontal list, and the count
 * options for the chosen prize (at most three) appear in a grid below. Each selection recomputes a
 * button state from the balance, the option's status and its position. Tapping the button then
 * does one of four things: exchange directly, show a reward ad and exchange when it closes, or
 * show one of two toasts. The lifecycle order is fixed: onCreateView builds the views, then
 * onActivityCreated styles the window, creates the ad presenter and starts the fetch. After a
 * successful exchange, the stored balance is reduced, the listener is told and the dialog closes.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.UniversalPatchCountAdapter;
import com.daltedex.module_pixelpaint.benefit.UniversalPhoneTabAdapter;
import com.daltedex.module_pixelpaint.benefit.model.UniversalPatchExchange;
import com.daltedex.module_pixelpaint.benefit.model.UniversalPatchPrizeList;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for both the close icon and the submit button in one onClick, telling them apart
 * by view reference.
 */
public class UniversalCenterDialog extends BaseDialogFragment
    implements View.OnClickListener {

    public static final boolean MOCK = false;
    private View mRootView;
    private ImageView mClose;
    private ImageView mSubBtn;
    private RecyclerView mPhoneListView;
    private HanRoundedTextView mTitle;
    private RecyclerView mPatchListView;
    private UniversalPhoneTabAdapter mTabAdapter;
    private UniversalPatchCountAdapter mPatchAdapter;
    private RewardAdPresenter mRewardVideoAdHelper;
    /**
     * Starts as NOT_ENOUGH, so a tap before the server data arrives only shows the shortage toast.
     */
    private int mSubBtnStatus = SUBBTN_TYPE_NOT_ENOUGH;
    /**
     * Each state maps to one button background in updateBtnStatus and one action in onClick.
     */
    public static final int SUBBTN_TYPE_AD_EXCHANGE = 0;
    public static final int SUBBTN_TYPE_EXCHANGE = 1;
    public static final int SUBBTN_TYPE_EXCHANGE_FINISH = 2;
    public static final int SUBBTN_TYPE_NOT_ENOUGH = 3;
    private int mSelPhonePos = 0;
    private int mSelPatchPos = 0;
    private boolean mNotEnough = true;
    /**
     * Balance counted in hundredths of a patch. For example, 250 is shown as 2.5 patches and is
     * compared against exchangeCount * 100.
     */
    private int mCurrenChips = 0;
    /**
     * Both values are sent by exchangePatch and always reflect the latest selection, so they must
     * be set before the button does anything useful.
     */
    private int exchangePrizeId;
    private float exchangeCount;
    private List<UniversalPatchPrizeList.ExchangePrize> mPrizeList;
    private UniversalDialogListener mListener;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.universal_center_dialog_layout, container);
        mClose = mRootView.findViewById(R.id.close);
        mSubBtn = mRootView.findViewById(R.id.btn);
        mTitle = mRootView.findViewById(R.id.patch_text);
        mPhoneListView = mRootView.findViewById(R.id.phone_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
            LinearLayoutManager.HORIZONTAL, false);
        mPhoneListView.setHasFixedSize(true);
        mPhoneListView.setLayoutManager(linearLayoutManager);
        mPatchListView = mRootView.findViewById(R.id.patch_num_list);
        // Three columns match the three-option cap in setPatchListView, so the options fill a
        // single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mPatchListView.setLayoutManager(gridLayoutManager);
        mClose.setOnClickListener(this);
        mSubBtn.setOnClickListener(this);
        StatRec.record("path_benefit",
            "super_chip_exchage_piece_dialog_show");
        return mRootView;
    }

    /**
     * Reuses the existing adapter when there is one and only swaps its data.
     */
    private void setPhoneListView(List<UniversalPatchPrizeList.ExchangePrize> list) {
        if (mTabAdapter == null) {
            mTabAdapter = new UniversalPhoneTabAdapter(getContext(), list);
        } else {
            mTabAdapter.setPrizeList(list);
        }
        mPhoneListView.setAdapter(mTabAdapter);
        mTabAdapter.setOnItemClickLitener(new UniversalPhoneTabAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                mSelPhonePos = position;
                // Indexes mPrizeList rather than the list passed in, so the adapter's positions
                // must line up with mPrizeList.
                UniversalPatchPrizeList.ExchangePrize prize = mPrizeList.get(position);
                if (prize == null) {
                    return;
                }
                exchangePrizeId = prize.prize_id;
                List<UniversalPatchPrizeList.PrizeCount> count_list = prize.count_list;
                // An empty or missing count list leaves the previous prize's options on screen.
                if (count_list != null && count_list.size() > 0) {
                    setPatchListView(count_list);
                }
            }
        });
    }

    private void setPatchListView(List<UniversalPatchPrizeList.PrizeCount> list) {
        // Keeps only the first three count options; subList returns a view backed by the server
        // list.
        if (list != null && list.size() > 3) {
            list = list.subList(0, 3);
        }
        if (mPatchAdapter == null) {
            mPatchAdapter = new UniversalPatchCountAdapter(getContext(), list);
        } else {
            mPatchAdapter.setCountList(list);
        }
        // The selection is worked out before the adapter is attached, so the grid is drawn with
        // the chosen option already marked.
        updatePatchData(list);
        mPatchListView.setAdapter(mPatchAdapter);
        // The click handler captures the truncated list, so a click position always indexes the
        // same three-or-fewer entries.
        final List finalTemp = list;
        mPatchAdapter.setOnItemClickLitener(new UniversalPatchCountAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                updateClickPatchData(position, finalTemp);
            }
        });
    }

    /**
     * Selects the first option whose status is 0 and falls back to index 0 when none has status 0.
     * For example, statuses [1, 0, 0] select index 1.
     */
    private void updatePatchData(List<UniversalPatchPrizeList.PrizeCount> list) {
        mSelPatchPos = 0;
        for (int i = 0; i < list.size(); i++) {
            int status = list.get(i).status;
            if (status == 0) {
                mSelPatchPos = i;
                break;
            }
        }
        mPatchAdapter.setSelected(mSelPatchPos);
        // This provisional state is replaced at once by updateClickPatchData, which recomputes it
        // with the option's real status and count.
        mSubBtnStatus = getSubBtnStatus(mSelPatchPos, 0);
        updateClickPatchData(mSelPatchPos, list);
    }

    /**
     * exchangeCount must be updated before getSubBtnStatus runs, because its chip check reads that
     * field.
     */
    private void updateClickPatchData(int position, List<UniversalPatchPrizeList.PrizeCount> list) {
        mSelPatchPos = position;
        exchangeCount = (float) list.get(position).count;
        mSubBtnStatus = getSubBtnStatus(position, list.get(position).status);
        updateBtnStatus();
    }

    /**
     * Status 1 decides everything. Otherwise the balance must cover count * 100 chips, and then
     * the first option exchanges directly while any later one goes through an ad. For example, 120
     * chips against a count of 1.5 (150 needed) gives NOT_ENOUGH, while 200 chips at position 2
     * gives AD_EXCHANGE.
     */
    private int getSubBtnStatus(int position, int status) {
        int subBtnStatus;
        if (status == 1) {
            subBtnStatus = SUBBTN_TYPE_EXCHANGE_FINISH;
        } else {
            // The int cast truncates the product, so a count of 0.015 needs only 1 chip.
            if (mCurrenChips < (int) (exchangeCount * 100)) {
                subBtnStatus = SUBBTN_TYPE_NOT_ENOUGH;
            } else {
                if (position == 0) {
                    subBtnStatus = SUBBTN_TYPE_EXCHANGE;
                } else {
                    subBtnStatus = SUBBTN_TYPE_AD_EXCHANGE;
                }
            }
        }
        return subBtnStatus;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to run before super.onActivityCreated, which puts the content on the
        // dialog; requesting a window feature after content is set throws.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.79f);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The ad presenter is created before the fetch, so it already exists when the button can
        // reach AD_EXCHANGE.
        initAd();
        getData();
    }

    /**
     * Of the callbacks, only onAdClose acts: closing the reward ad starts the exchange, whether or
     * not onReward fired.
     */
    private void initAd() {
        mRewardVideoAdHelper = new RewardAdPresenter(getContext(),
            Constants.BENEFIT_UNIVERSAL_PATCH_EXCHANGE, new IRewardPopListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
            }

            @Override
            public void onFetchAdFailed() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClose(List<Object> rewardMaterials) {
                exchangePatch();
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDisable() {
            }

            @Override
            public void onReward(List<Object> rewardMaterials) {
            }

            @Override
            public void onVideoComplete() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The close icon also calls exchangeSuccess, so the listener hears from every close, not
        // only after an exchange.
        if (v == mClose) {
            if (mListener != null) {
                mListener.exchangeSuccess();
            }
            dismissAllowingStateLoss();
        } else if (v == mSubBtn) {
            // Each state decides the action here. Only the AD_EXCHANGE path is asynchronous, and
            // it reaches exchangePatch through onAdClose.
            if (mSubBtnStatus == SUBBTN_TYPE_AD_EXCHANGE) {
                //去看广告
                mRewardVideoAdHelper.startRewardAD(null);
            } else if (mSubBtnStatus == SUBBTN_TYPE_EXCHANGE) {
                //直接兑换
                exchangePatch();
            } else if (mSubBtnStatus == SUBBTN_TYPE_NOT_ENOUGH) {
                //弹toast
                ToastUtil.showToast(getContext(), "万能碎片不足，快去集碎片吧～");
            } else if (mSubBtnStatus == SUBBTN_TYPE_EXCHANGE_FINISH) {
                //弹toast
                ToastUtil.showToast(getContext(), "已兑换了～");
            }
        }

    }

    private void updateBtnStatus() {
        if (mSubBtnStatus == SUBBTN_TYPE_AD_EXCHANGE) {
            //额外显示广告icon
            mSubBtn.setBackgroundResource(R.drawable.universal_dialog_exchange_ad_btn);
        } else if (mSubBtnStatus == SUBBTN_TYPE_EXCHANGE) {
            //可兑换
            mSubBtn.setBackgroundResource(R.drawable.universal_dialog_exchange_btn);
        } else if (mSubBtnStatus == SUBBTN_TYPE_NOT_ENOUGH) {
            //碎片不足
            mSubBtn.setBackgroundResource(R.drawable.universal_dialog_patch_btn);
        } else if (mSubBtnStatus == SUBBTN_TYPE_EXCHANGE_FINISH) {
            //已兑换
            mSubBtn.setBackgroundResource(R.drawable.universal_dialog_exchange_finish_btn);
        }
    }

    /**
     * Proceeds only when resultCode is 2000 and there is a result. If the prize list is empty it
     * stops after the title update, leaving both lists empty and the button in NOT_ENOUGH.
     */
    private void getData() {
        ApiSevice.getInstance().getSuperPrizeList(new ApiSevice.ObserverCallBack<BaseResponse<UniversalPatchPrizeList>>() {
            @Override
            public void onNext(BaseResponse<UniversalPatchPrizeList> response) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    UniversalPatchPrizeList result = response.result;
                    if (result == null) {
                        return;
                    }
                    mCurrenChips = result.cur_super_chips;
                    // Saves the server balance under key_total_tab_piece so exchangePatch can
                    // subtract from it without fetching again.
                    PrefUtil.setKey("key_total_tab_piece", mCurrenChips);
                    // Converts hundredths to patches for the title; for example, 250 chips read as
                    // 2.5.
                    float exchangePatch = mCurrenChips / 100f;
                    mTitle.setText(getResources().getString(R.string.universal_dialog_title, mCurrenChips, exchangePatch));
                    mPrizeList = result.super_chips_exchange_list;
                    if (mPrizeList == null || mPrizeList.size() == 0) {
                        return;
                    }
                    // Preselects the first prize so exchangePrizeId is valid before any tab is
                    // tapped.
                    exchangePrizeId = mPrizeList.get(0).getPrize_id();
                    setPhoneListView(mPrizeList);
                    UniversalPatchPrizeList.ExchangePrize prize = mPrizeList.get(0);
                    if (prize == null) {
                        return;
                    }
                    List<UniversalPatchPrizeList.PrizeCount> count_list = prize.count_list;
                    if (count_list != null && count_list.size() > 0) {
                        setPatchListView(count_list);
                    }
                } else {
                    ToastUtil.showToast(getContext(), "网络异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(getContext(), "网络异常，请稍候重试～");
            }
        });
    }

    /**
     * Builds the request signature by joining the prize id, a fixed literal and the float count.
     * For example, 12 and 1.5f give "12puzzle1.5". That text is hashed with MD5Util, and its first
     * ten characters are sent as s_count.
     */
    private void exchangePatch() {
        String temp = "puzzle";
        String tT = exchangePrizeId + temp + exchangeCount;
        String tTMD5 = MD5Util.getMD5(tT);
        String tm = tTMD5.substring(0, 10);
        Map<String, Object> map = new HashMap<>();
        map.put("prize_id", exchangePrizeId);
        map.put("count", exchangeCount);
        map.put("s_count", tm);
        ApiSevice.getInstance().exchangeUniversalPatch(map, new ApiSevice.ObserverCallBack<BaseResponse<UniversalPatchExchange>>() {
            @Override
            public void onNext(BaseResponse<UniversalPatchExchange> response) {
                if (response != null && response.resultCode == 2000) {
                    // Deducts count * 100 from the stored balance. For example, 250 stored with a
                    // count of 1.5 leaves 100.
                    int total = PrefUtil.getKeyInt("key_total_tab_piece", 0);
                    int local = total - (int) (exchangeCount * 100);
                    PrefUtil.setKey("key_total_tab_piece", local);
                    ToastUtil.showToast(getContext(), "兑换成功！");
                    if (mListener != null) {
                        mListener.exchangeSuccess();
                    }
                    // Closes only on success; after a failure the dialog stays open so the user
                    // can try again.
                    dismissAllowingStateLoss();
                } else {
                    ToastUtil.showToast(getContext(), "网络异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(getContext(), "网络异常，请稍候重试～");
            }
        });
    }

    /**
     * Releases the ad presenter together with the view, because the presenter was created in
     * onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRewardVideoAdHelper != null) {
            mRewardVideoAdHelper.onDestroy();
        }
    }

    /**
     * Must be set before the dialog is shown for close and success events to reach the caller;
     * with no listener, both are silently skipped.
     */
    public void setListener(UniversalDialogListener listener) {
        this.mListener = listener;
    }

    public interface UniversalDialogListener {
        void exchangeSuccess();
    }
}
