/*
 * Serializable Gson model of the withdrawal page state: bound account names, balances, coupon
 * counts, small and large exchange options, task and video settings and limits. ExchangeInfo
 * describes one small exchange option, and mockSmallList builds a sample list of it. toString
 * gives a debug summary that covers only part of the fields.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WithdrawInfoModel implements Serializable {
    @SerializedName("alipay_account_name")
    public String alipayName;
    @SerializedName("weipay_account_name")
    public String weixinNickName;
    @SerializedName("withdraw_status")
    public int status;
    @SerializedName("cash")
    public int allCash;
    @SerializedName("coins")
    public int coins;
    @SerializedName("coupon_cnt")
    public int couponNum;
    @SerializedName("activate_days")
    public int activateDay;
    @SerializedName("small_exchange_list")
    public List<ExchangeInfo> smallExchangeList;
    @SerializedName("task_list_info")
    public TaskListInfo taskListInfo;
    @SerializedName("big_exchange_list")
    public List<BigExchangeItem> bigExchangeList;
    @SerializedName("watch_video")
    public WatchVideoConfig watchVideoConfig;
    @SerializedName("incorrect_accout_type")
    public String incorrectAccountType;
    @SerializedName("coupon_daily_limit")
    public int couponDailyLimit;
    @SerializedName("weixin_reach_limit")
    public boolean weixinReachLimit;
    @SerializedName("finish_task_reward_coupon_cnt")
    public int finishTaskRewardCouponCnt;

    /**
     * Builds a single sample small-exchange option (amount 30, 15 seconds left, 5 coupons needed)
     * for use without server data, in a new mutable list on each call.
     */
    public static List<ExchangeInfo> mockSmallList() {
        List<ExchangeInfo> list = new ArrayList<>();
        ExchangeInfo exchangeInfo = new ExchangeInfo();
        exchangeInfo.amount = 30;
        exchangeInfo.id = 10001;
        exchangeInfo.leftSeconds = 15;
        exchangeInfo.riskStatus = 1;
        exchangeInfo.needCouponNum = 5;
        list.add(exchangeInfo);
        return list;
    }

    /**
     * One small exchange option as sent by the server; toString lists every field for logging.
     */
    public static class ExchangeInfo implements Serializable {
        @SerializedName("amount")
        public int amount;
        @SerializedName("id")
        public int id;
        @SerializedName("left_seconds")
        public int leftSeconds;
        /**
         * Read from the plain status key, so the JSON carries no key named after riskStatus.
         */
        @SerializedName("status")
        public int riskStatus;
        @SerializedName("need_coupon_cnt")
        public int needCouponNum;

        @Override
        public String toString() {
            return "ExchangeInfo{" +
                    "amount=" + amount +
                    ", id=" + id +
                    ", leftSeconds=" + leftSeconds +
                    ", riskStatus=" + riskStatus +
                    ", needCouponNum=" + needCouponNum +
                    '}';
        }
    }

    /**
     * Leaves out bigExchangeList, watchVideoConfig, incorrectAccountType and the limit and reward
     * fields, so these never appear in logs.
     */
    @Override
    public String toString() {
        // Options are joined inside brackets with no separator, each through
        // ExchangeInfo.toString; a null list prints as [], the same as an empty one.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (smallExchangeList != null) {
            for (ExchangeInfo smallExchange : smallExchangeList) {
                sb.append(smallExchange);
            }
        }
        sb.append("]");
        // taskListInfo goes through string concatenation, so a null value prints as null instead
        // of throwing.
        return "WithdrawInfoModel{" +
                "alipayName=" + alipayName +
                ", weixinNickName=" + weixinNickName +
                ", status=" + status +
                ", cash=" + allCash +
                ", coin=" + coins +
                ", couponNum=" + couponNum +
                ", activateDay=" + activateDay +
                ", smallExchangeList=" + sb.toString() +
                ", taskListInfo=" + taskListInfo +
                '}';
    }
}
