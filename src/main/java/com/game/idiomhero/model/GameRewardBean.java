package com.game.idiomhero.model;

/**
 * What a level pays: coins or cash (in coins, 10000 to 1 yuan), or withdraw coupons, as the
 * game server announces it for the next level (next_coins, next_show_cash, next_withdraw_coupon_num).
 */
public class GameRewardBean {
    /**
     * The amount is in coins even when cash is true, at 10000 coins to 1 yuan.
     */
    private final int amount;
    private final boolean cash;
    private final int couponCount;

    public GameRewardBean(int amount, boolean cash, int couponCount) {
        this.amount = amount;
        this.cash = cash;
        this.couponCount = couponCount;
    }

    public boolean isCash() {
        return cash;
    }

    public boolean isCoupon() {
        // A positive coupon count makes this a coupon reward, whatever the amount or cash flag.
        return couponCount > 0;
    }

    public int getAmount() {
        return amount;
    }

    public int getCouponCount() {
        return couponCount;
    }
}
