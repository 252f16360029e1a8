/*
 * Parcelable Gson record for one wheel entry: an id, a type code, a quantity and a title.
 */
package com.daltedex.smartdialer.gamecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WheelPanItem implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("type")
    public int type;
    @SerializedName("num")
    public int num;
    @SerializedName("title")
    public String title;

    public WheelPanItem() {
    }

    /**
     * Reads id, title, type and num. This is not the field declaration order, but it matches
     * writeToParcel, which is what counts, since a Parcel is read back purely by position.
     */
    protected WheelPanItem(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.type = in.readInt();
        this.num = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.num);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * WheelPanList passes this to createTypedArrayList to rebuild each entry.
     */
    public static final Creator<WheelPanItem> CREATOR = new Creator<WheelPanItem>() {
        @Override
        public WheelPanItem createFromParcel(Parcel source) {
            return new WheelPanItem(source);
        }

        @Override
        public WheelPanItem[] newArray(int size) {
            return new WheelPanItem[size];
        }
    };
}
