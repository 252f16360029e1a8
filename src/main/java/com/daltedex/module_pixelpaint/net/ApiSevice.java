/*
 * Wraps the game backend's HTTP calls behind a lazily created singleton, in two styles. One style
 * builds a PixelHttp GET or POST with query parameters, hands the result to a BaseCallBack and
 * returns a Disposable. The other gets a BenefitService or GameCenterService from
 * NetHandler.createService, runs its rx Observable on the io scheduler, delivers on the Android
 * main thread through HttpsObserver into an ObserverCallBack, and returns the Subscription. Most
 * calls send the token that getAuthToken cuts from the stored cookie; many add the time in
 * seconds, and some add an MD5-based signature.
 */
package com.daltedex.module_pixelpaint.net;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.android.http.request.GetRequest;
import com.daltedex.android.http.request.PostRequest;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_pixelpaint.benefit.BenefitService;
import com.daltedex.module_pixelpaint.benefit.model.AwardTotalResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitBoomTimeBean;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitNewBeeBoombResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeHistory;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.benefit.model.ExchangeInfo;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightBean;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.benefit.model.TabRandomBean;
import com.daltedex.module_pixelpaint.benefit.model.TabRandomBeanList;
import com.daltedex.module_pixelpaint.benefit.model.UniversalPatchExchange;
import com.daltedex.module_pixelpaint.benefit.model.UniversalPatchPrizeList;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.net.retrofit.GameCenterService;
import com.daltedex.module_pixelpaint.net.retrofit.RewardCupsInfo;
import com.daltedex.module_pixelpaint.net.retrofit.UploadFightResponse;
import com.daltedex.module_pixelpaint.net.retrofit.UserProfile;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ApiSevice {
    /**
     * volatile is required for the double-checked locking below, so that no thread sees the
     * reference before the constructor has finished.
     */
    private static volatile ApiSevice instance;


    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static ApiSevice getInstance() {
        if (instance == null) {
            synchronized (ApiSevice.class) {
                if (instance == null) {
                    instance = new ApiSevice();
                }
            }
        }
        return instance;
    }


    /**
     * Sends the caller's version string and the auth token as query parameters; the response or
     * failure goes to baseCallBack.
     */
    public Disposable getInitConfig(String currentVersion, BaseCallBack baseCallBack) {
        GetRequest getRequest = (GetRequest) PixelHttp.get("yellowpage_v3/matrix_general/pixel_paint/config")
                .urlParams("current_version", currentVersion)
                .urlParams("_token", getAuthToken());

        return getRequest.execute(baseCallBack);
    }

    /**
     * isVip is sent as its decimal string, so 1 becomes "1"; the type parameter is the fixed value
     * "p10_v8".
     */
    public Disposable getLotteryProbability(int isVip, BaseCallBack baseCallBack) {
        PostRequest postRequest = (PostRequest) PixelHttp.post("yellowpage_v3/matrix_general/pixel_paint/lottery")
                .urlParams("_token", getAuthToken())
                .urlParams("is_vip", String.valueOf(isVip))
                .urlParams("type", "p10_v8");

        return postRequest.execute(baseCallBack);
    }

    /**
     * Uses the same path as getLotteryProbability, but as a GET carrying only the token.
     */
    public Disposable getLotteryPrize(BaseCallBack baseCallBack) {
        GetRequest getRequest = (GetRequest) PixelHttp.get("yellowpage_v3/matrix_general/pixel_paint/lottery")
                .urlParams("_token", getAuthToken());
        return getRequest.execute(baseCallBack);

    }


    /**
     * json must already be serialized JSON text: it is sent unchanged as the request body, with
     * the token in the query string.
     */
    public Disposable postPrizeInfo(String json, BaseCallBack baseCallBack){


        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody  = RequestBody.create(JSON,json);
        PostRequest postRequest = (PostRequest) PixelHttp.post("yellowpage_v3/matrix_general/pixel_paint/lottery_win_info")
                .urlParams("_token", getAuthToken())
                .requestBody(requestBody);
        return postRequest.execute(baseCallBack);
    }



    /**
     * This is the only PixelHttp call here that adds no _token or other query parameter.
     */
    public Disposable getCheckInDateFromServer(BaseCallBack baseCallBack){
        String url = "yellowpage_v3/matrix_general/pixel_paint/visit_time";
        Disposable callHandler = PixelHttp.get(url)
                .execute(baseCallBack);
        return callHandler;
    }

    /**
     * Each int is turned into a query string by appending it to "", so isOpen 0 is sent as "0".
     */
    public Disposable getPushText(int isOpen, int isLottery, String type, BaseCallBack baseCallBack) {
        GetRequest getRequest = (GetRequest) PixelHttp.get("yellowpage_v3/matrix_general/pixel_paint/msg")
                .urlParams("is_open", isOpen + "")
                .urlParams("is_lottery", isLottery + "")
                .urlParams("type", type)
                .urlParams("_token", getAuthToken());
        return getRequest.execute(baseCallBack);
    }



    /**
     * Takes the same parameters as getPushText but sends them to the notice path.
     */
    public Disposable getNotice(int isOpen, int isLottery, String type, BaseCallBack baseCallBack){
        GetRequest getRequest = (GetRequest) PixelHttp.get("yellowpage_v3/matrix_general/pixel_paint/notice")
                .urlParams("is_open", isOpen + "")
                .urlParams("is_lottery", isLottery + "")
                .urlParams("type", type)
                .urlParams("_token", getAuthToken());
        return getRequest.execute(baseCallBack);
    }


    /**
     * Builds the JSON body the same way as postPrizeInfo, but posts it to the award path.
     */
    public Disposable getLotteryAward(String json, BaseCallBack baseCallBack){

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody  = RequestBody.create(JSON,json);
        PostRequest postRequest = (PostRequest) PixelHttp.post("yellowpage_v3/matrix_general/pixel_paint/price/award")
                .urlParams("_token", getAuthToken())
                .requestBody(requestBody);
        return postRequest.execute(baseCallBack);
    }



    /**
     * Extracts the value after "auth_token=" up to the next ';' or the end of the cookie. Example:
     * for "sid=a; auth_token=xyz; path=/", start is 7, off is 18, end is 21, and the result is
     * "xyz". A missing cookie, an empty cookie or a cookie without the key gives "".
     */
    public static String getAuthToken() {
        String cookies = PrefEssentialUtil.getKeyString("seattle_tp_cookie", "");

        if (null == cookies) {
            return "";
        }
        String key = "auth_token=";
        int start = cookies.indexOf(key);
        if (start < 0) {
            return "";
        }
        // off points just past the 11-character key, at the first character of the value.
        int off = start + key.length();
        // The search for ';' starts at off, so separators earlier in the cookie are ignored.
        int end = cookies.indexOf(";", off);
        // If nothing follows the token, it runs to the end: "auth_token=xyz" gives "xyz".
        if (end < 0) {
            end = cookies.length();
        }

        return cookies.substring(off, end);
    }

    /**
     * Callers receive only errors and values; completion is not forwarded by HttpsObserver.
     */
    public interface ObserverCallBack<T> {
        void onError(Throwable error);
        void onNext(T data);

    }


    /**
     * s_fight is the first 10 characters of the MD5 of "puzzle_" plus the fight string, and it is
     * sent together with the raw fight value. The callback runs on the main thread; unsubscribing
     * the returned Subscription stops delivery.
     */
    public Subscription uploadFight(String fight, ObserverCallBack<BaseResponse<UploadFightResponse>> observerCallBack){
        String s_fight = MD5Util.getMD5("puzzle_" + fight).substring(0, 10);
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("s_fight", s_fight);
        bodyMap.put("fight", fight);
        bodyMap.put("game_type", "puzzle");
        // Converts milliseconds to whole seconds by integer division, so 12,345 ms becomes 12.
        long currentTime = System.currentTimeMillis() / 1000;
        GameCenterService gameCenterService = NetHandler.createService(GameCenterService.class);
        // subscribeOn moves the network work to the io scheduler, and observeOn moves callbacks to
        // the Android main thread, so the callback may touch views.
        return gameCenterService.uploadFight(getAuthToken(),currentTime,"v2",bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }




    /**
     * Adapts an rx Observer to ObserverCallBack. onCompleted does nothing, and every error and
     * value is passed on unchanged, so the wrapped callback must be non-null before the first
     * event arrives.
     */
    static class HttpsObserver<T> implements Observer<T> {


        ObserverCallBack<T> tObserverCallBack;
        public HttpsObserver(ObserverCallBack<T> tObserverCallBack){
            this.tObserverCallBack = tObserverCallBack;
        }


        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // The stack trace is printed before forwarding, so each failure is logged even if the
            // callback ignores it.
            e.printStackTrace();
            tObserverCallBack.onError(e);
        }

        @Override
        public void onNext(T t) {
            tObserverCallBack.onNext(t);
        }
    }

    /**
     * The caller's map is sent unchanged as the request data, along with the token and the time in
     * seconds.
     */
    public Subscription getBenefitLotteryReward(Map<String, Object> map, ObserverCallBack<BaseResponse<BenefitLotteryResult>> observerCallBack){


        long currentTime = System.currentTimeMillis() / 1000;
        BenefitService benefitService = NetHandler.createService(BenefitService.class);
        return benefitService.reward(getAuthToken(),currentTime,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));


    }


    /**
     * Passes the fixed argument "total" along with the token and the time.
     */
    public Subscription total(ObserverCallBack<BaseResponse<AwardTotalResult>> observerCallBack){


        long currentTime = System.currentTimeMillis() / 1000;
        BenefitService benefitService = NetHandler.createService(BenefitService.class);
        return benefitService.total(getAuthToken(),currentTime, "total")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));


    }

    /**
     * Only the token and the caller's phoneType are passed to the service.
     */
    public Subscription availableAwardList(String phoneType, ObserverCallBack<BaseResponse<BenefitNewBeeBoombResult>> observerCallBack) {
        long currentTime = System.currentTimeMillis () / 1000;
        BenefitService benefitService = NetHandler.createService (BenefitService.class);
        return benefitService.availableAwardList (getAuthToken (),phoneType)
                .subscribeOn (Schedulers.io ())
                .observeOn (AndroidSchedulers.mainThread ())
                .subscribe (new HttpsObserver<> (observerCallBack));
    }


    /**
     * The caller's map, the token and the time go to the service unchanged.
     */
    public Subscription postZeroLotteryExchange(Map<String, Object> map, ObserverCallBack<BaseResponse<ExchangeInfo>> observerCallBack){
        long currentTime = System.currentTimeMillis() / 1000;
        BenefitService benefitService = NetHandler.createService(BenefitService.class);
        return benefitService.postZeroLotteryExchange(getAuthToken(),currentTime, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * The phone type is chosen here: "all_phone" when GameLogic.isNewGiftAllPhone() is true and ""
     * otherwise, always together with "super_chip".
     */
    public Subscription getBenefitPrizeHistory(ObserverCallBack<BaseResponse<BenefitPrizeHistory>> observerCallBack){


        long currentTime = System.currentTimeMillis() / 1000;
        BenefitService benefitService = NetHandler.createService(BenefitService.class);
        return benefitService.getBenefitPrizeHistory(getAuthToken(),currentTime, GameLogic.isNewGiftAllPhone() ? "all_phone":"","super_chip")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));


    }

    /**
     * Same request as the overload above, but the caller supplies the phone type directly.
     */
    public Subscription getBenefitPrizeHistory(String phoneType, ObserverCallBack<BaseResponse<BenefitPrizeHistory>> observerCallBack){


        long currentTime = System.currentTimeMillis() / 1000;
        BenefitService benefitService = NetHandler.createService(BenefitService.class);
        return benefitService.getBenefitPrizeHistory(getAuthToken(),currentTime,phoneType,"super_chip")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));


    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both take the token-only overload; any
     * other source is passed as an extra argument.
     */
    public Subscription getBoomRemainTime(@Nullable String source, ObserverCallBack<BaseResponse<BenefitBoomTimeBean>> observerCallBack){

        if (TextUtils.isEmpty(source)) {
            BenefitService benefitService = NetHandler.createService(BenefitService.class);
            return benefitService.getBoomRemainTime(getAuthToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpsObserver<>(observerCallBack));
        }


        BenefitService benefitService = NetHandler.createService(BenefitService.class);
        return benefitService.getBoomRemainTime(getAuthToken(), source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    public Subscription getTabRandomSuperChips(ObserverCallBack<BaseResponse<TabRandomBeanList>> observerCallBack){

        BenefitService service = NetHandler.createService(BenefitService.class);
        // The version argument is the fixed "v2".
        return service.getTabRandomSuperChips(getAuthToken(),"v2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * The same currentTime value goes into both the signature and the request, so the two always
     * agree.
     */
    public Subscription exchangeUniversalPatch(Map<String, Object> bodyMap, ObserverCallBack<BaseResponse<UniversalPatchExchange>> observerCallBack) {
        long currentTime = System.currentTimeMillis() / 1000;
        String token = createSign("/yellowpage_v3/matrix_general/puzzle/super_chips_exchange",currentTime);
        BenefitService benefitService = NetHandler.createService (BenefitService.class);
        return benefitService.exchangeUniversalPatch (getAuthToken (),currentTime,token, bodyMap)
                .subscribeOn (Schedulers.io ())
                .observeOn (AndroidSchedulers.mainThread ())
                .subscribe (new HttpsObserver<> (observerCallBack));
    }

    public Subscription getSuperPrizeList(ObserverCallBack<BaseResponse<UniversalPatchPrizeList>> observerCallBack){

        BenefitService service = NetHandler.createService(BenefitService.class);
        return service.getSuperPrizeList(getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * The body is built from the bean's count, chipCode and position, so bean must be non-null;
     * the request is signed with the random_super_chips path and the current time.
     */
    public Subscription retrieveRandomSuperChipReward(TabRandomBean bean, ObserverCallBack<BaseResponse<TabRandomBean>> observerCallBack){
        long currentTime = System.currentTimeMillis() / 1000;
        String token = createSign("/yellowpage_v3/matrix_general/puzzle/random_super_chips",currentTime);
        Map<String,Object> bodyMap = new HashMap<>();
        bodyMap.put("count", bean.count);
        bodyMap.put("chip_code",bean.chipCode);
        bodyMap.put("position",bean.position);
        BenefitService service = NetHandler.createService(BenefitService.class);
        return service.retrieveRandomSuperChipReward(getAuthToken(),currentTime,token,"v2",bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Sends the caller's body with the version fixed at "v3.5".
     */
    public Subscription finishFight(Map<String,Object>bodyMap, ObserverCallBack<BaseResponse<FinishFightResult>> observerCallBack){
        long currentTime = System.currentTimeMillis() / 1000;
        BenefitService benefitService = NetHandler.createService(BenefitService.class);
        return benefitService.finishFight(getAuthToken(), currentTime, "v3.5", bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }
    /**
     * Builds the body from game_type "puzzle" and the mission number; the version comes from the
     * caller.
     */
    public Subscription finishFight(int mission, String version, ObserverCallBack<BaseResponse<FinishFightResult>> observerCallBack){
        long currentTime = System.currentTimeMillis() / 1000;
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("game_type", "puzzle");
        bodyMap.put("mission", mission);
        BenefitService benefitService = NetHandler.createService(BenefitService.class);
        return benefitService.finishFight(getAuthToken(), currentTime, version, bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Chains two requests. passLevelNotReward runs with "v3.5", and only a success response leads
     * to passGameReward, which is sent with the same body, the caller's version and a fresh
     * timestamp taken after the first reply. A failure in either step reaches
     * observerCallBack.onError.
     */
    public Subscription finishLevelWithReward(int mission, String version, ObserverCallBack<BaseResponse<FinishFightResult>> observerCallBack){
        long currentTime = System.currentTimeMillis() / 1000;
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("game_type", "puzzle");
        bodyMap.put("mission", mission);
        BenefitService benefitService = NetHandler.createService(BenefitService.class);
        return benefitService.passLevelNotReward(getAuthToken(), currentTime, "v3.5", bodyMap)
                .flatMap(new Func1<BaseResponse<FinishFightBean>, Observable<BaseResponse<FinishFightResult>>>() {
                    @Override
                    public Observable<BaseResponse<FinishFightResult>> call(BaseResponse<FinishFightBean> rBaseResponse) {
                        // All three conditions must hold: a resultCode of 2000 with a null result,
                        // or with isSuccess false, goes to the error branch instead of requesting
                        // the reward.
                        if (rBaseResponse.resultCode == 2000 && rBaseResponse.result != null && rBaseResponse.result.isSuccess) {
                            BenefitService benefitService = NetHandler.createService(BenefitService.class);
                            return benefitService.passGameReward(getAuthToken(), System.currentTimeMillis() / 1000, bodyMap, version);
                        }
                        // The error message carries the server's errMsg; a null errMsg is shown as
                        // "null".
                        return Observable.error(new Throwable("api access failed, error message:"+rBaseResponse.errMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Posts with version "v3.6" and returns the FinishFightBean itself, without requesting a
     * reward.
     */
    public Subscription finishLevel(int mission, ObserverCallBack<BaseResponse<FinishFightBean>> observerCallBack){
        long currentTime = System.currentTimeMillis() / 1000;
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("game_type", "puzzle");
        bodyMap.put("mission", mission);
        BenefitService benefitService = NetHandler.createService(BenefitService.class);
        return benefitService.passLevelNotReward(getAuthToken(), currentTime, "v3.6", bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Runs only the reward half of finishLevelWithReward; this service method takes the body
     * before the version.
     */
    public Subscription passGameReward(int mission, String version, ObserverCallBack<BaseResponse<FinishFightResult>> observerCallBack){
        long currentTime = System.currentTimeMillis() / 1000;
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("game_type", "puzzle");
        bodyMap.put("mission", mission);
        BenefitService benefitService = NetHandler.createService(BenefitService.class);
        return benefitService.passGameReward(getAuthToken(), currentTime, bodyMap, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Sends only the token and the time in seconds.
     */
    public Subscription getDoubleReward(ObserverCallBack<BaseResponse<FinishFightResult>> observerCallBack) {
        long currentTime = System.currentTimeMillis() / 1000;
        BenefitService benefitService = NetHandler.createService(BenefitService.class);
        return benefitService.getDoubleReward(getAuthToken(), currentTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }
    /**
     * The body holds the caller's type and coin count, and the version is fixed at "v3.5".
     */
    public Subscription getSendCoins(String type, int coins, ObserverCallBack<BaseResponse<SendCoins>> observerCallBack) {
        Map<String,Object> bodyMap = new HashMap<>();
        bodyMap.put("type", type);
        bodyMap.put("coins", coins);
        long currentTime = System.currentTimeMillis() / 1000;
        GameCenterService gameCenterService = NetHandler.createService(GameCenterService.class);
        return gameCenterService.sendCoins(getAuthToken(), currentTime, bodyMap, "v3.5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Sends no timestamp, only the token, the source and the fixed version "v3.5".
     */
    public Subscription getRewardInfo(String source, ObserverCallBack<BaseResponse<SendCoins>> observerCallBack) {

        GameCenterService gameCenterService = NetHandler.createService(GameCenterService.class);
        return gameCenterService.getRewardInfo(getAuthToken(), source,"v3.5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * source and count are stored in the body as Integer values, not strings.
     */
    public Subscription getCoupon(int source, int count, ObserverCallBack<BaseResponse<CouponInfo>> observerCallBack) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("source", source);
        bodyMap.put("count", count);
        long currentTime = System.currentTimeMillis() / 1000;
        GameCenterService gameCenterService = NetHandler.createService(GameCenterService.class);
        return gameCenterService.getCoupon(getAuthToken(), currentTime, bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Returns "v1" plus the first 10 characters of the MD5 of path, token and seconds joined
     * together. For example, path "/a", token "t" and time 100 hash the string "/at100". The token
     * is read again from preferences on every call.
     */
    public static String createSign(String url, long currentTime) {
        String s_fight = MD5Util.getMD5(url + ApiSevice.getAuthToken() + currentTime)
                .substring(0, 10);
        return "v1" + s_fight;
    }

    /**
     * fight is sent as a string, and s_fight uses the same "puzzle_" scheme as uploadFight, so the
     * same fight number gives the same s_fight in both calls.
     */
    public Subscription postDoubleReward(int fight, ObserverCallBack<BaseResponse<RewardCupsInfo>> observerCallBack) {
        long currentTime = System.currentTimeMillis() / 1000;
        Map<String,Object> bodyMap = new HashMap<>();
        String s_fight = MD5Util.getMD5("puzzle_" + fight).substring(0, 10);
        bodyMap.put("s_fight", s_fight);
        bodyMap.put("fight", fight + "");
        bodyMap.put("game_type", "puzzle");
        GameCenterService gameCenterService = NetHandler.createService(GameCenterService.class);
        return gameCenterService.doubleRewardCups(getAuthToken(), currentTime, bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    public Subscription refreshCoinInfo(ObserverCallBack<BaseResponse<UserProfile>> observerCallBack) {

        GameCenterService service = NetHandler.createService(GameCenterService.class);
        // Sends only the token and the fixed version "v4"; no timestamp is included.
        return service.refreshCoinInfo(getAuthToken(), "v4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

}
