/*
 * Carries a reward amount and its kind between Android components through a Parcel. writeToParcel
 * writes num, then type, then showCash as one byte, and the Parcel constructor reads them back in
 * that order. A bean built with the boolean constructor keeps type 0, so it never counts as a
 * coupon.
 */
package com.daltedex.module_pixelpaint.puzzle.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reward a challenge level pays on a win: num coins, num cash units (showCash) or num
 * withdrawal coupons (type 2).
 */
public class CupBean implements Parcelable {
    public static final int TYPE_COUPON = 2;

    public int num;
    public int type;
    public boolean showCash;

    public CupBean() {
    }

    public CupBean(int num, int type) {
        this.num = num;
        this.type = type;
    }

    public CupBean(int num, boolean showCash) {
        this.num = num;
        this.showCash = showCash;
    }

    public boolean isCoupon() {
        return type == TYPE_COUPON;
    }

    public boolean showCash() {
        return showCash;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing only one of the two orders
     * would swap num and type.
     */
    protected CupBean(Parcel in) {
        num = in.readInt();
        type = in.readInt();
        showCash = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(num);
        dest.writeInt(type);
        dest.writeByte(showCash ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CupBean> CREATOR = new Creator<CupBean>() {
        @Override
        public CupBean createFromParcel(Parcel in) {
            return new CupBean(in);
        }

        @Override
        public CupBean[] newArray(int size) {
            return new CupBean[size];
        }
    };
}
