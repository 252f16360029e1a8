/*
 * Loads a prize list for the signed-in account into a three-column grid, lets the user mark one
 * prize and sends a request to exchange it. init calls fetchData, whose response arrives on the
 * main thread and goes either to bindError, which shows a toast, or to bindData. bindData sets the
 * exchange button and texts from chipCanExchange and hands a filtered list to the adapter through
 * DiffCallback. Taps on items go through updateItemSelectionState, and the exchange click reads
 * the selection back with checkSelectedPrize before calling superChipExchange. Both network
 * subscriptions are held in mCompositeSubscription, which onDestroyView clears.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.benefit.HomePrizeAdapter;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeListWrapper;
import com.daltedex.module_pixelpaint.gamecenter.GameNetWorker;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SuperChipDialog extends CommonDialog {

    private TextView mTvPieceCount;
    private HomePrizeAdapter mHomePrizeAdapter;
    private ImageView mIvTips;
    private ImageView mIvExchange;
    private TextView mTvTips;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Chip count from the last bindData; it stays 0 until data arrives, so an early exchange click
     * only shows the shortage toast.
     */
    private int mChipCanExchange;
    private PuzzleLoadingDialog loadingDialog;
    public static void show(FragmentManager fragmentManager) {
        SuperChipDialog dialog = new SuperChipDialog();
        dialog.show(fragmentManager, "SuperChipDialog");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new container is made on every view creation, because onDestroyView clears it and sets
        // the field to null.
        mCompositeSubscription = new CompositeSubscription();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_super_chip;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.close).setOnClickListener(this);
        // Clicks on the whole layout also reach onClick, but they dismiss the dialog only when the
        // clicked view's id is R.id.root_view.
        view.setOnClickListener(this);
        mTvPieceCount = view.findViewById(R.id.tv_piece_count);
        mIvTips = view.findViewById(R.id.iv_tips);
        mTvTips = view.findViewById(R.id.tv_tips);
        mIvExchange = view.findViewById(R.id.iv_exchange);
        mIvExchange.setOnClickListener(this);
        RecyclerView recyclerview = view.findViewById(R.id.recycler_view);
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mHomePrizeAdapter = new HomePrizeAdapter(R.layout.view_home_prize_item);
        recyclerview.setAdapter(mHomePrizeAdapter);
        // Passing the negated flag makes a second tap on a selected item deselect it, while a tap
        // on another item selects that one instead.
        mHomePrizeAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Object object = adapter.getItem(position);
            if (object instanceof BenefitPrizeInfo) {
                BenefitPrizeInfo prizeInfo = (BenefitPrizeInfo) object;
                updateItemSelectionState(prizeInfo, !prizeInfo.isSelected);
            }
        });
    }

    @Override
    protected void init() {
        fetchData();
    }

    private void fetchData() {
        // The response is observed on the main thread, so bindData and bindError can touch views
        // directly.
        Subscription query = GameNetWorker.queryPrizeList(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<BenefitPrizeListWrapper>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        bindError("网络异常，请稍候重试");
                    }

                    @Override
                    public void onNext(BaseResponse<BenefitPrizeListWrapper> wrapperBaseResponse) {
                        // A null response, a resultCode other than 2000, a null result or a null
                        // list all count as failure; the code goes into the message only when the
                        // response itself is non-null.
                        if (wrapperBaseResponse == null || wrapperBaseResponse.resultCode != 2000 || wrapperBaseResponse.result == null || wrapperBaseResponse.result.list == null) {
                            if (wrapperBaseResponse != null) {
                                bindError(String.format("服务器错误，请稍候重试，错误码:%s", wrapperBaseResponse.resultCode));
                            } else {
                                bindError("请求返回为空，请稍候重试");
                            }
                        } else {
                            bindData(wrapperBaseResponse.result);
                        }
                    }
                });
        mCompositeSubscription.add(query);
    }

    private void bindError(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    @SuppressLint("StringFormatInvalid")
    public void bindData(BenefitPrizeListWrapper wrapper) {
        // For example, chipCanExchange 250 enables the button, shows the tips formatted with 2.5
        // and sets the title with 250, while 0 or a negative value grays the button and hides both
        // tip views.
        mChipCanExchange = wrapper.chipCanExchange;
        if (mChipCanExchange <= 0) {
            mIvExchange.setImageResource(R.drawable.super_chip_exchange_gray);
            mTvTips.setVisibility(View.INVISIBLE);
            mIvTips.setVisibility(View.INVISIBLE);
        } else {
            mIvExchange.setImageResource(R.drawable.super_chip_exchange);
            mTvTips.setVisibility(View.VISIBLE);
            mIvTips.setVisibility(View.VISIBLE);
            // Dividing by the float 100F keeps the fraction, so 150 becomes 1.5 rather than 1.
            mTvTips.setText(getResources().getString(R.string.super_chip_tips, mChipCanExchange / 100F));
        }
        mTvPieceCount.setText(getResources().getString(R.string.super_chip_title, mChipCanExchange));
        List<BenefitPrizeInfo> infoList = new ArrayList<>();
        for (BenefitPrizeInfo info : wrapper.list) {
            // Items with status 2 or prizeId 10 are dropped, and the rest keep the server's order.
            if (info.status != 2 && info.prizeId != 10) {
                infoList.add(info);
            }
        }
        if (mHomePrizeAdapter != null) {
            // The adapter diffs the new list against its current data, so only rows that
            // DiffCallback reports as changed are rebound.
            mHomePrizeAdapter.setNewDiffData(new DiffCallback(infoList));
        }
    }

    private void updateItemSelectionState(BenefitPrizeInfo prizeInfo, boolean newState) {
        List<BenefitPrizeInfo> list = mHomePrizeAdapter.getData();
        for (BenefitPrizeInfo info : list) {
            // Matching uses BenefitPrizeInfo.equals; every item that does not match has its flag
            // cleared, so at most the matching items stay selected.
            if (info.equals(prizeInfo)) {
                info.isSelected = newState;
            } else {
                info.isSelected = false;
            }
        }
        // The whole list is refreshed because any number of rows may have lost their selection.
        mHomePrizeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        long id = v.getId();
        if (id == R.id.close || id == R.id.root_view) {
            dismissAllowingStateLoss();
        } else if (id == R.id.iv_exchange) {
            // The chip check runs before the selection check, so with no chips the user never sees
            // the choose-a-prize toast.
            if (mChipCanExchange <= 0) {
                ToastUtil.showToast(v.getContext(), "万能碎片不足");
                return;
            }
            Integer prizeId = checkSelectedPrize();
            if (prizeId == null) {
                ToastUtil.showToast(v.getContext(), "请先选择要兑换的奖品");
            } else {
                superChipExchange(prizeId);
            }
        }
    }

    /**
     * Returns the prizeId of the first selected item, or null when the adapter is missing or
     * nothing is selected; onClick treats null as no selection.
     */
    private Integer checkSelectedPrize() {
        if (mHomePrizeAdapter == null) {
            return null;
        }
        List<BenefitPrizeInfo> adapterData = mHomePrizeAdapter.getData();
        Integer prizeId = null;
        for (BenefitPrizeInfo info : adapterData) {
            if (info.isSelected) {
                prizeId = info.prizeId;
                break;
            }
        }
        return prizeId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing unsubscribes pending requests, so their callbacks do not run against a
        // destroyed view.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    private void superChipExchange(Integer prizeId) {
        // The loading dialog cannot be dismissed by touch; it is closed in both onNext and onError
        // before any other step.
        loadingDialog = new PuzzleLoadingDialog(getContext(), -1);
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.show();

        // Request body sent to getBenefitLotteryReward, with the chosen prize id under "prize_id".
        HashMap<String, Object> requestPrize = new HashMap<>();
        requestPrize.put("type", "super_chip_exchange");
        requestPrize.put("prize_id", prizeId);
        Subscription subscribe = ApiSevice.getInstance().getBenefitLotteryReward(requestPrize, new ApiSevice.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A null context means the fragment is detached, so the callback stops after
                // closing the loading dialog and shows no toast.
                if (getContext() == null) {
                    return;
                }
                // Success needs resultCode 2000, a non-null result and hasReward true; the dialog
                // then closes and, if the host is BenefitCenterActivity2, asks it to fetch its
                // data again. Any other response shows the same toast as a network error.
                if (result != null && result.resultCode == 2000 && result.result != null && result.result.hasReward()) {
                    ToastUtil.showToast(getContext(), "兑换成功");
                    dismissAllowingStateLoss();
                    if (getActivity() instanceof BenefitCenterActivity2) {
                        ((BenefitCenterActivity2) getActivity()).fetchData();
                    }
                } else {
                    ToastUtil.showToast(getContext(), "网络异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (getContext() == null) {
                    return;
                }
                ToastUtil.showToast(getContext(), "网络异常，请稍候重试～");
            }

        });
        mCompositeSubscription.add(subscribe);



    }

    /**
     * Tells the adapter how to match old and new prize rows when bindData replaces the list.
     */
    static class DiffCallback extends BaseQuickDiffCallback<BenefitPrizeInfo> {

        public DiffCallback(@Nullable List<BenefitPrizeInfo> data) {
            super(data);
        }

        @Override
        protected boolean areItemsTheSame(@NonNull BenefitPrizeInfo oldItem, @NonNull BenefitPrizeInfo newItem) {
            // Rows are matched by prizeId alone, so a prize returned again by the server keeps its
            // row.
            return oldItem.prizeId == newItem.prizeId;
        }

        @Override
        protected boolean areContentsTheSame(@NonNull BenefitPrizeInfo oldItem, @NonNull BenefitPrizeInfo newItem) {
            // An old item with no image URL always counts as changed, so its row is rebound;
            // otherwise the image, status, totalCount and count must all be equal.
            if (oldItem.imgUrl == null) {
                return false;
            }
            return oldItem.imgUrl.equals(newItem.imgUrl)
                    && oldItem.status == newItem.status
                    && oldItem.totalCount == newItem.totalCount
                    && oldItem.count == newItem.count;
        }
    }
}
