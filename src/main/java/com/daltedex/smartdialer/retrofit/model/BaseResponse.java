package com.daltedex.smartdialer.retrofit.model;

/** The game server's reply envelope, under the name this app's services use. */
public class BaseResponse<T> extends com.daltedex.dialer.base.baseutil.net.model.BaseResponse<T> {
}
