/*
 * Declares the Retrofit endpoints for benefit rewards, prize lists, activity timers, super-chip
 * tabs and exchanges, level-pass rewards and server time. Each returns an RxJava 1 Observable of
 * BaseResponse wrapping a model type. Paths and query-parameter names are String constants in the
 * same interface, so the annotations can use them. When a call's path is in
 * OkHttpRequestInterceptor's signing set and its URL already carries _token and _ts, that
 * interceptor appends a _sign parameter. The super-chip paths are not in that set, so those calls
 * take _sign as an explicit argument.
 */
package com.daltedex.module_pixelpaint.benefit;

import com.daltedex.module_pixelpaint.benefit.model.AwardTotalResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitBoomTimeBean;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitNewBeeBoombResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeHistory;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeListWrapper;
import com.daltedex.module_pixelpaint.benefit.model.ExchangeInfo;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightBean;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;
import com.daltedex.module_pixelpaint.benefit.model.GamePassInfo;
import com.daltedex.module_pixelpaint.benefit.model.TabRandomBean;
import com.daltedex.module_pixelpaint.benefit.model.TabRandomBeanList;
import com.daltedex.module_pixelpaint.benefit.model.UniversalPatchExchange;
import com.daltedex.module_pixelpaint.benefit.model.UniversalPatchPrizeList;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Interface fields are implicitly public static final, so the PATH_ and PARAM_ constants declared
 * after the methods are still compile-time constants usable in their annotations.
 */
public interface BenefitService {


    /**
     * The _ts value must fit in an int, because OkHttpRequestInterceptor parses it with
     * Integer.parseInt before signing it together with the path.
     */
    String PARAM_TOKEN = "_token";
    String PARAM_TS = "_ts";
    String PARAM_SIGN = "_sign";
    String PARAM_CHIP_TYPE = "chip_type";
    String PARAM_API_VERSION = "api_version";

    /**
     * PATH_REWARD is in the interceptor's signing set, so with _token and _ts present this POST
     * leaves with _sign added; SignPresenter sends a body whose type key selects the sign-in
     * award.
     */
    @POST(PATH_REWARD)
    Observable<BaseResponse<BenefitLotteryResult>> reward(@Query(PARAM_TOKEN) String authToken, @Query(PARAM_TS) long timestamp, @Body Map<String, Object> body);

    /**
     * Shares PATH_REWARD with reward, so the interceptor signs this GET too, but here type travels
     * as a query parameter instead of in a body.
     */
    @GET(PATH_REWARD)
    Observable<BaseResponse<AwardTotalResult>> total(@Query(PARAM_TOKEN) String authToken, @Query(PARAM_TS) long timestamp, @Query(PARAM_TYPE) String type);

    /**
     * history奖品列表
     */
    @GET(PATH_PRIZE_HISTORY)
    Observable<BaseResponse<BenefitPrizeHistory>> getBenefitPrizeHistory(
            @Query(PARAM_TOKEN) String authToken,
            @Query(PARAM_TS) long timestamp,
            @Query(PARAM_TYPE) String type,
            @Query(PARAM_CHIP_TYPE) String chipType);

    /**
     * 所有奖品列表
     * all
     */
    @GET(PATH_PRIZE_LIST)
    Observable<BaseResponse<BenefitPrizeListWrapper>> queryPrizeList(@Query(PARAM_TOKEN) String authToken, @Query(PARAM_PRIZE_TYPE) String type, @Query(PARAM_CHIP_TYPE) String chipType);

    /**
     * 获得活动剩余时间
     */
    @GET(PATH_BOOM_TIMER)
    Observable<BaseResponse<BenefitBoomTimeBean>> getBoomRemainTime(@Query(PARAM_TOKEN) String authToken);

        /**
         * 获得活动剩余时间
         */
    @GET(PATH_BOOM_TIMER)
    Observable<BaseResponse<BenefitBoomTimeBean>> getBoomRemainTime(@Query(PARAM_TOKEN) String authToken, @Query(PARAM_TYPE) String type);

    /**
     * 获得可用的奖品列表
     */
    @GET(PATH_AVAILABLE_AWARD_LIST)
    Observable<BaseResponse<BenefitNewBeeBoombResult>> availableAwardList(@Query(PARAM_TOKEN) String authToken, @Query(PARAM_TYPE) String type);

    /**
     * 胶囊上传闯关情况
     */
    @POST(PATH_FINISH_FIGHT)
    Observable<BaseResponse<FinishFightResult>> finishFight(@Query(PARAM_TOKEN) String authToken, @Query(PARAM_TS) long timestamp, @Query(PARAM_API_VERSION) String version, @Body Map<String, Object> body);

    /**
     * 随机超级碎片的工具tab
     */
    @GET(PATH_RANDOM_SUPER_CHIPS)
    Observable<BaseResponse<TabRandomBeanList>> getTabRandomSuperChips(
            @Query(PARAM_TOKEN) String authToken,
            @Query(PARAM_API_VERSION) String version
    );

    /**
     * 随机超级碎片的手动领取
     */
    @POST(PATH_RANDOM_SUPER_CHIPS)
    Observable<BaseResponse<TabRandomBean>> retrieveRandomSuperChipReward(
            @Query(PARAM_TOKEN) String authToken,
            @Query(PARAM_TS) long timestamp,
            @Query(PARAM_SIGN) String sign,
            @Query(PARAM_API_VERSION) String version,
            @Body Map<String, Object> body
            );

    /**
     * 获得超级碎片的可兑换奖品列表
     */

