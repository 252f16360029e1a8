/*
 * Builds prize requests for the benefit service and turns the lottery reply into calls on a
 * caller-supplied NetWorkInject. The two convenience methods fill a parameter map, whose "type"
 * depends on whether the all-phone gift is still open, and both delegate to the core
 * fetchBenefitPrize. The core method shows loading before the request and dismisses it first in
 * both the success and error handlers. After that it reports through onNext. When a pending image
 * is given, it marks that level as received on the IO thread for a granted reward, or for a
 * refusal with status 1, and only then calls onNext.
 */
package com.daltedex.module_pixelpaint.gamecenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.module_pixelpaint.benefit.BenefitService;
import com.daltedex.module_pixelpaint.benefit.BenefitUtil;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitNewBeeBoomb;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeListWrapper;
import com.daltedex.module_pixelpaint.benefit.model.BenefitRewardPrize;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class GameNetWorker {
    public static Observable<BaseResponse<BenefitPrizeListWrapper>> queryPrizeList(String type) {
        return NetHandler.createService(BenefitService.class)
                .queryPrizeList(type, GameLogic.isNewGiftAllPhone() ? "all_phone" : "", "puzzle4super_chip");
    }

    public static Subscription newBeeBoombBenefit(Context context, String from, BenefitNewBeeBoomb data, @NonNull NetWorkInject netWorkInject) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", from);
        param.put("prize_id", data.prizeId);
        // With a null pending model, the reward is recorded without a level, and no stat event or
        // database mark is made.
        return fetchBenefitPrize(context, param, null,netWorkInject);
    }

    public static Subscription fetchBenefitPrize(Context context,ImageModel pending, @NonNull NetWorkInject netWorkInject) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", GameLogic.isNewGiftAllPhone() ? "fight_v5_all_phone" : "fight_v5");
        // Joins the image's realId and chosen level with an underscore; for example, realId 12 at
        // level 2 gives "12_2".
        param.put("fight", pending.realId + "_" + pending.level);
        return fetchBenefitPrize(context,param,pending, netWorkInject);
    }

    public static Subscription fetchBenefitPrize(Context context,final HashMap<String, Object> params,final ImageModel pending, @NonNull NetWorkInject netWorkInject) {

        // A null map returns null at once, before loading is shown, and no NetWorkInject method is
        // called.
        if (params == null) return null;

        netWorkInject.showLoading();
        return ApiSevice.getInstance().getBenefitLotteryReward(params, new ApiSevice.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {

            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> response) {
                netWorkInject.dismissLoading();

                // With a null context, the handler stops after dismissing loading, so the caller
                // never gets onNext.
                if (context == null){
                    return;
                }

                // A missing response, any result code other than 2000 or a missing result all
                // count as failure and report onNext(false, null).
                if (response == null || response.resultCode != 2000 || response.result == null) {
                    netWorkInject.showToast( "网络异常，请稍候重试～");
                    netWorkInject.onNext(false,null);
                    return;
                }

                if (response.result.hasReward()) {
                    if (pending != null) {
                        BenefitUtil.recordReward(response.result.list, (String) params.get("type"), pending.level);
                    } else {
                        BenefitUtil.recordReward(response.result.list, (String) params.get("type"));
                    }

                    List<BenefitRewardPrize> rewardList = response.result.list;
                    if (rewardList != null && !rewardList.isEmpty()) {
                        // Only the first prize is logged, and only when a pending image supplies
                        // place and level.
                        BenefitRewardPrize prize = rewardList.get(0);
                        if (prize != null && pending != null){
                            StatRec.record("path_benefit", "reward_prize",
                                    new Pair<>("prize_title", prize.title),
                                    new Pair<>("source", (String) params.get("type")),
                                    new Pair<>("place_id", pending.realId),
                                    new Pair<>("hard_level", pending.level));
                        }
                    }
                    // 有奖励，标记后回调成功
                    RxUtils.io(result -> {
                        if (pending!=null) {
                            // 标记该关卡已领取奖励
                            DbImageModel.benefitReceived(pending);
                        }
                        return true;
                    }, result -> {
                        netWorkInject.onNext(true,response);
                    });

                } else {
                    // 有错误原因
                    if (!TextUtils.isEmpty(response.result.reason)) {
                        netWorkInject.showToast( response.result.reason);
                        // Status 1 with a reason also marks the level as received, yet still
                        // reports false. Any other status reports false without touching the
                        // database.
                        if (response.result.status == 1) {
                            RxUtils.io(result -> {
                                if (pending!=null) {
                                    // 标记该关卡已领取奖励
                                    DbImageModel.benefitReceived(pending);
                                }
                                return true;
                            }, result -> {
                                netWorkInject.onNext(false,response);
                            });
                        }else {
                            netWorkInject.onNext(false,response);
                        }
                    }
                    else {
                        // A refusal with no reason shows no toast.
                        netWorkInject.onNext(false,response);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing errors show the same toast as a bad response and report
                // onNext(false, null).
                e.printStackTrace();

                netWorkInject.dismissLoading();

                if (context == null){
                    return;
                }
                netWorkInject.showToast("网络异常，请稍候重试～");
                netWorkInject.onNext(false,null);
            }
        });
    }

    /**
     * Caller hooks for the request lifecycle. onNext's first argument is true only when a reward
     * was granted, and the response is null on network failure or an invalid reply.
     */
    public interface NetWorkInject {
        void onNext(boolean disMissDialog,@Nullable BaseResponse<BenefitLotteryResult> response);
        void showLoading();
        void dismissLoading();
        void showToast(String toast);
    }
}
