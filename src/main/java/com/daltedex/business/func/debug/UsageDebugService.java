package com.daltedex.business.func.debug;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The debug activation request: the device's data is posted to the server's base address, which
 * answers with the new token in its Location header.
 */
interface UsageDebugService {

    /**
     * The path "." posts to the base address itself. Result delivers a failed request as a value
     * and keeps the response headers.
     */
    @POST(".")
    Observable<Result<Void>> activate(@Body RequestBody body);
}
