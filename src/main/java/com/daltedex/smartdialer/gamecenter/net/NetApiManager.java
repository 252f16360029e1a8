/*
 * Wraps the game-center reward, sign-in and offline-config requests on GameCenterService behind
 * one lazily created shared instance. Each request method builds its parameters and creates the
 * service through NetHandler. It runs the call on the RxJava io scheduler and delivers results on
 * the Android main thread through HttpsObserver, which forwards onNext and onError to the caller's
 * ObserverCallBack. The returned Subscription lets the caller unsubscribe so that no callback
 * arrives afterwards.
 */
package com.daltedex.smartdialer.gamecenter.net;

import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.smartdialer.gamecenter.model.HomeBoxInfo;
import com.daltedex.smartdialer.gamecenter.model.OfflineRewardConfigBean;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninInfo;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninReward;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求管理类
 */
public class NetApiManager {
    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile NetApiManager instance;

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static NetApiManager getInstance() {
        if (instance == null) {
            synchronized (NetApiManager.class) {
                if (instance == null) {
                    instance = new NetApiManager();
                }
            }
        }
        return instance;
    }

    public static String getAuthToken() {
        return AccountUtil.getAuthToken();
    }

    /**
     * Concatenates token, the current account auth token and the timestamp's decimal digits, takes
     * the first 10 characters of the MD5 string and prefixes "v1", so the result is always 12
     * characters long; for example, timestamp 12345 is appended as "12345".
     */
    public static String createSign(String token, long timestamp) {
        return "v1" + MD5Util.getMD5(token + getAuthToken() + timestamp).substring(0, 10);
    }

    /**
     * @param type 为 coin 时发放升级金币，否则发放升级代金券
     */
    public Subscription fetchUpgradeReward(String type, ObserverCallBack<BaseResponse<SendCoins>> back) {
        // app_version is sent on both branches, so only the remaining keys and the endpoint
        // differ.
        Map<String, Object> map = new HashMap<>();
        map.put("app_version", "6673");
        // TextUtils.equals is null-safe, so a null type takes the coupon branch instead of
        // throwing.
        if (TextUtils.equals("coin", type)) {
            map.put("type", "ez_upgrade");
            // Seconds, not milliseconds: the integer division drops the remainder, so 1234567 ms
            // becomes 1234.
            long timeStamp = System.currentTimeMillis() / 1000;
            return NetHandler.createService(GameCenterService.class)
                    .sendCoins(AccountUtil.getAuthToken(), timeStamp, map, "v3.5")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpsObserver<>(back));
        } else {
            map.put("source", 35);
            return NetHandler.createService(GameCenterService.class)
                    .sendCoupon(AccountUtil.getAuthToken(), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpsObserver<>(back));
        }
    }

    /**
     * @param offlineMin 离线分钟数，大于0时才上传
     * @param coins      金币数，大于0时才上传
     */
    public Subscription sendCoins(String type, boolean isDouble, int coins, int offlineMin, ObserverCallBack<BaseResponse<SendCoins>> back) {
        // is_double goes out as the integer 1 or 0 here, while signin sends the strings "1" and
        // "0".
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("is_double", isDouble ? 1 : 0);
        // A zero or negative value leaves its key out entirely, so coins 0 with offlineMin 15
        // sends only type, is_double and offline_min.
        if (coins > 0) {
            map.put("coins", coins);
        }
        if (offlineMin > 0) {
            map.put("offline_min", offlineMin);
        }
        long timeStamp = System.currentTimeMillis() / 1000;
        return NetHandler.createService(GameCenterService.class)
                .sendCoins(AccountUtil.getAuthToken(), timeStamp, map, "v3.5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(back));
    }

    /**
     * 获取首页宝箱信息
     */
    public Subscription getBoxInfo(ObserverCallBack<BaseResponse<HomeBoxInfo>> back) {
        return NetHandler.createService(GameCenterService.class)
                .getBoxInfo(getAuthToken(), "v3.5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(back));
    }

    public Subscription getSigninInfo(ObserverCallBack<BaseResponse<SigninInfo>> back) {
        return NetHandler.createService(GameCenterService.class)
                .getSigninInfo(getAuthToken(), "v3.5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(back));
    }

    public Subscription signin(boolean isDouble, ObserverCallBack<BaseResponse<SigninReward>> back) {
        // The seconds timestamp travels as its own argument, separate from the body map.
        long timeStamp = System.currentTimeMillis() / 1000;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("is_double", isDouble? "1":"0");
        return NetHandler.createService(GameCenterService.class)
                .signin(AccountUtil.getAuthToken(), "v3", timeStamp, hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(back));
    }
    public Subscription getOfflineConfig(ObserverCallBack<BaseResponse<OfflineRewardConfigBean>> back){
        return NetHandler.createService(GameCenterService.class)
                .getOfflineConfig(AccountUtil.getAuthToken(), "offline_reward","v3.5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(back));
    }
    /**
     * Adapts an RxJava Observer to ObserverCallBack. The callback is invoked without a null check,
     * so every request method needs a non-null one.
     */
    static class HttpsObserver<T> implements Observer<T> {
        ObserverCallBack<T> tObserverCallBack;

        public HttpsObserver(ObserverCallBack<T> tObserverCallBack) {
            this.tObserverCallBack = tObserverCallBack;
        }

        /**
         * Nothing is forwarded on completion: callers only ever see a value through onNext or a
         * failure through onError.
         */
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // The stack trace is printed before forwarding, so the failure is logged even if the
            // callback ignores it.
            e.printStackTrace();
            tObserverCallBack.onError(e);
        }

        @Override
        public void onNext(T entity) {
            tObserverCallBack.onNext(entity);
        }
    }

    /**
     * Because of observeOn in each request, both methods are called on the Android main thread.
     */
    public interface ObserverCallBack<T> {
        void onNext(T model);

        void onError(Throwable throwable);
    }
}
