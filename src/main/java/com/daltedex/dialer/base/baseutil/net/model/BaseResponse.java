package com.daltedex.dialer.base.baseutil.net.model;

import com.google.gson.annotations.SerializedName;

/** The game server's reply envelope: result_code 2000 means success, result holds the payload. */
public class BaseResponse<T> {
    @SerializedName("is_ios")
    public boolean isIos;
    /** Server time in seconds. */
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public T result;
    @SerializedName("req_id")
    public int reqId;
    /**
     * result is only meaningful when this is 2000.
     */
    @SerializedName("result_code")
    public int resultCode;
}
