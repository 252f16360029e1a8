/*
 * Holds one puzzle level's settings, read from JSON through Gson's SerializedName keys and passed
 * between Android components as a Parcelable; its seven ints are always written and read in one
 * fixed order.
 */
package com.daltedex.module_pixelpaint.puzzle.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GameLevel implements Parcelable {
    /**
     * Parcel decoding goes through the protected constructor below, and newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<GameLevel> CREATOR = new Creator<GameLevel>() {
        @Override
        public GameLevel createFromParcel(Parcel in) {
            return new GameLevel(in);
        }

        @Override
        public GameLevel[] newArray(int size) {
            return new GameLevel[size];
        }
    };

    @SerializedName("level")
    public int level;

    @SerializedName("pieces")
    public int pieces;

    @SerializedName("single_height")
    public int singleHeight;

    @SerializedName("single_width")
    public int singleWidth;

    @SerializedName("all_height")
    public int allHeight;

    @SerializedName("all_width")
    public int allWidth;

    @SerializedName("overlap")
    public int overlap;

    public GameLevel() {
    }

    /**
     * Reads the ints in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in one method and not the other shifts every later value.
     */
    protected GameLevel(Parcel in) {
        level = in.readInt();
        pieces = in.readInt();
        singleHeight = in.readInt();
        singleWidth = in.readInt();
        allHeight = in.readInt();
        allWidth = in.readInt();
        overlap = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order level, pieces, single size, whole size, overlap must mirror the Parcel
        // constructor above.
        dest.writeInt(level);
        dest.writeInt(pieces);
        dest.writeInt(singleHeight);
        dest.writeInt(singleWidth);
        dest.writeInt(allHeight);
        dest.writeInt(allWidth);
        dest.writeInt(overlap);
    }

}
