/*
 * Singleton facade that turns SignService calls into subscriptions. Each method builds the query
 * values (account token, current epoch seconds, api_version) and the body map, runs the request on
 * the IO scheduler, and delivers the result to a ResultCallback on the Android main thread through
 * CallbackObserver. The returned Subscription is the caller's handle for unsubscribing.
 * passLevelWithReward chains two calls and claims the reward only after finish_fight reports
 * success. getAnswerCoinInfo unwraps the envelope, so its caller receives either the payload or an
 * error.
 */
package com.game.idiomhero.net;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.game.idiomhero.model.AnswerCoinInfo;
import com.game.idiomhero.model.AwardChipsInfo;
import com.game.idiomhero.model.ChipInfo2;
import com.game.idiomhero.model.ExchangeResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SignManager {

    private static volatile SignManager instance;

    /**
     * Double-checked locking: the volatile field makes an instance built inside the lock visible
     * to threads that take the unlocked fast path.
     */
    public static SignManager getInstance() {
        if (instance == null) {
            synchronized (SignManager.class) {
                if (instance == null) {
                    instance = new SignManager();
                }
            }
        }
        return instance;
    }

    public static String getAuthToken() {
        return AccountUtil.getAuthToken();
    }

    // 先完成关卡，成功后再领取关卡奖励
    public Subscription passLevelWithReward(int mission, String answerType, ResultCallback<BaseResponse2<ChipInfo2>> callback) {
        // The same params map is the body of finish_fight and then of get_fight_reward, so both
        // calls carry identical game_type and mission; finish_fight goes out as api_version v3.5
        // here, while passLevelNoReward sends v3.6.
        long timestamp = System.currentTimeMillis() / 1000;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("game_type", "idiom_master");
        params.put("mission", mission);
        return NetHandler.createService(SignService.class).passLevelNotReward(getAuthToken(), timestamp, "v3.5", params)
                .flatMap(new Func1<BaseResponse2<ExchangeResult>, Observable<BaseResponse2<ChipInfo2>>>() {
                    @Override
                    public Observable<BaseResponse2<ChipInfo2>> call(BaseResponse2<ExchangeResult> exchangeResultBaseResponse2) {
                        // The chain continues only when the envelope code is 2000 and the
                        // payload's own result flag is true; otherwise onError receives a
                        // Throwable carrying errMsg and the reward call is never made.
                        if (!(exchangeResultBaseResponse2.isSuccess() &&  exchangeResultBaseResponse2.result != null && exchangeResultBaseResponse2.result.result)) {
                            return Observable.error(new Throwable("api access failed, error message:"
                                    + exchangeResultBaseResponse2.errMsg));
                        } else {
                            // The reward request takes a fresh timestamp instead of reusing the
                            // first one, and answerType becomes its api_version.
                            return NetHandler.createService(SignService.class)
                                    .passGameReward(SignManager.getAuthToken(), System.currentTimeMillis() / 1000, params, answerType);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));
    }

    /**
     * Reports level completion only; the callback gets the raw envelope, so checking isSuccess and
     * the payload is left to it.
     */
    public Subscription passLevelNoReward(int mission, ResultCallback<BaseResponse2<ExchangeResult>> callback) {
        long timestamp = System.currentTimeMillis() / 1000;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("game_type", "idiom_master");
        params.put("mission", mission);
        return NetHandler.createService(SignService.class).passLevelNotReward(getAuthToken(), timestamp, "v3.6", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));
    }

    /**
     * Claims the level reward by itself, without the finish_fight step; answerType is sent as the
     * api_version query value.
     */
    public Subscription claimGameReward(int mission, String answerType, ResultCallback<BaseResponse2<ChipInfo2>> callback) {
        long timestamp = System.currentTimeMillis() / 1000;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("game_type", "idiom_master");
        params.put("mission", mission);
        return NetHandler.createService(SignService.class)
                .passGameReward(getAuthToken(), timestamp, params, answerType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));
    }

    /**
     * user_profile is not in the interceptor's signed set, so this request goes out unsigned with
     * api_version v2.
     */
    public Subscription refreshCoinInfo2(ResultCallback<BaseResponse2<UserProfile>> callback) {
        return NetHandler.createService(SignService.class).refreshCoinInfo(getAuthToken(), "v2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));
    }



    public Subscription awardChips2(Map<String, Object> params, ResultCallback<BaseResponse2<AwardChipsInfo>> callback) {
        long timestamp = System.currentTimeMillis() / 1000;
        // api_version is the integer 1 for this endpoint, unlike the string versions the other
        // methods send.
        return NetHandler.createService(SignService.class).awardChips(getAuthToken(), timestamp, 1, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));
    }

    /**
     * Unlike the other methods, this one emits the payload itself: code 2000 with a non-null
     * result passes on, and anything else becomes an error carrying errMsg. The flatMap sits after
     * subscribeOn, so it runs on the IO thread before delivery switches to the main thread.
     */
    public Subscription getAnswerCoinInfo(ResultCallback<AnswerCoinInfo> callback) {
        return NetHandler.createService(SignService.class)
                .getShowCoinInfo(getAuthToken(), "in_game_bubble_red_packet", "v3.5")
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResponse2<AnswerCoinInfo>, Observable<AnswerCoinInfo>>() {
                    @Override
                    public Observable<AnswerCoinInfo> call(BaseResponse2<AnswerCoinInfo> ShowCoinResponseBaseResponse2) {
                        if (ShowCoinResponseBaseResponse2.resultCode == 2000) {
                            if (ShowCoinResponseBaseResponse2.result != null) {
                                return Observable.just(ShowCoinResponseBaseResponse2.result);
                            }
                        }
                        return Observable.error(new Throwable("api access failed, because " + ShowCoinResponseBaseResponse2.errMsg));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));
    }
    public Subscription sendCoins2(Map<String, Object> params, ResultCallback<BaseResponse2<SendCoins>> callback) {
        long timestamp = System.currentTimeMillis() / 1000;
        // Reads the token from AccountUtil directly, the same source that getAuthToken wraps.
        return NetHandler.createService(SignService.class).sendCoins(AccountUtil.getAuthToken(), timestamp, params, "v3.5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));
    }

    public interface ResultCallback<T> {
        void onNext(T t);
        void onError(Throwable e);
    }

    /**
     * Adapts an rx Observer to ResultCallback; onCompleted does nothing, so callers only hear
     * about a result through onNext or about a failure through onError.
     */
    static class CallbackObserver<T> implements Observer<T> {
        ResultCallback<T> callback;
        public CallbackObserver(ResultCallback<T> callback){
            this.callback = callback;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            callback.onError(e);
        }

        @Override
        public void onNext(T t) {
            callback.onNext(t);
        }
    }

}
