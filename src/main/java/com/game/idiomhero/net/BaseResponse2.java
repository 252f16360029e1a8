package com.game.idiomhero.net;

/**
 * Common envelope for game API replies. resultCode 2000 means success. The interceptor also reacts
 * to 4006 and 4003.
 */
public class BaseResponse2<T> {

    @com.google.gson.a.c(a = "is_ios")
    public boolean isIos;

    /**
     * This holds server time in seconds. The interceptor re-signs with it when the code is 4006.
     */
    @com.google.gson.a.c(a = "timestamp")
    public int timestamp;

    @com.google.gson.a.c(a = "err_msg")
    public String errMsg;

    @com.google.gson.a.c(a = "result")
    public T result;

    @com.google.gson.a.c(a = "req_id")
    public int reqId;

    @com.google.gson.a.c(a = "result_code")
    public int resultCode;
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
