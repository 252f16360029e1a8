/*
 * Holds one step of a reward list read by Gson from withdraw_coupon_cnt and cash, and passes it
 * between components as a Parcelable. a() returns the coupon count and b() returns the cash.
 */
package com.game.baseutil.withdraw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** One step of the upgrade reward: withdraw coupons, or cash in cents. */
public class RewardListItem implements Parcelable {
    @SerializedName("withdraw_coupon_cnt")
    private int couponCount;
    @SerializedName("cash")
    private int cash;

    /**
     * The read order, coupon count then cash, must match the write order in writeToParcel, or the
     * two values swap.
     */
    protected RewardListItem(Parcel in) {
        couponCount = in.readInt();
        cash = in.readInt();
    }

    public int a() {
        return couponCount;
    }

    public int b() {
        return cash;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(couponCount);
        dest.writeInt(cash);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RewardListItem> CREATOR = new Creator<RewardListItem>() {
        @Override
        public RewardListItem createFromParcel(Parcel in) {
            return new RewardListItem(in);
        }

        @Override
        public RewardListItem[] newArray(int size) {
            return new RewardListItem[size];
        }
    };
}