    @GET(PATH_SUPER_CHIPS_EXCHANGE)
    Observable<BaseResponse<UniversalPatchPrizeList>> getSuperPrizeList(@Query(PARAM_TOKEN) String authToken);

    /**
     * 使用超级碎片兑换奖品
     */
    @POST(PATH_SUPER_CHIPS_EXCHANGE)
    Observable<BaseResponse<UniversalPatchExchange>> exchangeUniversalPatch(
            @Query(PARAM_TOKEN) String authToken,
            @Query(PARAM_TS) long timestamp,
            @Query(PARAM_SIGN) String sign,
            @Body Map<String, Object> body
            );

    /**
     * 通关 获得通关奖励
     */
    @POST(PATH_GET_DOUBLE_REWARD)
    Observable<BaseResponse<FinishFightResult>> getDoubleReward(@Query(PARAM_TOKEN) String authToken, @Query(PARAM_TS) long timestamp);


    /**
     * 实体话零元抽奖，上传用户的填写信息
     */
    @POST(PATH_EXCHANGE_UPLOAD_USER_INFO)
    Observable<BaseResponse<ExchangeInfo>> postZeroLotteryExchange(@Query(PARAM_TOKEN) String authToken, @Query(PARAM_TS) long timestamp , @Body Map<String,Object> map);

    /**
     * 通关未领取奖励，兼容双倍
     */
    @POST(PATH_FINISH_FIGHT)
    Observable<BaseResponse<FinishFightBean>> passLevelNotReward(
            @Query(PARAM_TOKEN) String authToken,
            @Query(PARAM_TS) long timestamp,
            @Query(PARAM_API_VERSION) String version,
            @Body Map<String, Object> body
    );

    /**
     * 领取通关奖励
     */
    @POST("/yellowpage_v3/matrix_general/crazy_vegas/get_fight_reward")
    Observable<BaseResponse<FinishFightResult>> passGameReward(
            @Query(PARAM_TOKEN) String authToken,
            @Query(PARAM_TS) long timestamp,
            @Body Map<String, Object> body,
            @Query(PARAM_API_VERSION) String version
    );

    /**
     * 获取关卡通关信息
     */
    @GET("/yellowpage_v3/matrix_general/crazy_vegas/get_game_info")
    Observable<BaseResponse<GamePassInfo>>getGameInfo(@Query(PARAM_TOKEN)String authToken, @Query("game_type")String type);

    /**
     * Returns an untyped BaseResponse; SignPresenter reads only its timestamp field, as seconds.
     * It sends no token, and its path is not in the signing set, so it goes out unsigned.
     */
    @GET("/yellowpage_v3/time")
    Observable<BaseResponse> queryServerTime();

    /**
     * Substituted by OkHttpRequestInterceptor for paths in its debug set when the build is a debug
     * build; TEST_SUPER_HOST holds the same value.
     */
    String TEST_HOST = "http://203.0.113.10:41240";
    String TEST_SUPER_HOST = "http://203.0.113.10:41240";

    // 英雄榜
    String SUPER_CHIP = "super_chip";
    String SUPER_CHIP_FOR_PUZZLE = "puzzle4super_chip";

    /**
     * 小红帽获得奖品的类型(signin, week, month,第二次抽奖 hard_level_gift)
     * chip_type: baby_chip， 英雄榜
     */

    String PATH_REWARD = "/yellowpage_v3/matrix_general/idiom_master/benefit/award";

    /**
     * history奖品列表
     */
    String PATH_PRIZE_HISTORY = "/yellowpage_v3/matrix_general/idiom_master/benefit/history";

    /**
     * 所有奖品列表
     * all
     */
    String PATH_PRIZE_LIST = "/yellowpage_v3/matrix_general/idiom_master/benefit/prize_list";

    /**
     * Used only by queryPrizeList; the other typed calls in this interface send the plain type
     * key.
     */
    String PARAM_PRIZE_TYPE = "prize_type";
    String PARAM_TYPE = "type";

    /**
     * Both getBoomRemainTime overloads hit this path; the one-argument form sends no type
     * parameter at all.
     */
    String PATH_BOOM_TIMER = "/yellowpage_v3/matrix_general/idiom_master/benefit/activity_left_time";

    /**
     * 新手炸弹
     */
    String PATH_AVAILABLE_AWARD_LIST = "/yellowpage_v3/matrix_general/idiom_master/benefit/avaliable_award_list";


    /**
     * Shared by finishFight and passLevelNotReward, which send the same parameters and differ only
     * in the response model Gson fills; the path is in the interceptor's signing set.
     */
    String PATH_FINISH_FIGHT = "/yellowpage_v3/matrix_general/crazy_vegas/finish_fight";

    /**
     * 随机超级碎片的工具tab
     */
    String PATH_RANDOM_SUPER_CHIPS = "/yellowpage_v3/matrix_general/puzzle/random_super_chips";

    /**
     * 超级碎片兑换
     */
    String PATH_SUPER_CHIPS_EXCHANGE= "/yellowpage_v3/matrix_general/puzzle/super_chips_exchange";

    /**
     * 零元抽奖上传的信息接口
     */
    String PATH_EXCHANGE_UPLOAD_USER_INFO = "/yellowpage_v3/matrix_general/idiom_master/common/upload_user_info";

    String PATH_UPLOAD_FIGHT = "/yellowpage_v3/matrix_general/idiom_master/zero/upload_fight";

    /**
     * getDoubleReward posts here with only _token and _ts, which is exactly the minimum of two
     * query parameters the interceptor needs before it signs.
     */
    String PATH_GET_DOUBLE_REWARD = "/yellowpage_v3/matrix_general/crazy_vegas/get_double_reward";
}
