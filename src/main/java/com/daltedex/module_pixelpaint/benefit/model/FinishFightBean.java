package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

/**
 * Description：结束翻牌步数的结果
 */
public class FinishFightBean {

    /**
     * 是否提交成功
     */
    @SerializedName("res")
    public boolean isSuccess;
    /**
     * 是否触发提现券上限
     */
    @SerializedName("reach_withdraw_coupon_limit")
    public boolean isReachLimit;
    /**
     * 用户累计提现金币数
     */
    @SerializedName("communicated_coins")
    public int userFetchTotalCoins;

}
