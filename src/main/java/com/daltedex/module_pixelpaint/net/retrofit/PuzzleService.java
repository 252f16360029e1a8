/*
 * Retrofit declaration for fetching puzzle configuration. The payload is left as a Gson JsonObject
 * tree for the caller to parse.
 */
package com.daltedex.module_pixelpaint.net.retrofit;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PuzzleService {
    String PARAM_TOKEN = "_token";

    /**
     * Sends the token, a "version" string and an integer "ez_param" as query parameters on the
     * request.
     */
    @GET("/yellowpage_v3/matrix_general/get_pintu_config")
    Observable<BaseResponse<JsonObject>> getDateSource(@Query(PARAM_TOKEN) String _token,
                                                         @Query("version") String version,
                                                         @Query("ez_param") int ez_param);
}
