/*
 * Retrofit declarations of the game-center endpoints, each returning an RxJava 1 Observable of a
 * BaseResponse envelope. Nothing is sent until a caller subscribes. Every call sends the user
 * token as the "_token" query parameter. POST calls add a long "_ts" query value and a JSON body
 * built from a caller's Map, and several calls also pass an "api_version" query value. Because
 * each path starts with "/", Retrofit resolves it against the root of the base URL's host, not
 * against the base URL's own path.
 */
package com.daltedex.module_pixelpaint.net.retrofit;

import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GameCenterService {
    /**
     * These constants are the literal query-parameter keys used by the annotations below, so
     * renaming a value changes what the server receives.
     */
    String PARAM_TOKEN = "_token";
    String PARAM_TS = "_ts";
    String PARAM_SIGN = "_sign";
    String PARAM_REWARD_TYPE = "reward_type";
    String PARAM_API_VERSION = "api_version";

    String PATH_UPLOAD_FIGHT = "/yellowpage_v3/matrix_general/crazy_vegas/upload_fight";
    String URL_CRAZY_EXTRA_CUPS = "/yellowpage_v3/matrix_general/crazy_vegas/extra_cups";
    String PATH_GET_REWARD_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/get_reward_info";
    String PATH_SEND_COINS = "/yellowpage_v3/matrix_general/crazy_vegas/send_coins";
    String PATH_COUPON = "/yellowpage_v3/matrix_general/crazy_vegas/coupon";

    /**
     * Despite its method name, this only reads the profile (chips, coins, cash, name, picture). It
     * sends token and API version with no timestamp.
     */
    @GET("/yellowpage_v3/matrix_general/crazy_vegas/user_profile")
    Observable<BaseResponse<UserProfile>> refreshCoinInfo(
            @Query(PARAM_TOKEN) String token,
            @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * The Map is serialized as the JSON request body, so its keys and value types must match what
     * the server expects for a fight upload.
     */
    @POST(PATH_UPLOAD_FIGHT)
    Observable<BaseResponse<UploadFightResponse>> uploadFight(
            @Query(PARAM_TOKEN) String token,
            @Query(PARAM_TS) long ts,
            @Query(PARAM_API_VERSION) String apiVersion,
            @Body Map<String, Object> body
    );

    /**
     * Unlike the other POST calls, this sends no api_version query parameter. The reply reports
     * whether the doubling succeeded and the resulting cup count.
     */
    @POST(URL_CRAZY_EXTRA_CUPS)
    Observable<BaseResponse<RewardCupsInfo>> doubleRewardCups(@Query(PARAM_TOKEN) String token,
                                                              @Query(PARAM_TS) long ts,
                                                              @Body Map<String, Object> body);

    /**
     * rewardType is passed through as the "reward_type" query value, and the reply uses the same
     * SendCoins model as sendCoins.
     */
    @GET(PATH_GET_REWARD_INFO)
    Observable<BaseResponse<SendCoins>> getRewardInfo(@Query(PARAM_TOKEN) String token,
                                                      @Query(PARAM_REWARD_TYPE) String rewardType,
                                                      @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * The literal path equals PATH_SEND_COINS. Parameter order has no effect on the request,
     * because Retrofit places each value by its annotation.
     */
    @POST("/yellowpage_v3/matrix_general/crazy_vegas/send_coins")
    Observable<BaseResponse<SendCoins>> sendCoins(
            @Query(PARAM_TOKEN) String token,
            @Query(PARAM_TS) long ts,
            @Body Map<String, Object> body,
            @Query(PARAM_API_VERSION) String apiVersion);

    @POST(PATH_COUPON)
    Observable<BaseResponse<CouponInfo>> getCoupon(@Query(PARAM_TOKEN) String token,
                                                   @Query(PARAM_TS) long ts,
                                                   @Body Map<String, Object> body);

}
