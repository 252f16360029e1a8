/*
 * Benefit-center panel that lists prizes in a horizontal RecyclerView and drives the super-chip
 * claim. The prize list comes from newInstance, or from a network query when that list is null or
 * empty, and the query also updates the host activity. Pressing play on the new magic-piece view
 * starts a reward video when a count can be consumed, and launches the game otherwise. The video's
 * close, fetch-failure and disabled callbacks all lead to receiveSuperChip. Views, the adapter and
 * the reward presenter are set up in onViewCreated, so refresh, bindData and the click callbacks
 * depend on it having run.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.bytedance.applog.b.a;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.cloud.autotrack.tracer.aspect.b;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.benefit.BenefitConstant;
import com.daltedex.module_pixelpaint.benefit.BenefitPrizeHistoryActivity;
import com.daltedex.module_pixelpaint.benefit.dialog.GetMagicPieceDialog;
import com.daltedex.module_pixelpaint.benefit.listener.OnActionListener;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeListWrapper;
import com.daltedex.module_pixelpaint.benefit.model.BenefitRewardPrize;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.module_pixelpaint.benefit.util.MagicPieceHelper;
import com.daltedex.module_pixelpaint.benefit.view.BenefitNewBeeBoombView;
import com.daltedex.module_pixelpaint.benefit.view.MagicPieceView;
import com.daltedex.module_pixelpaint.benefit.view.MagicPieceViewNew;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.dialog.PuzzleLoadingDialog;
import com.daltedex.module_pixelpaint.dialog.UniversalCenterDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;
import com.daltedex.module_pixelpaint.gamecenter.GameNetWorker;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as its own click listener for the detail button, and as the action listener that receives
 * play and exchange clicks from the new magic-piece view.
 */
public class PrizeFragment4 extends Fragment implements View.OnClickListener, OnActionListener {
    /**
     * Protected so subclass factories can fill it. It is set directly rather than through
     * arguments, so a fragment the system rebuilds with the no-arg constructor starts with null
     * and loads over the network.
     */
    protected List<BenefitPrizeInfo> mPrizeList;
    private BenefitPrizeAdapter mPrizeAdapter;
    private BenefitNewBeeBoombView benefitNewBeeBoombView;
    private Space spaceDetail;
    private MagicPieceView mMagicPieceView;
    private MagicPieceViewNew mMagicPieceViewNew;
    private RewardAdPresenter rewardAdPresenter;
    private PuzzleLoadingDialog loadingDialog;
    /**
     * Holds claim requests started by receiveSuperChip. It is created in onCreateView and cleared,
     * then nulled, in onDestroyView, so a claim has to start while the view exists.
     */
    private CompositeSubscription mCompositeSubscription;
    private View ivPieceRoundTip;

    public static PrizeFragment4 newInstance(@NonNull List<BenefitPrizeInfo> list) {
        PrizeFragment4 fragment = new PrizeFragment4();
        fragment.mPrizeList = list;
        return fragment;
    }

    /**
     * Hook that lets a subclass swap the layout; a replacement must still contain every id looked
     * up in onViewCreated and initRecyclerView.
     */
    protected int layoutResId(){
        return R.layout.fragment_benefit_prize4;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mCompositeSubscription = new CompositeSubscription();
        return inflater.inflate(layoutResId(), null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.detail_btn).setOnClickListener(this);
        benefitNewBeeBoombView = view.findViewById(R.id.benefitNewBeeBoombView);
        spaceDetail = view.findViewById(R.id.spaceDetail);
        mMagicPieceView = view.findViewById(R.id.magic_piece_view);
        mMagicPieceViewNew = view.findViewById(R.id.magic_piece_view_new);
        // The new magic-piece view is visible only while the stored all-time success count is not
        // above zero: 0 shows it, 1 hides it. It is still given the listener and bound while
        // hidden.
        int playSuccess = PrefUtil.getKeyInt("almighty_puzzle_play_success_times_all",0);
        if(playSuccess > 0)
            mMagicPieceViewNew.setVisibility(View.GONE);
        else
            mMagicPieceViewNew.setVisibility(View.VISIBLE);
        ivPieceRoundTip = view.findViewById(R.id.ivPieceRoundTip);
        mMagicPieceViewNew.setOnActionListener(this);
        initRecyclerView(view);
        // A non-empty list from newInstance is shown directly and no request is made; a null or
        // empty list falls through to fetchData.
        if (mPrizeList != null && mPrizeList.size() > 0) {
            bindData(mPrizeList);
        } else {
            fetchData();
        }
        initNewBeeBoombTask();

        initPieceGetRewardVideoAd();
    }

