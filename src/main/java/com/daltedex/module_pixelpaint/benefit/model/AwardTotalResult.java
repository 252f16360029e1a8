/*
 * Holds three award counters read from the JSON keys total, old_total and all_phone_total, and can
 * be passed between Android components as a Parcelable.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AwardTotalResult implements Parcelable {
    @SerializedName(value = "total")
    public int total;
    @SerializedName(value = "old_total")
    public int oldTotal;
    @SerializedName(value = "all_phone_total")
    public int allPhoneTotal;



    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<AwardTotalResult> CREATOR = new Creator<AwardTotalResult>() {
        @Override
        public AwardTotalResult createFromParcel(Parcel source) {
            return new AwardTotalResult(source);
        }

        @Override
        public AwardTotalResult[] newArray(int size) {
            return new AwardTotalResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order total, oldTotal, allPhoneTotal must match the read order in the Parcel
        // constructor. Parcel values carry no names, so reordering one side mixes up the counts.
        dest.writeInt(this.total);
        dest.writeInt(this.oldTotal);
        dest.writeInt(this.allPhoneTotal);
    }

    public AwardTotalResult() {
    }

    protected AwardTotalResult(Parcel in) {
        this.total = in.readInt();
        this.oldTotal = in.readInt();
        this.allPhoneTotal = in.readInt();
    }
}
