/*
 * Retrofit declarations of the gift-rain calls, each returning an rx Observable of a BaseResponse.
 * A GET on the rain path reads the state, and a POST on the same path starts a rain.
 * add_lucky_value raises luck, and send_coins claims the prize with a body of parameters. Every
 * call passes the token as a query parameter; the POST calls also pass a timestamp.
 */
package com.daltedex.smartdialer.giftrain.data;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The gift rain endpoints of the game server; the rain's prizes are claimed through send_coins. */
public interface RainService {

    /**
     * Shared by the get, start and add-lucky calls; send_coins sits beside it under crazy_vegas.
     */
    String PATH_RAIN = "/yellowpage_v3/matrix_general/crazy_vegas/red_packet_rain";

    @GET(PATH_RAIN)
    Observable<BaseResponse<RainInfoResult>> getRainData(@Query("_token") String token);

    @POST(PATH_RAIN)
    Observable<BaseResponse<RainStartResult>> startRain(@Query("_token") String token, @Query("_ts") long ts);

    @POST(PATH_RAIN + "/add_lucky_value")
    Observable<BaseResponse<LuckyInfoResult>> addLucky(@Query("_token") String token, @Query("_ts") long ts);

    /**
     * params goes out as the request body through the converter; api_version is sent as a query
     * parameter.
     */
    @POST("/yellowpage_v3/matrix_general/crazy_vegas/send_coins")
    Observable<BaseResponse<GetRewardResult>> getRainReward(@Query("_token") String token, @Query("_ts") long ts,
                                                            @Body Map<String, Object> params,
                                                            @Query("api_version") String apiVersion);
}
