/*
 * Generic envelope that Gson fills from a JSON reply: T carries the payload for each endpoint,
 * while the result code, error message and server timestamp are shared and are read by the signing
 * interceptor.
 */
package com.game.idiomhero.net;

public class BaseResponse2<T> {

    @com.google.gson.annotations.SerializedName("is_ios")
    public boolean isIos;

    @com.google.gson.annotations.SerializedName("timestamp")
    public int timestamp;

    @com.google.gson.annotations.SerializedName("err_msg")
    public String errMsg;

    @com.google.gson.annotations.SerializedName("result")
    public T result;

    @com.google.gson.annotations.SerializedName("req_id")
    public int reqId;

    @com.google.gson.annotations.SerializedName("result_code")
    public int resultCode;
    /**
     * Only result code 2000 counts as success; any other value fails, including 0 when the key is
     * missing.
     */
    public boolean isSuccess(){
        return resultCode == 2000;
    }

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
