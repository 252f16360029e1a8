/*
 * Retrofit interface for the game server endpoints, each returning an rx Observable of a
 * BaseResponse2 envelope with its own payload type. Token and timestamp travel as the _token and
 * _ts query parameters. For paths in SignInterceptor's set, the interceptor signs with exactly
 * those values, so the timestamp passed here becomes the signed one.
 */
package com.game.idiomhero.net;

import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.game.idiomhero.model.AnswerCoinInfo;
import com.game.idiomhero.model.AwardChipsInfo;
import com.game.idiomhero.model.BenefitInfo;
import com.game.idiomhero.model.ChipInfo2;
import com.game.idiomhero.model.ExchangeResult;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SignService {

    /**
     * Signed path; the params map is serialized as the JSON body, and api_version is an int here
     * rather than a string.
     */
    @POST("/yellowpage_v3/matrix_general/crazy_vegas/award_chips")
    Observable<BaseResponse2<AwardChipsInfo>> awardChips(@Query("_token") String authToken, @Query("_ts") long timestamp,
                                                                @Query("api_version") int apiVersion, @Body Map<String, Object> params);

    /**
     * Not in the signed set, so no _ts is sent and the interceptor forwards it unchanged.
     */
    @GET("/yellowpage_v3/matrix_general/crazy_vegas/get_game_info")
    Observable<BaseResponse2<ChipInfo2>> getGameInfo(@Query("_token") String authToken, @Query("game_type") String gameType);

    /**
     * Also unsigned; reward_type is a free string chosen by the caller, and api_version is a
     * string.
     */
    @GET("/yellowpage_v3/matrix_general/crazy_vegas/get_reward_info")
    Observable<BaseResponse2<AnswerCoinInfo>> getShowCoinInfo(@Query("_token") String authToken,
                                                        @Query("reward_type") String rewardType,
                                                        @Query("api_version") String apiVersion);

    /**
     * Signed path; api_version comes last, which is where SignManager passes answerType.
     */
    @POST("/yellowpage_v3/matrix_general/crazy_vegas/get_fight_reward")
    Observable<BaseResponse2<ChipInfo2>> passGameReward(@Query("_token") String authToken, @Query("_ts") long timestamp,
                                                        @Body Map<String, Object> params,
                                                        @Query("api_version") String apiVersion);


    /**
     * Same finish_fight path as passLevelNotReward but decoded into a ChipInfo2 payload instead of
     * ExchangeResult; SignManager only calls passLevelNotReward.
     */
    @POST("/yellowpage_v3/matrix_general/crazy_vegas/finish_fight")
    Observable<BaseResponse2<ChipInfo2>> passLevel(@Query("_token") String authToken, @Query("_ts") long timestamp,
                                                   @Query("api_version") String apiVersion, @Body Map<String, Object> params);


    @POST("/yellowpage_v3/matrix_general/crazy_vegas/finish_fight")
    Observable<BaseResponse2<ExchangeResult>> passLevelNotReward(@Query("_token") String authToken, @Query("_ts") long timestamp,
                                                                                     @Query("api_version") String apiVersion,
                                                                                     @Body Map<String, Object> params);


    @GET("/yellowpage_v3/matrix_general/crazy_vegas/user_profile")
    Observable<BaseResponse2<UserProfile>> refreshCoinInfo(@Query("_token") String authToken,
                                                                 @Query("api_version") String apiVersion);

    /**
     * Signed path with no body and no api_version; the signature covers only the path, token and
     * timestamp.
     */
    @POST("/yellowpage_v3/matrix_general/crazy_vegas/get_double_reward")
    Observable<BaseResponse2<ChipInfo2>> doubleRewardCups(@Query("_token") String authToken,
                                                          @Query("_ts") long timestamp);

    /**
     * Uses a different path prefix and is absent from the signed set, so it carries only the
     * token.
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/benefit/prize_list")
    Observable<BaseResponse2<BenefitInfo>> queryPrizeList(@Query("_token") String authToken);

    /**
     * Signed path; params become the JSON body and api_version follows as a query value.
     */
    @POST("/yellowpage_v3/matrix_general/crazy_vegas/send_coins")
    Observable<BaseResponse2<SendCoins>> sendCoins(@Query("_token") String authToken,
                                                         @Query("_ts") long timestamp,
                                                         @Body Map<String, Object> params,
                                                         @Query("api_version") String apiVersion);
}
