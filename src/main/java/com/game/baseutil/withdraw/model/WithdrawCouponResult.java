/*
 * Wraps the list of withdrawal coupons that Gson reads from the withdraw_coupon_list key, and
 * offers a fixed sample result for building screens without a server response.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WithdrawCouponResult implements Serializable{
    @SerializedName("withdraw_coupon_list")
    public List<WithdrawCouponItem> list;

    /**
     * Returns two fixed coupons, the first inactive and the second active, in a new list on each
     * call.
     */
    public static WithdrawCouponResult mock() {
        WithdrawCouponResult r = new WithdrawCouponResult();
        List<WithdrawCouponItem> list = new ArrayList<>();
        WithdrawCouponItem item = new WithdrawCouponItem();
        item.id = "84746378";
        item.activated = false;
        item.time = "2020-01-01";
        list.add(item);
        // A new object is needed here because the list holds a reference to the first item, so
        // reusing it would overwrite that entry.
        item = new WithdrawCouponItem();
        item.id = "84888888888";
        item.activated = true;
        item.time = "2020-11-01";
        list.add(item);
        r.list = list;
        return r;
    }
}
