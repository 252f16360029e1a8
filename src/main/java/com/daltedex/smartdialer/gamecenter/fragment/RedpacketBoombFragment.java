/*
 * Shows up to five shaking red-packet bubbles, each bound to an item fetched from the game-center
 * service, and turns a tap into a rewarded video ad followed by a reward claim. Each resume
 * refetches the list. bindData hides the whole view when the data is invalid, and otherwise stores
 * each item as the tag of its bubble view. A tap reads that tag into mClickData and starts the ad;
 * when the ad closes, onAdFinished sends that bubble id to sendCoins and shows the reward dialog.
 * Both network calls are held in mCompositeSubscription, which is cleared with the ad presenter
 * when the view is destroyed.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.dialog.RewardFailDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.framework.anim.propertyanim.ObjectAnimatorCache;
import com.daltedex.module_pixelpaint.util.RandomUtils;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.gamecenter.model.HomeRedpacketBoombInfo;
import com.daltedex.smartdialer.gamecenter.model.HomeRedpacketBoombItem;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.baseutil.pages.fragments.BaseFragment;
import com.game.baseutil.withdraw.CashFormatter;
import com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog2;
import com.game.idiomhero.model.ChipInfo2;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class RedpacketBoombFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set to true on every tagged bubble tap; nothing in this class reads it back.
     */
    private static final String KEY_HAS_CLICK_REDPACKET = "key_has_click_home_redpacket_boomb_item";

    /**
     * Bubble id of a coupon bubble: it gets the coupon background and no amount text, and its
     * stats carry coupon_number 1.
     */
    public static final int COUPON_ID = 100;

    /**
     * Holds the fetch and claim subscriptions so onDestroyView can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * The five bubble views in layout order; view i is bound to item i of the fetched list.
     */
    private List<RelativeLayout> mItemViewList;
    private RewardFailDialog rewardFailDialog;

    private RewardAdPresenter mRewardAdPresenter;
    /**
     * Item of the last tapped bubble, kept while the ad plays so onAdFinished knows which bubble
     * id to claim.
     */
    private HomeRedpacketBoombItem mClickData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_redpacket_boomb, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onDestroyView nulls the holder while the fragment object survives, so a new view cycle
        // needs a fresh one before fetchData adds to it.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mItemViewList = new ArrayList<>();
        mItemViewList.add((RelativeLayout) view.findViewById(R.id.redpacket1));
        mItemViewList.add((RelativeLayout) view.findViewById(R.id.redpacket2));
        mItemViewList.add((RelativeLayout) view.findViewById(R.id.redpacket3));
        mItemViewList.add((RelativeLayout) view.findViewById(R.id.redpacket4));
        mItemViewList.add((RelativeLayout) view.findViewById(R.id.redpacket5));
        // The bound 5 matches the five views added above.
        for (int i = 0; i < 5; i++) {
            mItemViewList.get(i).setOnClickListener(this);
            startShakeAnimator(mItemViewList.get(i));
        }

        // The presenter is built once per view and released in onDestroyView.
        initRewardAD();
    }

    private void startShakeAnimator(View target) {
        // Ten keyframes over 3000 ms give steps of about 333 ms; the ±7 swing in the middle is the
        // strongest jolt of each cycle.
        ObjectAnimator shakeAnimator = ObjectAnimatorCache.ofFloat(target, "translationY",
                0F, -3F, 3F, 0F, -7F, 7F, 0F, -3F, 3F, 0F).getObjectAnimator();
        shakeAnimator.setInterpolator(new LinearInterpolator());
        // A random start delay per bubble, drawn with bounds 300 and 1500 ms, keeps the five
        // bubbles from shaking in step.
        shakeAnimator.setStartDelay(RandomUtils.getInt(300, 1500));
        shakeAnimator.setDuration(3000L);
        shakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shakeAnimator.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the bubbles after the user returns from the ad or
        // another screen.
        fetchData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeSubscription != null) {
            // clear() unsubscribes pending fetch and claim requests so their callbacks do not run
            // against a destroyed view.
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        if (mRewardAdPresenter != null) {
            mRewardAdPresenter.onDestroy();
            mRewardAdPresenter = null;
        }
    }

    private void fetchData() {
        Subscription subscription = NetHandler.createService(GameCenterService.class)
                .getRedpacketBoombInfo(AccountUtil.getAuthToken(), "homepage_bubble", "v3.5")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<HomeRedpacketBoombInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResponse<HomeRedpacketBoombInfo> response) {
                        // Only a non-null response with resultCode 2000 and a non-null result is
                        // bound; other responses show a toast, while transport errors go to
                        // onError, which shows nothing.
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            bindData(response.result);
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), "获取红包信息失败，请稍候重试~");
                        }
                    }
                });
        // onDestroyView sets mCompositeSubscription to null, and onViewCreated creates it again
        // for each new view cycle before any resume.
        mCompositeSubscription.add(subscription);
    }

    private void bindData(HomeRedpacketBoombInfo data) {
        // The response can arrive after the view is gone, in which case there is nothing to bind.
        if (getView() == null) {
            return;
        }
        // Invalid data hides the whole fragment view; a later valid response makes it visible
        // again.
        if (!HomeRedpacketBoombInfo.isValid(data)) {
            getView().setVisibility(View.GONE);
            return;
        } else if (getView().getVisibility() == View.GONE) {
            getView().setVisibility(View.VISIBLE);
        }
        List<HomeRedpacketBoombItem> itemList = data.list;
        int maxAmount = 0;
        // Binding stops at the shorter of the two lists: with 3 items, bubbles 4 and 5 keep
        // whatever tag they had before; with 8 items only the first 5 are used.
        int boundCount = Math.min(itemList.size(), mItemViewList.size());
        for (int i = 0; i < boundCount; i++) {
            bindItemView(mItemViewList.get(i), itemList.get(i));
            // A show event is logged per bound bubble on every successful fetch, so each resume
            // logs again.
            recordShow(itemList.get(i));
            if (itemList.get(i).amount > maxAmount) {
                maxAmount = itemList.get(i).amount;
            }
        }
    }

    private void bindItemView(RelativeLayout itemView, HomeRedpacketBoombItem data) {
        // The tag is the only link onClick has from a view back to its item.
        itemView.setTag(data);
        // The coupon check comes first, so a coupon bubble never shows an amount even when
        // showCash is set.
        if (data.bubbleId == COUPON_ID) {
            itemView.setBackgroundResource(R.drawable.redpacket_boomb_coupon_bg);
            TextView rewardTV = itemView.findViewById(R.id.reward_tv);
            rewardTV.setVisibility(View.GONE);
        } else if (data.showCash) {
            itemView.setBackgroundResource(R.drawable.redpacket_boomb_cash_bg);
            TextView rewardTV = itemView.findViewById(R.id.reward_tv);
            // The amount is divided by 100 with integer division before CashFormatter formats it,
            // then the yuan suffix is added.
            rewardTV.setText(String.format("%s元", CashFormatter.formatCash(data.amount / 100)));
            rewardTV.setVisibility(View.VISIBLE);
        } else {
            itemView.setBackgroundResource(R.drawable.redpacket_boomb_coin_bg);
            TextView rewardTV = itemView.findViewById(R.id.reward_tv);
            // Coin bubbles show the raw amount with a coin suffix.
            rewardTV.setText(String.format("%s金币", data.amount));
            rewardTV.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped so one burst of taps starts at most one ad.
        if (ClickUtils.isFastClick()) {
            return;
        }
        Object tag = v.getTag();
        // Views that have not been bound yet carry no item tag and are ignored.
        if (tag instanceof HomeRedpacketBoombItem) {
            PrefEssentialUtil.setKey(KEY_HAS_CLICK_REDPACKET, true);
            HomeRedpacketBoombItem data = (HomeRedpacketBoombItem) tag;
            recordClick(data);
            mClickData = data;
            // Nothing is claimed here; the claim happens when the ad closes, through onAdClose and
            // onAdFinished.
            mRewardAdPresenter.startRewardAD(null);
        }
    }

    private void initRewardAD() {
        // Only two callbacks act: a failed ad fetch shows the retry dialog, and closing the ad
        // claims the reward; onReward itself does nothing.
        mRewardAdPresenter = new RewardAdPresenter(getContext(), AdsConstant.AD_HOME_REDPACKET_BOOMB_REWARD_TU, new IRewardPopListener() {
            @Override
            public void onFetchAdSuccess(IMaterial baseModel) {

            }

            @Override
            public void onFetchAdFailed() {
                showRewardFailDialog();
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward(List<Object> list) {

            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onAdClose(List<Object> list) {
                onAdFinished();
            }
        });
        mRewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));
        mRewardAdPresenter.setAutoGetCoupon(false);
    }

    private void showRewardFailDialog() {
        // The ad callback can arrive after the fragment is detached, when there is no context for
        // a dialog.
        if (getContext() != null) {
            // The dialog is created once and reused on later failures.
            if (rewardFailDialog == null) {
                rewardFailDialog = new RewardFailDialog(getContext(), false, AdsConstant.AD_HOME_REDPACKET_BOOMB_REWARD_TU);
            }
            rewardFailDialog.show();
        }
    }

    private void onAdFinished() {
        // The clicked item is copied into a final local so the async callback records the bubble
        // that was actually claimed, even if a later tap replaces mClickData.
        final HomeRedpacketBoombItem data = mClickData;
        Map<String, Object> params = new HashMap<>();
        params.put("type", "homepage_bubble");
        params.put("bubble_id", data.bubbleId);
        // The timestamp is sent in whole seconds.
        long timestamp = System.currentTimeMillis() / 1000;
        Subscription subscription = NetHandler.createService(GameCenterService.class)
                .sendCoins(AccountUtil.getAuthToken(), timestamp, params, "v3.5")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<SendCoins>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The fragment may be detached by the time the request fails.
                        if (getContext() == null) {
                            return;
                        }
                        ToastUtil.showMessageInCenter(getContext(), "奖励发放失败，请稍候重试~");
                    }

                    @Override
                    public void onNext(BaseResponse<SendCoins> response) {
                        if (getContext() == null) {
                            return;
                        }
                        // On success the SendCoins fields are copied into a ChipInfo2 for the
                        // reward dialog, and only then is the reward event logged.
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            ChipInfo2 info = new ChipInfo2();
                            info.coins = response.result.coins;
                            info.showCash = response.result.showCash;
                            info.withdrawCouponNum = response.result.couponNum;
                            new GetDoubleCupsDialog2(getContext(), info, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    StatRecorder.recordEvent("path_idiomhero_game", "receive_click");
                                }
                            }).show();
                            recordReward(data);
                        } else {
                            // The toast shows the result code, or nothing after the colon when the
                            // response itself is null.
                            ToastUtil.showMessage(getContext(), "获得奖励失败，错误码：" + (response != null ? response.resultCode : ""));
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void recordShow(HomeRedpacketBoombItem data) {
        record("home_redpacket_boomb_show", data);
    }

    private void recordClick(HomeRedpacketBoombItem data) {
        record("home_redpacket_boomb_click", data);
    }

    private void recordReward(HomeRedpacketBoombItem data) {
        record("home_redpacket_boomb_reward_dialog_show", data);
    }

    /**
     * Shared stat helper: each event carries the bubble id and amount, and coupon bubbles also get
     * coupon_number 1.
     */
    private void record(String event, HomeRedpacketBoombItem data) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("id", data.bubbleId);
        params.put("number", data.amount);
        if (data.bubbleId == COUPON_ID) {
            params.put("coupon_number", 1);
        }
        StatRecorder.record("path_game_center", params);
    }
}
