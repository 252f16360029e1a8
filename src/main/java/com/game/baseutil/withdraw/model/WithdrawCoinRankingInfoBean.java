package com.game.baseutil.withdraw.model;

/** Reply of get_withdraw_coupon_rank (no caller reads its fields). */
public class WithdrawCoinRankingInfoBean {
}
