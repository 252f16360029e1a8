/*
 * Drives the daily sign-in. It asks the server for the current time and skips the sign-in request
 * when the last successful sign-in fell on the same day as that server time; otherwise it posts a
 * sign-in award request. The last success time and a day counter that cycles from 1 to 7 are kept
 * in preferences. Every path ends in onResult, which hands the listener a SignResult built from
 * that counter.
 */
package com.daltedex.module_pixelpaint.benefit;

import android.text.format.DateUtils;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitRewardPrize;
import com.daltedex.module_pixelpaint.benefit.model.SignResult;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SignPresenter {

    public interface SignDataCalback {
        void onResult(SignResult result);
        void onFailed(String errorMsg);
    }

    private static final String KEY_LAST_SIGN_SUC_TIMESTAMP = "key_last_sign_suc_timestamp";
    private static final String KEY_SIGN_SUC_DAY_COUNT = "key_sign_suc_day_count";
    private SignDataCalback mListener;
    /**
     * True when the server time and the device clock fall on the same local date; it stays false
     * when the server time can't be fetched.
     */
    private boolean mIsSameDay;

    public SignPresenter(SignDataCalback listener) {
        mListener = listener;
    }

    /**
     * The server-time request runs on the network executor, and its callbacks run on the main
     * thread.
     */
    public void query() {
        BenefitService service = NetHandler.createService(BenefitService.class);
        service.queryServerTime()
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        //走到这里是因为获取服务器时间失败，忽略该失败，不影响签到功能
                        signImpl();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // The server timestamp is in seconds; it is widened to long before the
                        // multiply, so the millisecond value doesn't overflow.
                        long timeStamp = Integer.parseInt(response.timestamp);
                        timeStamp *= 1000L;
                        mIsSameDay = BenefitUtil.isSameDay(timeStamp, System.currentTimeMillis());
                        if (BenefitUtil.isSameDay(timeStamp, PrefEssentialUtil.getKeyLong(KEY_LAST_SIGN_SUC_TIMESTAMP, 0))) {
                            //如果成功签到的日期和服务器日期是同一天，则不需要签到
                            onResult(true);
                        } else {
                            signImpl();
                        }
                    }
                });
    }

    private void signImpl() {
        HashMap<String, Object> request = new HashMap<>();
        request.put("type", GameLogic.isNewGiftAllPhone()? "signin_v2_all_phone": "signin_v2");
        ApiSevice.getInstance().getBenefitLotteryReward(request, new ApiSevice.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> baseResponse) {
                // A failed call, a non-2000 code or a missing result all count as an error. A
                // success with no reward is still reported as signed, without touching the stored
                // day count.
                if (baseResponse == null || baseResponse.resultCode != 2000 || baseResponse.result == null) {
                    signError();
                } else if (baseResponse.result.hasReward()) {
                    BenefitUtil.recordReward(baseResponse.result.list,"signin");
                    signSuc(Integer.parseInt(baseResponse.timestamp), baseResponse.result.list);
                } else {
                    onResult(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                signError();
            }
        });
    }

    private void signSuc(int timeStamp, List<BenefitRewardPrize> rewardList) {
        long ts = timeStamp * 1000L;
        PrefEssentialUtil.setKey(KEY_LAST_SIGN_SUC_TIMESTAMP, ts);
        int dayCount = PrefEssentialUtil.getKeyInt(KEY_SIGN_SUC_DAY_COUNT, 0);
        dayCount++;
        // Keeps the counter in 1..7: one more success after the seventh goes 7 -> 8 -> 1.
        if (dayCount == 8)
            dayCount = 1;
        PrefEssentialUtil.setKey(KEY_SIGN_SUC_DAY_COUNT, dayCount);
        onResult(true, rewardList);
    }

    private void signError() {
        if (mListener != null) {
            mListener.onFailed("请求签到信息失败，请稍候重试");
        }
        // After a failure, the state shown is still signed if the stored success time is today by
        // the device clock.
        onResult(DateUtils.isToday(PrefEssentialUtil.getKeyLong(KEY_LAST_SIGN_SUC_TIMESTAMP, 0)));
    }

    private void onResult(boolean isSignSuc) {
        onResult(isSignSuc, null);
    }

    private void onResult(boolean isSignSuc, List<BenefitRewardPrize> rewardList) {
        int currDay = PrefEssentialUtil.getKeyInt(KEY_SIGN_SUC_DAY_COUNT, 0);
        //跨天时清除之前的签到状态
        if (!mIsSameDay && currDay == 7) {
            PrefEssentialUtil.setKey(KEY_SIGN_SUC_DAY_COUNT, 0);
            currDay = 0;
        }
        SignResult result = SignResult.generate(currDay, isSignSuc);
        if (rewardList != null) {
            result.rewardList = rewardList;
        }
        if (mListener != null) {
            mListener.onResult(result);
        }
    }
}
