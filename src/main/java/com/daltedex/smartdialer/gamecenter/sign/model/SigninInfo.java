/*
 * Holds sign-in state that Gson maps from JSON: the signed-day count, a cash amount, flags for
 * today, a prize list and a coupon flag. The state can also cross process or component boundaries
 * as an Android Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them. The nested Prize type follows the same pattern for its three fields. The outer
 * class writes the prize list with writeTypedList and reads it back with createTypedArrayList
 * using Prize.CREATOR.
 */
package com.daltedex.smartdialer.gamecenter.sign.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parcel round trip carries signedDays, doubleRewardCash, hasSigned, isDouble, prizeList and
 * hasCoupon.
 */
public class SigninInfo implements Parcelable {
    @SerializedName("signed_days")
    public int signedDays;       // 累计已签到的天数
    /**
     * Gson fills this from the sign_in_red_packet_cash key, so the JSON name, not the field name,
     * decides what value lands here.
     */
    @SerializedName("sign_in_red_packet_cash")
    public int doubleRewardCash;
    @SerializedName("has_signed")
    public boolean hasSigned;    // 今天是否已签到
    @SerializedName("is_double")
    public boolean isDouble;     // 今天是否可以领取2倍奖励
    @SerializedName("prize_list")
    public List<Prize> prizeList;

    @SerializedName("withdraw_coupon")
    public boolean hasCoupon;     // 今天是奖品中否有提现券

    /**
     * 今天是否已经签到
     */
    public boolean hasSignToday() {
        // Returns the stored flag as it was deserialized or unparcelled; no date is compared, so
        // the value is only as current as the data that filled it.
        return hasSigned;
    }

    public SigninInfo() {
    }

    /**
     * Each read must match the type and position of the matching write in writeToParcel; swapping
     * two lines would shift every later field.
     */
    protected SigninInfo(Parcel in) {
        signedDays = in.readInt();
        doubleRewardCash = in.readInt();
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        hasSigned = in.readByte() != 0;
        isDouble = in.readByte() != 0;
        // A null prizeList written by writeTypedList comes back as null, not an empty list.
        prizeList = in.createTypedArrayList(Prize.CREATOR);
        hasCoupon = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(signedDays);
        dest.writeInt(doubleRewardCash);
        dest.writeByte(this.hasSigned ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDouble ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.prizeList);
        // hasCoupon is written after the variable-length list, so the reader can only reach it
        // after consuming the whole list.
        dest.writeByte(this.hasCoupon ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<SigninInfo> CREATOR = new Parcelable.Creator<SigninInfo>() {
        @Override
        public SigninInfo createFromParcel(Parcel source) {
            return new SigninInfo(source);
        }

        @Override
        public SigninInfo[] newArray(int size) {
            return new SigninInfo[size];
        }
    };

    /**
     * A single prize entry inside prizeList, parcelled as two flag bytes followed by an int.
     */
    public static class Prize implements Parcelable {
        @SerializedName("can_get_withdraw_coupon")
        public boolean canGetCoupon;
        @SerializedName("show_cash")
        public boolean showCash;
        /**
         * It has no SerializedName, so Gson binds it to the JSON key "num".
         */
        public int num;

        public Prize() {
        }

        /**
         * The field order here must mirror Prize.writeToParcel: canGetCoupon, then showCash, then
         * num.
         */
        protected Prize(Parcel in) {
            this.canGetCoupon = in.readByte() != 0;
            this.showCash = in.readByte() != 0;
            this.num = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.canGetCoupon ? (byte) 1 : (byte) 0);
            dest.writeByte(this.showCash ? (byte) 1 : (byte) 0);
            dest.writeInt(this.num);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Prize> CREATOR = new Parcelable.Creator<Prize>() {
            @Override
            public Prize createFromParcel(Parcel source) {
                return new Prize(source);
            }

            @Override
            public Prize[] newArray(int size) {
                return new Prize[size];
            }
        };
    }
}
