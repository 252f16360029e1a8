package com.game.baseutil.withdraw.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * Withdraw status response; it has its own ExchangeInfo type, separate from the one in
 * WithdrawInfoModel.
 */
public class WithdrawStatusModel implements Serializable {
    @c(a = "alipay_account_name")
    public String alipayName;
    /**
     * The "weipay_account_name" key is stored in weipayOpenId, while "user_name" is stored in
     * weixinNickName.
     */
    @c(a = "weipay_account_name")
    public String weipayOpenId;
    @c(a = "user_name")
    public String weixinNickName;
    @c(a = "withdraw_status")
    public int status;
    @c(a = "withdraw_coupon_num")
    public int couponNum;
    @c(a = "frozen_cash")
    public int frozenCash;
    @c(a = "cash")
    public int allCash;
    @c(a = "coins")
    public int coins;
    @c(a = "exchange_list")
    public List<ExchangeInfo> exchangeList;
    @c(a = "exchange_rate")
    public int exchangeRate;
    @c(a = "notification_list")
    public List<String> notificationList;

    public static class ExchangeInfo implements Serializable {

        @c(a = "need_withdraw_coupon_num")
        public int needCouponNum;
        @c(a = "task_status")
        public int taskStatus;
        @c(a = "order_status")
        public int orderStatus;
        @c(a = "times_status")
        public int timesStatus;
        @c(a = "need_watch_video_times")
        public int needWatchVideoTimes;
        @c(a = "watch_video_times")
        public int watchVideoTimes;
        @c(a = "coins_status")
        public int coinsStatus;

        /**
         * Carries no annotation, so Gson binds it by its field name "amount".
         */
        public int amount;
    }
}
