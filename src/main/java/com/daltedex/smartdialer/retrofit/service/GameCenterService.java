/*
 * Declares the HTTP endpoints of a game-center backend for Retrofit, which builds the
 * implementation at runtime: user profile and rank, chips and cups, sign-in, rewards, the fortune
 * wheel, prizes and withdraw coupons. Nearly every method returns an RxJava Observable of
 * BaseResponse<T>, where T is the model that the response's data is parsed into. Every method
 * except queryServerTime sends the session token as the _token query parameter. Reads are GETs
 * with query parameters only. Writes are POSTs that usually add a _ts timestamp, sometimes a _sign
 * signature, and a Map body for the payload.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.gamecenter.model.AssetDetails;
import com.daltedex.smartdialer.gamecenter.model.GameBodyInfo;
import com.daltedex.smartdialer.gamecenter.model.GamePassInfo;
import com.daltedex.smartdialer.gamecenter.model.HomeBoxInfo;
import com.daltedex.smartdialer.gamecenter.model.HomeRedpacketBoombInfo;
import com.daltedex.smartdialer.gamecenter.model.OfflineRewardBean;
import com.daltedex.smartdialer.gamecenter.model.OfflineRewardConfigBean;
import com.daltedex.smartdialer.gamecenter.model.PrizeHistory;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;
import com.daltedex.smartdialer.gamecenter.model.RankingData;
import com.daltedex.smartdialer.gamecenter.model.RewardNotiList;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.gamecenter.model.WheelPanItem;
import com.daltedex.smartdialer.gamecenter.model.WheelPanList;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninInfo;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninReward;
import com.daltedex.smartdialer.guesssong.ChallengeBean;
import com.daltedex.smartdialer.guesssong.ShowRingModel;
import com.daltedex.smartdialer.model.net.AwardCups;
import com.daltedex.smartdialer.model.net.ChipInfo;
import com.daltedex.smartdialer.model.net.FightReward;
import com.daltedex.smartdialer.model.net.GameListInfo;
import com.daltedex.smartdialer.model.net.HomeActivityInfo;
import com.daltedex.smartdialer.model.net.RedeemPrizeInfo;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.baseutil.withdraw.model.UpgradeRewardData;
import com.game.baseutil.withdraw.model.WithdrawCoinRankingInfoBean;
import com.game.idiomhero.model.AwardChipsInfo;
import com.game.idiomhero.model.ChipInfo2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface GameCenterService {

    /**
     * Query keys shared by the annotations below; they must be compile-time String constants
     * because Java annotation values cannot be computed at runtime.
     */
    String PARAM_TOKEN = "_token";
    String PARAM_SIGN = "_sign";
    /**
     * Signed methods take the timestamp and signature as plain arguments, so the caller must
     * compute the signature before the call; this interface does not compute it.
     */
    String PARAM_TS = "_ts";
    String PARAM_API_VERSION = "api_version";
    String PARAM_SOURCE = "source";
    String PARAM_GAME_TYPE = "game_type";
    /**
     * These two short keys are used only by getMatchedRes.
     */
    String PARAM_M = "m";
    String PARAM_I = "i";
    /**
     * Each path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path segment in that base URL.
     */
    String PATH_GET_USER_PROFILE = "/yellowpage_v3/matrix_general/crazy_vegas/user_profile";
    String PATH_USER_RANK = "/yellowpage_v3/matrix_general/crazy_vegas/user_rank";
    String PATH_CHIP_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/next_chip_info";
    String PATH_AWARD_CHIPS = "/yellowpage_v3/matrix_general/crazy_vegas/award_chips";
    String PATH_ADD_CUPS = "/yellowpage_v3/matrix_general/crazy_vegas/cups";
    String PATH_CHIPS_PATH = "/yellowpage_v3/matrix_general/crazy_vegas/chips_path";
    /**
     * Same path as PATH_GET_USER_PROFILE; only the HTTP method tells the calls apart, GET in
     * getUserProfile versus POST in modifyUserInfo and modifyUserInfoSync.
     */
    String PATH_MODIFY_USER_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/user_profile";
    String PATH_GET_ENCRYPT_UID = "/yellowpage_v3/matrix_general/get_encrypt_uid";
    String PATH_GET_MATCHED_RES = "/yellowpage_v3/matrix_general/get_matched_res";
    String PATH_GAME_LIST = "/yellowpage_v3/matrix_general/crazy_vegas/game_list";
    String PATH_GET_SIGNIN_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/get_signin_info";
    String PATH_SIGNIN = "/yellowpage_v3/matrix_general/crazy_vegas/signin";
    /**
     * Shared by getRedpacketBoombInfo and getOfflineConfig, which differ only in the reward_type
     * they send and the model they parse the reply into.
     */
    String PATH_GET_REWARD_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/get_reward_info";
    String PATH_GET_DOUBLE_REWARD = "/yellowpage_v3/matrix_general/crazy_vegas/get_double_reward";
    String PATH_SEND_COINS = "/yellowpage_v3/matrix_general/crazy_vegas/send_coins";
    String PATH_GET_PROPERTY_HISTORY = "/yellowpage_v3/matrix_general/crazy_vegas/get_property_history";
    String POST_REWARD_COUPON = "/yellowpage_v3/matrix_general/crazy_vegas/coupon";
    String PATH_UPLOAD_FIGHT = "/yellowpage_v3/matrix_general/crazy_vegas/upload_fight";
    String PATH_FINISH_FIGHT = "/yellowpage_v3/matrix_general/crazy_vegas/finish_fight";
    String PATH_GET_PRIZE_NOTI = "/yellowpage_v3/matrix_general/crazy_vegas/get_prize_noti";
    String PATH_GAME_LIST_CONFIG = "/yellowpage_v3/matrix_general/crazy_vegas/game_list_config";
    String PATH_OFFLINE_REWARD = "/yellowpage_v3/matrix_general/crazy_vegas/offline_reward";
    String PATH_WHEEL_PAN_LIST = "/yellowpage_v3/matrix_general/crazy_vegas/get_wheel_of_fortune";
    String PATH_WHEEL_PAN_PLAY = "/yellowpage_v3/matrix_general/crazy_vegas/play_wheel_of_fortune";
    String PATH_REDEEM_PRIZE = "/yellowpage_v3/matrix_general/crazy_vegas/redeem_prize";
    /**
     * Unlike the other paths here, this one sits under idiom_master instead of crazy_vegas.
     */
    String PATH_PRIZE_HISTORY = "/yellowpage_v3/matrix_general/idiom_master/benefit/history";
    String PATH_PARTICIPATE_WITHDRAW_COUPON = "/yellowpage_v3/matrix_general/crazy_vegas/participate_withdraw_coupon";
    String PATH_EZUPGRADE_WITHDRAW_COUPON = "/yellowpage_v3/matrix_general/crazy_vegas/ezupgrade_withdraw_coupon";
    String PATH_GET_WITHDRAW_COUPON_RANK = "/yellowpage_v3/matrix_general/crazy_vegas/get_withdraw_coupon_rank";

    /**
     * No annotation binds this value; each method takes the api_version string as an argument, and
     * this constant is a value for that argument.
     */
    String API_VERSION_USER_PROFILE = "v2";

    /**
     * The Observable is cold: the RxJava call adapter sends the request only on subscribe and
     * sends a fresh request for each new subscription.
     */
    @GET(PATH_GET_USER_PROFILE)
    Observable<BaseResponse<UserProfile>> getUserProfile(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion);

    @GET(PATH_USER_RANK)
    Observable<BaseResponse<RankingData>> getUserRank(@Query(PARAM_TOKEN) String token, @Query(PARAM_GAME_TYPE) String gameType);

    @GET(PATH_GAME_LIST)
    Observable<BaseResponse<GameListInfo>> queryGameList(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * The path is written inline instead of as a constant, but the same absolute-path rule
     * applies.
     */
    @GET("/yellowpage_v3/matrix_general/crazy_vegas/prize_list")
    Observable<BaseResponse<PrizeListWrapper>> queryPrizeList(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion);

    @GET("/yellowpage_v3/matrix_general/crazy_vegas/get_game_info")
    Observable<BaseResponse<GamePassInfo>> getGameInfo(@Query(PARAM_TOKEN) String token, @Query(PARAM_GAME_TYPE) String gameType);

    @GET("/yellowpage_v3/matrix_general/crazy_vegas/song_info")
    Observable<BaseResponse<ChallengeBean>> getChallengeInfo(@Query(PARAM_TOKEN) String token);

    /**
     * This call uses another path family and returns ShowRingModel directly, without the
     * BaseResponse wrapper; the QueryMap entries are appended as extra query parameters next to
     * page and search_text.
     */
    @GET("/national_ringtone/search_ring_tone")
    Observable<ShowRingModel> searchRingList(@Query(PARAM_TOKEN) String token, @Query("page") int page, @Query("search_text") String paramText, @QueryMap Map<String, String> map);

    @GET(PATH_CHIP_INFO)
    Observable<BaseResponse<ChipInfo>> getChipInfo(@Query(PARAM_TOKEN) String token);

    /**
     * A signed write. The timestamp and signature go in the query string, while the payload map
     * goes in the body and is serialized by the configured converter.
     */
    @POST(PATH_AWARD_CHIPS)
    Observable<BaseResponse<AwardChipsInfo>> awardChips(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long timestamp, @Query(PARAM_SIGN) String signature, @Body Map<String, Object> paramMap);

    /**
     * The api_version argument comes after the body, but Retrofit binds each parameter by its
     * annotation, not its position, so the order has no effect on the request.
     */
    @POST(PATH_ADD_CUPS)
    Observable<BaseResponse<AwardCups>> endGame(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long timestamp, @Query(PARAM_SIGN) String signature, @Body Map<String, Object> paramMap, @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * The page argument selects which page of chip-path results the server returns.
     */
    @GET(PATH_CHIPS_PATH)
    Observable<BaseResponse<ChipsPathResult>> getChipPath(@Query(PARAM_TOKEN) String token, @Query("page") int pageNo, @Query(PARAM_API_VERSION) String apiVersion);

    @GET(PATH_GET_ENCRYPT_UID)
    Observable<BaseResponse<EncryptUidResult>> getEncryptUid(@Query(PARAM_TOKEN) String token);

    @GET(PATH_GET_MATCHED_RES)
    Observable<BaseResponse<MatchedResResult>> getMatchedRes(@Query(PARAM_TOKEN) String token, @Query(PARAM_I) String i, @Query(PARAM_M) String m);

    /**
     * Sends _ts and api_version but no _sign.
     */
    @POST(PATH_MODIFY_USER_INFO)
    Observable<BaseResponse<UserInfo>> modifyUserInfo(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) int timestamp, @Query(PARAM_API_VERSION) String apiVersion, @Body Map<String, Object> paramMap);

    /**
     * Blocking twin of modifyUserInfo. The returned Call sends nothing until execute() or
     * enqueue(). Android rejects network I/O on the main thread, so execute() must run elsewhere.
     * A Call can run only once; clone it to retry.
     */
    @POST(PATH_MODIFY_USER_INFO)
    Call<BaseResponse<UserInfo>> modifyUserInfoSync(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) int timestamp, @Query(PARAM_API_VERSION) String apiVersion, @Body Map<String, Object> paramMap);

    @GET(" /yellowpage_v3/matrix_general/crazy_vegas/activity_info")
    Observable<BaseResponse<HomeActivityInfo>> getHomeActivityInfo(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * The only endpoint that sends no token at all. The raw BaseResponse leaves its data untyped.
     */
    @GET("/yellowpage_v3/time")
    Observable<BaseResponse> queryServerTime();

    @GET("/yellowpage_v3/matrix_general/crazy_vegas/treasure_box")
    Observable<BaseResponse<HomeBoxInfo>> getBoxInfo(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion);

    @GET(PATH_GET_SIGNIN_INFO)
    Observable<BaseResponse<SigninInfo>> getSigninInfo(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * Two overloads post to the same sign-in path: this one sends no body, and the next one adds a
     * payload map.
     */
    @POST(PATH_SIGNIN)
    Observable<BaseResponse<SigninReward>> signin(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion, @Query(PARAM_TS) long ts);

    @POST(PATH_SIGNIN)
    Observable<BaseResponse<SigninReward>> signin(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion, @Query(PARAM_TS) long ts, @Body Map<String, Object> paramMap);

    /**
     * Both this method and getOfflineConfig hit the same URL, so the caller must pass the
     * reward_type whose reply fits the chosen result type; otherwise parsing yields the wrong
     * shape.
     */
    @GET(PATH_GET_REWARD_INFO)
    Observable<BaseResponse<HomeRedpacketBoombInfo>> getRedpacketBoombInfo(@Query(PARAM_TOKEN) String token, @Query("reward_type") String reward_type, @Query(PARAM_API_VERSION) String apiVersion);

    @GET(PATH_GET_REWARD_INFO)
    Observable<BaseResponse<OfflineRewardConfigBean>> getOfflineConfig(@Query(PARAM_TOKEN) String token, @Query("reward_type") String reward_type, @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * Signature comes before timestamp here, unlike the other signed calls, which is harmless
     * because binding follows annotations.
     */
    @POST(PATH_OFFLINE_REWARD)
    Observable<BaseResponse<OfflineRewardBean>> postOfflineReard(@Query(PARAM_TOKEN) String token, @Query(PARAM_SIGN) String signature, @Query(PARAM_TS) long ts, @Body Map<String, Object> paramMap);

    @POST(PATH_GET_DOUBLE_REWARD)
    Observable<BaseResponse<FightReward>> getDoubleReward(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long timestamp, @Query(PARAM_SIGN) String signature, @Body Map<String, Object> paramMap, @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * Carries a timestamp but no signature.
     */
    @POST(PATH_SEND_COINS)
    Observable<BaseResponse<SendCoins>> sendCoins(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long timestamp, @Body Map<String, Object> paramMap, @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * Paged read: page picks the page index and page_num the number of entries per page.
     */
    @GET(PATH_GET_PROPERTY_HISTORY)
    Observable<BaseResponse<AssetDetails>> getPropertyHistory(@Query(PARAM_TOKEN) String token, @Query("page") int pageIndex, @Query("page_num") int pageSize, @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * Posts only the token and body, with no timestamp, signature or api_version.
     */
    @POST(POST_REWARD_COUPON)
    Observable<BaseResponse<SendCoins>> sendCoupon(@Query(PARAM_TOKEN) String token, @Body Map<String, Object> paramMap);

    @POST(PATH_UPLOAD_FIGHT)
    Observable<BaseResponse<ChipInfo2>> uploadFight(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long timestamp, @Query(PARAM_API_VERSION) String apiVersion, @Body Map<String, Object> paramMap);

    @POST(PATH_FINISH_FIGHT)
    Observable<BaseResponse<FightReward>> finishFight(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long timestamp, @Query(PARAM_SIGN) String signature, @Body Map<String, Object> paramMap, @Query(PARAM_API_VERSION) String apiVersion);

    @GET(PATH_GET_PRIZE_NOTI)
    Observable<BaseResponse<RewardNotiList>> getRewardNoti(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion);

    @GET(PATH_WHEEL_PAN_LIST)
    Observable<BaseResponse<WheelPanList>> wheelOfFortune(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * A POST with no body; only the token and api version are sent.
     */
    @POST(PATH_WHEEL_PAN_PLAY)
    Observable<BaseResponse<WheelPanItem>> wheelPlay(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVeorsion);

    @GET(PATH_GAME_LIST_CONFIG)
    Observable<BaseResponse<GameBodyInfo>> queryGameListConfig(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion, @Query("user_version") String userVersion);

    /**
     * Signed redemption with the same query fields as awardChips plus api_version.
     */
    @POST(PATH_REDEEM_PRIZE)
    Observable<BaseResponse<RedeemPrizeInfo>> redeemPrize(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long timestamp, @Query(PARAM_SIGN) String signature, @Query(PARAM_API_VERSION) String apiVersion, @Body Map<String, Object> paramMap);

    /**
     * A GET that still sends _ts, though no signature.
     */
    @GET(PATH_PRIZE_HISTORY)
    Observable<BaseResponse<PrizeHistory>> getBenefitPrizeHistory(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long timestamp);

    /**
     * Body-less POST whose reply is parsed as UserInfo.
     */
    @POST(PATH_PARTICIPATE_WITHDRAW_COUPON)
    Observable<BaseResponse<UserInfo>> applyWithdrawCoupon(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion);

    @GET(PATH_EZUPGRADE_WITHDRAW_COUPON)
    Observable<BaseResponse<UpgradeRewardData>> getEzUpgradeWithdrawCoupon(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion);

    @GET(PATH_GET_WITHDRAW_COUPON_RANK)
    Observable<BaseResponse<WithdrawCoinRankingInfoBean>> getWithdrawCoinRankingInfo(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion);
}
