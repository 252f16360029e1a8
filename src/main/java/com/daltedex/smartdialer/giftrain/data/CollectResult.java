/*
 * Running totals of the coins and coupons caught in one rain. The add methods accumulate them, and
 * clear() zeroes both for the next rain. Being Serializable, it can be put in a Bundle or an
 * Intent.
 */
package com.daltedex.smartdialer.giftrain.data;

import java.io.Serializable;

/** What the player caught during one rain. */
public class CollectResult implements Serializable {
    public int coins;
    public int coupons;

    public void addCoins(int count) {
        coins += count;
    }

    public void addCoupons(int count) {
        coupons += count;
    }

    public void clear() {
        coins = 0;
        coupons = 0;
    }
}
