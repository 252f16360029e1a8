/*
 * Parcelable Gson model of four integer counters (fights, coins, chips, wins), so it can be parsed
 * from JSON and passed between Android components.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description：翻牌色通关信息
 */
public class GamePassInfo implements Parcelable {

    /**
     * 翻牌步数统计
     */
    @SerializedName("total_fights")
    public int totalFights;
    /**
     * 金币统计
     */
    @SerializedName("total_coins")
    public int totalCoins;
    /**
     * 碎片统计
     */
    @SerializedName("total_chips")
    public int totalChips;
    /**
     * 胜利次数统计
     */
    @SerializedName("total_win")
    public int totalWin;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order is wins, fights, coins, chips, which differs from the field order. The
        // Parcel constructor reads in this same order, and both must change together or values
        // land in the wrong fields.
        dest.writeInt(this.totalWin);
        dest.writeInt(this.totalFights);
        dest.writeInt(this.totalCoins);
        dest.writeInt(this.totalChips);
    }

    public GamePassInfo() {
    }

    protected GamePassInfo(Parcel in) {
        this.totalWin = in.readInt();
        this.totalFights = in.readInt();
        this.totalCoins = in.readInt();
        this.totalChips = in.readInt();
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel and to size typed arrays.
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
