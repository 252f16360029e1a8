package com.game.baseutil.withdraw.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Withdraw page state parsed by Gson; the list and object fields stay null when their keys are
 * missing.
 */
public class WithdrawInfoModel implements Serializable {
    @c(a = "alipay_account_name")
    public String alipayName;
    @c(a = "weipay_account_name")
    public String weixinNickName;
    @c(a = "withdraw_status")
    public int status;
    @c(a = "cash")
    public int allCash;
    @c(a = "coins")
    public int coins;
    @c(a = "coupon_cnt")
    public int couponNum;
    @c(a = "activate_days")
    public int activateDay;
    @c(a = "small_exchange_list")
    public List<ExchangeInfo> smallExchangeList;
    @c(a = "task_list_info")
    public TaskListInfo taskListInfo;
    @c(a = "big_exchange_list")
    public List<BigExchangeItem> bigExchangeList;
    @c(a = "watch_video")
    public WatchVideoConfig watchVideoConfig;
    /**
     * The JSON key is spelled "accout", and it must match the server payload exactly to be filled.
     */
    @c(a = "incorrect_accout_type")
    public String incorrectAccountType;
    @c(a = "coupon_daily_limit")
    public int couponDailyLimit;
    @c(a = "weixin_reach_limit")
    public boolean weixinReachLimit;
    @c(a = "finish_task_reward_coupon_cnt")
    public int finishTaskRewardCouponCnt;

    /**
     * Returns a single hard-coded small exchange entry for use without server data.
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
     * One small exchange option; the JSON key "status" lands in riskStatus.
     */
    public static class ExchangeInfo implements Serializable {
        @c(a = "amount")
        public int amount;
        @c(a = "id")
        public int id;
        @c(a = "left_seconds")
        public int leftSeconds;
        @c(a = "status")
        public int riskStatus;
        @c(a = "need_coupon_cnt")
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
     * Builds the string by hand so each exchange entry prints through its own toString; a null
     * list prints as "[]".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (smallExchangeList != null) {
            for (ExchangeInfo smallExchange : smallExchangeList) {
                sb.append(smallExchange);
            }
        }
        sb.append("]");
        // The big exchange list, video config and limit fields are left out of this string.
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
