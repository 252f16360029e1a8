/*
 * Declares the withdraw endpoints as Retrofit methods that return RxJava Observables of
 * BaseResponse, each authenticated by the _token query. Callers choose the schedulers themselves,
 * as WithdrawActivity does with the network executor and the main thread.
 */
package com.game.baseutil.withdraw;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.game.baseutil.withdraw.model.CouponCenterDataBean;
import com.game.baseutil.withdraw.model.WithdrawInfoModel;
import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The withdraw endpoints of the game server. */
public interface WithdrawService {

    @GET("/yellowpage_v3/matrix_general/crazy_vegas/withdraw_status")
    Observable<BaseResponse<WithdrawInfoModel>> getWithdrawStatus(@Query("_token") String token,
                                                                   @Query("api_version") int apiVersion);

    @GET("/yellowpage_v3/matrix_general/crazy_vegas/coupon_center")
    Observable<BaseResponse<CouponCenterDataBean>> getCouponCenter(@Query("_token") String token);

    /**
     * The WithdrawParam body is serialized by the converter that NetHandler configures; _ts is
     * whatever timestamp the caller passes.
     */
    @POST("/yellowpage_v3/matrix_general/crazy_vegas/request_withdraw")
    Observable<BaseResponse<JsonObject>> requestWithdraw(@Query("_token") String token, @Query("_ts") long timestamp,
                                                         @Body WithdrawParam param);
}
