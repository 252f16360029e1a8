package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The ad endpoints of the game server. */
public interface AdService {

    /** The ad duration limits, as a JSON object. */
    @GET("/yellowpage_v3/matrix_general/crazy_vegas/ad_duration")
    Observable<BaseResponse<JsonObject>> getAdDuration(@Query("_token") String token);
}
