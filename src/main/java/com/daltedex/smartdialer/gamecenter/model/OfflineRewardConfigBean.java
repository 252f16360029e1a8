/*
 * Parcelable Gson model of offline reward settings: a list of OfflineRewardSection tiers, each
 * giving coins for a range of minutes, plus a coupon flag. The outer writeToParcel hands each
 * section to its own writeToParcel through writeTypedList. The Parcel constructor rebuilds the
 * sections with createTypedArrayList and the section CREATOR, then reads the flag. Because a
 * Parcel is read strictly in sequence, the write and read orders of both classes must change
 * together.
 */
package com.daltedex.smartdialer.gamecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OfflineRewardConfigBean implements Parcelable {
    @SerializedName("offline_reward")
    public ArrayList<OfflineRewardSection> offlineReward;
    @SerializedName("withdraw_coupon")
    public boolean hasCoupon;

    /**
     * One tier: coins tied to the range from minMins to maxMins, read from min_mins and max_mins.
     */
    public static class OfflineRewardSection implements Parcelable {

        @SerializedName("coins")
        public int coins;
        @SerializedName("min_mins")
        public int minMins;
        @SerializedName("max_mins")
        public int maxMins;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes coins, minMins and maxMins; the Parcel constructor below reads them back in this
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.coins);
            dest.writeInt(this.minMins);
            dest.writeInt(this.maxMins);
        }

        public OfflineRewardSection() {
        }

        protected OfflineRewardSection(Parcel in) {
            this.coins = in.readInt();
            this.minMins = in.readInt();
            this.maxMins = in.readInt();
        }

        public static final Creator<OfflineRewardSection> CREATOR = new Creator<OfflineRewardSection>() {
            @Override
            public OfflineRewardSection createFromParcel(Parcel source) {
                return new OfflineRewardSection(source);
            }

            @Override
            public OfflineRewardSection[] newArray(int size) {
                return new OfflineRewardSection[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList also accepts a null list and writes a marker that createTypedArrayList
        // turns back into null, so an absent list stays absent after the round trip.
        dest.writeTypedList(this.offlineReward);
        // The flag is stored as byte 1 or 0; the constructor treats any non-zero byte as true.
        dest.writeByte(this.hasCoupon ? (byte) 1 : (byte) 0);
    }

    public OfflineRewardConfigBean() {
    }

    /**
     * Reads the list before the byte, matching the order in writeToParcel; swapping them would
     * misread both values.
     */
    protected OfflineRewardConfigBean(Parcel in) {
        this.offlineReward = in.createTypedArrayList(OfflineRewardSection.CREATOR);
        this.hasCoupon = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OfflineRewardConfigBean> CREATOR = new Parcelable.Creator<OfflineRewardConfigBean>() {
        @Override
        public OfflineRewardConfigBean createFromParcel(Parcel source) {
            return new OfflineRewardConfigBean(source);
        }

        @Override
        public OfflineRewardConfigBean[] newArray(int size) {
            return new OfflineRewardConfigBean[size];
        }
    };
}
