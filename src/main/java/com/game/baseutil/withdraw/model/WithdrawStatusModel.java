/*
 * Serializable Gson model of the user's withdrawal status: bound account identifiers, status code,
 * coupon count, frozen and available cash, coins, exchange rate, notification texts, and exchange
 * options together with the task progress toward each.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WithdrawStatusModel implements Serializable {
    @SerializedName("alipay_account_name")
    public String alipayName;
    /**
     * Mapped from weipay_account_name, while the WeChat nickname below comes from user_name.
     */
    @SerializedName("weipay_account_name")
    public String weipayOpenId;
    @SerializedName("user_name")
    public String weixinNickName;
    @SerializedName("withdraw_status")
    public int status;
    @SerializedName("withdraw_coupon_num")
    public int couponNum;
    @SerializedName("frozen_cash")
    public int frozenCash;
    @SerializedName("cash")
    public int allCash;
    @SerializedName("coins")
    public int coins;
    @SerializedName("exchange_list")
    public List<ExchangeInfo> exchangeList;
    @SerializedName("exchange_rate")
    public int exchangeRate;
    @SerializedName("notification_list")
    public List<String> notificationList;

    /**
     * One exchange option and the progress toward it: coupons needed, several status codes, and
     * required versus completed video views.
     */
    public static class ExchangeInfo implements Serializable {

        @SerializedName("need_withdraw_coupon_num")
        public int needCouponNum;
        @SerializedName("task_status")
        public int taskStatus;
        @SerializedName("order_status")
        public int orderStatus;
        @SerializedName("times_status")
        public int timesStatus;
        @SerializedName("need_watch_video_times")
        public int needWatchVideoTimes;
        @SerializedName("watch_video_times")
        public int watchVideoTimes;
        @SerializedName("coins_status")
        public int coinsStatus;

        /**
         * Has no SerializedName, so Gson matches it to a JSON key named exactly amount.
         */
        public int amount;
    }
}
