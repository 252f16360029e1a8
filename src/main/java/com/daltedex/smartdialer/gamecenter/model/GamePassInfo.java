/*
 * Four totals parsed by Gson and made Parcelable so Android can flatten them into a Parcel and
 * rebuild them.
 */
package com.daltedex.smartdialer.gamecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GamePassInfo implements Parcelable {

    @SerializedName("total_win")
    public int totalWin;
    @SerializedName("total_fights")
    public int totalFights;
    @SerializedName("total_coins")
    public int totalCoins;
    @SerializedName("total_chips")
    public int totalChips;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four ints in the order win, fights, coins, chips. A Parcel carries no field
     * names, so the Parcel constructor must read them back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalWin);
        dest.writeInt(this.totalFights);
        dest.writeInt(this.totalCoins);
        dest.writeInt(this.totalChips);
    }

    public GamePassInfo() {
    }

    /**
     * Rebuilds an instance from a parcel filled by writeToParcel; reading in any other order would
     * silently swap one total for another.
     */
    protected GamePassInfo(Parcel in) {
        this.totalWin = in.readInt();
        this.totalFights = in.readInt();
        this.totalCoins = in.readInt();
        this.totalChips = in.readInt();
    }

    /**
     * Android's Parcelable contract requires this field: createFromParcel rebuilds one instance,
     * and newArray gives an empty array of the requested size.
     */
    public static final Parcelable.Creator<GamePassInfo> CREATOR = new Parcelable.Creator<GamePassInfo>() {
        @Override
        public GamePassInfo createFromParcel(Parcel source) {
            return new GamePassInfo(source);
        }

        @Override
        public GamePassInfo[] newArray(int size) {
            return new GamePassInfo[size];
        }
    };
}
