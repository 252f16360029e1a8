/*
 * Payload of the fight-upload call: a success flag, current and total cups, an extra cup count, a
 * chips flag and rank details. Gson fills it from JSON. Parcelable lets it move between Android
 * components, and the constructor reads values in exactly the order writeToParcel writes them.
 */
package com.daltedex.module_pixelpaint.net.retrofit;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UploadFightResponse implements Parcelable {
    @SerializedName("is_ok")
    public boolean isOK;
    @SerializedName("cur_cups")
    public int currentCups;
    @SerializedName("total_cups")
    public int totalCups;
    /**
     * Carries no SerializedName, so under Gson's default naming policy it maps to the JSON key
     * "cups".
     */
    public int cups;
    @SerializedName("can_get_chips")
    public boolean canGetChips;


    @SerializedName("rank_info")
    public RankInfo rankInfo;

    /**
     * Static nested holder for current and total rank plus their changes. Gson fills it from the
     * "rank_info" object.
     */
    public static class RankInfo {

        @SerializedName("cur_rank")
        public int curRank;
        @SerializedName("total_rank")
        public int totalRank;
        @SerializedName("cur_rank_diff")
        public int curRankDiff;
        @SerializedName("total_rank_diff")
        public int totalRankDiff;
    }

    /**
     * Reads must mirror writeToParcel field for field and type for type: a byte, three ints, then
     * a byte. Reordering either side shifts every later value.
     */
    protected UploadFightResponse(Parcel in) {
        // Booleans travel as one byte, and any non-zero byte reads back as true.
        isOK = in.readByte() != 0;
        currentCups = in.readInt();
        totalCups = in.readInt();
        cups = in.readInt();
        canGetChips = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isOK ? 1 : 0));
        dest.writeInt(currentCups);
        dest.writeInt(totalCups);
        dest.writeInt(cups);
        dest.writeByte((byte) (canGetChips ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up the static CREATOR field by name when it rebuilds this type from a Parcel,
     * so it must stay public static and keep this name.
     */
    public static final Creator<UploadFightResponse> CREATOR = new Creator<UploadFightResponse>() {
        @Override
        public UploadFightResponse createFromParcel(Parcel in) {
            return new UploadFightResponse(in);
        }

        @Override
        public UploadFightResponse[] newArray(int size) {
            return new UploadFightResponse[size];
        }
    };
}