    private void initRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        mPrizeAdapter = new BenefitPrizeAdapter(getContext());
        // Horizontal, non-reversed list. setHasFixedSize tells the RecyclerView that adapter
        // changes never alter its own size.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(mPrizeAdapter);
    }

    @Override
    public void onResume() {
        a.a(this);
        super.onResume();
        // Rebinds the magic-piece view on every resume, so changes made while the fragment was
        // away appear on return.
        refresh();
    }

    /**
     * Needs onViewCreated to have run, because mMagicPieceViewNew is assigned only there.
     */
    public void refresh() {
        mMagicPieceViewNew.bind();
    }

    public void refreshBenefitNewBeeBoombView() {
        // This guard lets the host call the method before onViewCreated has assigned the view.
        if (benefitNewBeeBoombView == null) {
            return;
        }
        benefitNewBeeBoombView.refresh();
    }

    private void initNewBeeBoombTask() {
        benefitNewBeeBoombView.init(spaceDetail, ivPieceRoundTip);
        // Recorded each time onViewCreated runs, not once per fragment instance.
        StatRec.record("path_benefit", //
                new Pair<>("event", "benefit_new_bee_task_show"));

    }

    private void fetchData() {
        GameNetWorker.queryPrizeList(AccountUtil.getAuthToken())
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
                    public void onNext(BaseResponse<BenefitPrizeListWrapper> response) {
                        // Only a response with resultCode 2000 and a non-null result and list gets
                        // bound. Code 500 lands in the second branch and shows the formatted
                        // message ending in 500; a 2000 response with a null list also reaches
                        // that branch and shows 2000.
                        if (response != null && response.resultCode == 2000 && response.result != null && response.result.list != null) {
                            // The mock swap comes after the checks, so the real response must
                            // still pass them before mock data replaces it.
                            if (BenefitConstant.MOCK) {
                                response.result = BenefitPrizeListWrapper.mock();
                            }
                            // The chip-exchange flag is passed to the host only when the host is
                            // the benefit center activity; the list is bound for any host.
                            if (getContext() instanceof BenefitCenterActivity2) {
                                ((BenefitCenterActivity2) getContext()).setSuperChipCanExchange(response.result.chipCanExchange);
                            }
                            bindData(response.result.list);
                        } else if (response != null) {
                            bindError(String.format("服务器错误，请稍候重试，错误码:%s", response.resultCode));
                        } else {
                            bindError("请求返回为空，请稍候重试");
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        a.a(view);
        // the click body runs through the auto-track aspect
        JoinPoint joinPoint = Factory.makeJP(joinPointOnClick, this, this, view);
        b tracer = b.a();
        tracer.a(new PrizeFragment4OnClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static, so the closure can call it with the stored fragment; the join point argument is not
     * used here.
     */
    static final void handleDetailClick(final PrizeFragment4 fragment, View view, JoinPoint joinPoint)
    {
        // Rapid repeat taps are dropped before the id is checked.
        if (ClickUtils.isFastClick()) return;
        int id = view.getId();
        // 点击历史奖励
        if (id == R.id.detail_btn)
        {
            StatRecorder.recordEvent("path_benefit", "benefit_center_detail_btn_click");
            BenefitPrizeHistoryActivity.start(fragment.getContext());
        }
    }

    /**
     * Public so a host can push a fresh list. It needs mPrizeAdapter from onViewCreated, and it
     * replaces both the stored list and the adapter contents.
     */
    public void bindData(List<BenefitPrizeInfo> list) {
        mPrizeList = list;
        mPrizeAdapter.update(list);
    }

    private void bindError(String errMsg) {
        ToastUtil.showToast(getContext(), errMsg);
    }

    @Override
    public void onPlayClick() {
        if (MagicPieceHelper.getInst().canConsume()) {
            if (getContext() instanceof BenefitCenterActivity2) {
                StatRec.record("path_benefit", "benefit_start_get", //
                        new Pair<>("super_chip_total", ((BenefitCenterActivity2) getContext()).getSuperChipCanExchange()));
            }
            // The presenter is built in onViewCreated; without it, the tap does nothing beyond the
            // stat record.
            if (rewardAdPresenter != null) rewardAdPresenter.startRewardAD(null);
            return;
        } else {
            if (getContext() instanceof BenefitCenterActivity2) {
                StatRec.record("path_benefit", "benefit_start_play", //
                        new Pair<>("super_chip_total", ((BenefitCenterActivity2) getContext()).getSuperChipCanExchange()));
            }
            // When nothing can be consumed, the tap goes to the game instead of the reward video.
            GameLogic.startGame(getActivity());
            return;
        }

    }

    @Override
    public void onChangeClick() {
        StatRec.record("path_benefit", "super_chip_exchange_piece_click");
        // The exchange dialog needs an AppCompatActivity's fragment manager, so any other host
        // ignores the tap apart from the stat record.
        if (getContext() instanceof AppCompatActivity) {
            UniversalCenterDialog changeCenterDialog = new UniversalCenterDialog();
            changeCenterDialog.show(ContextUtil.getAppCompActivity(getContext()).getSupportFragmentManager(), "");


            changeCenterDialog.setListener(new UniversalCenterDialog.UniversalDialogListener() {
                @Override
                public void exchangeSuccess() {
                    // After a successful exchange, the host benefit center reloads its data; this
                    // fragment does not refetch on its own.
                    if (getActivity() instanceof BenefitCenterActivity2) {
                        ((BenefitCenterActivity2) getActivity()).fetchData();
                    }
                }
            });
        }
    }

    private void initPieceGetRewardVideoAd() { // 初始化看视频领奖
        // Closing the ad, failing to fetch one and having ads disabled all claim the chip, so the
        // claim never depends on onReward, which is empty here.
        rewardAdPresenter = new RewardAdPresenter(getActivity(), Constants.AD_MAGIC_PIECE_TU, new IRewardPopListener() {

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward(List<Object> list) {

            }

            @Override
            public void onAdClose(List<Object> list) {
                receiveSuperChip();
            }

            @Override
            public void onFetchAdFailed() {
                receiveSuperChip(); // 没有视频了。就直接领取奖励吧
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDisable() {
                receiveSuperChip();
            }


        });
        rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 2));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter, then unsubscribes any pending claim when the view goes away.
        if (rewardAdPresenter != null) rewardAdPresenter.onDestroy();

        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            // Nulled so a second destroy skips the clear; onCreateView builds a fresh container if
            // the view is recreated.
            mCompositeSubscription = null;
        }
    }

    private void receiveSuperChip() {
        // Touch cannot dismiss this dialog, so it stays up until onNext or onError closes it.
        loadingDialog = new PuzzleLoadingDialog(getContext(), -1);
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.show();

        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "super_chip"); // 领取万能拼图
        // The mission id is the helper's current reward level, read when the request is built.
        map.put("mission_id", MagicPieceHelper.getInst().getCurrentRewardLevel());
        Subscription subscription = ApiSevice.getInstance().getBenefitLotteryReward(map, new ApiSevice.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> response){
                // The dismiss happens before the context check, so the dialog closes even after
                // the fragment has detached; in that case no toast or rebind follows.
                if (loadingDialog != null) loadingDialog.dismiss();
                if (getContext() == null) return;
                // On a reward, consumeCount is called and the view rebound, then all prize counts
                // are summed for the dialog: prizes with counts 2 and 3 show 5.
                if (response != null && response.resultCode == 2000 && response.result != null && response.result.hasReward()) {
                    MagicPieceHelper.getInst().consumeCount();
                    mMagicPieceViewNew.bind();
                    int count = 0;
                    for (BenefitRewardPrize prizeInfo : response.result.list) {
                        count += prizeInfo.count;
                    }
                    GetMagicPieceDialog.show(getFragmentManager(), count);
                } else if (response != null && response.result != null && response.resultCode == 2000) {
                    if (response.result.status == 1) { // 刚才已经完成了
                        ToastUtil.showToast(getContext(), "本次兑奖已成功");
                        MagicPieceHelper.getInst().consumeCount();
                        mMagicPieceViewNew.bind();
                    } else {
                        ToastUtil.showToast(getContext(), "网络异常，请稍候重试～");
                    }
                } else {
                    ToastUtil.showToast(getContext(), "网络异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable t) {
                if (loadingDialog != null) loadingDialog.dismiss();
                if (getContext() == null) return;
                ToastUtil.showToast(getContext(), "网络异常，请稍候重试～");
            }
        });
        // Needs mCompositeSubscription to be non-null, which means the call must fall between
        // onCreateView and onDestroyView.
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        a.a(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        a.b(this);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        a.b(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    static {
        // Builds the static join point when the class loads, before any onClick can use it.
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("PrizeFragment4.java", PrizeFragment4.class);
        joinPointOnClick = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.benefit.fragment.PrizeFragment4", "android.view.View", "v", "", "void"), 212);
    }

    /**
     * Declared without an initializer, so placing it after the static block does not reset the
     * value initJoinPoints stored.
     */
    private static JoinPoint.StaticPart joinPointOnClick;

}
