/*
 * Parcelable Gson model of a wheel: its entries, the remaining times and an ad time interval.
 * writeToParcel stores the list through each WheelPanItem's own writeToParcel and then writes the
 * two ints. The Parcel constructor restores the list with WheelPanItem.CREATOR and then reads the
 * ints in the same order. mock returns an instance already filled.
 */
package com.daltedex.smartdialer.gamecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WheelPanList implements Parcelable {

    @SerializedName("wheel_of_fortune")
    public ArrayList<WheelPanItem> list;
    @SerializedName("left_times")
    public int leftTimes;
    @SerializedName("ad_time_interval")
    public int adTimeInterval;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list goes through the round trip as null; leftTimes and adTimeInterval must
        // follow it in this order.
        dest.writeTypedList(this.list);
        dest.writeInt(this.leftTimes);
        dest.writeInt(this.adTimeInterval);
    }

    public WheelPanList() {
    }

    protected WheelPanList(Parcel in) {
        this.list = in.createTypedArrayList(WheelPanItem.CREATOR);
        this.leftTimes = in.readInt();
        this.adTimeInterval = in.readInt();
    }

    public static final Creator<WheelPanList> CREATOR = new Creator<WheelPanList>() {
        @Override
        public WheelPanList createFromParcel(Parcel source) {
            return new WheelPanList(source);
        }

        @Override
        public WheelPanList[] newArray(int size) {
            return new WheelPanList[size];
        }
    };

    /**
     * Adds one WheelPanItem instance eight times, so the list holds eight entries that are the
     * same object, and changing one changes all. After a parcel round trip they come back as eight
     * separate objects. leftTimes is set to 8 and adTimeInterval to 60.
     */
    public static WheelPanList mock() {
        WheelPanList wheelPanList = new WheelPanList();

        ArrayList<WheelPanItem> list = new ArrayList<>();

        WheelPanItem item = new WheelPanItem();
        item.id = 10;
        item.type = 1;
        item.num = 10;
        item.title = "这是1";
        list.add(item);
        list.add(item);
        list.add(item);
        list.add(item);
        list.add(item);
        list.add(item);
        list.add(item);
        list.add(item);
        wheelPanList.list = list;
        wheelPanList.leftTimes = 8;
        wheelPanList.adTimeInterval = 60;
        return wheelPanList;
    }
}
