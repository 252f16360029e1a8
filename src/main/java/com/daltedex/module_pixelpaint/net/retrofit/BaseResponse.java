/*
 * Generic envelope that Gson fills from every server reply. The payload sits in result, typed by
 * T, and the status fields sit beside it. Callers check resultCode before they trust result;
 * CoinsSubscriber treats 2000 as success.
 */
package com.daltedex.module_pixelpaint.net.retrofit;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {
    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;

    /**
     * Stays null when the reply has no "result" key, so callers test it for null as well as
     * checking resultCode.
     */
    @SerializedName("result")
    public T result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;

    /**
     * Concatenates every field, and result goes through its own toString.
     */
    @Override
    public String toString() {
        return "BaseResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
