/*
 * Serializable pair of a success flag and message text.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import java.io.Serializable;

/**
 * Description：兑换是否成功
 */
public class ExchangeInfo implements Serializable {
    public boolean is_ok;
    public String msg;
}
