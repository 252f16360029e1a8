/*
 * Parcelable reward holding a chip title and a float count, parsed by Gson, with three methods
 * that format the pair into display text.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BenefitRewardPrize implements Parcelable {
    @SerializedName("count")
    public float count;
    @SerializedName("title")
    public String title;

    /**
     * %s on the float prints its Float form, so title "A" with count 3 gives "A碎片*3.0".
     */
    public String generateRewardContent() {
        return String.format("%s碎片*%s", title, count);
    }

    public String generateSignRewardContent() {
        return String.format("今日获得%s碎片*%s，\n明天签到可继续领取碎片哦～", title, count);
    }

    public String generateLastSignRewardContent() {
        return String.format("今日获得%s碎片*%s", title, count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, count then title, must match the read order in the Parcel constructor,
        // or values are read from the wrong slots.
        dest.writeFloat(this.count);
        dest.writeString(this.title);
    }

    public BenefitRewardPrize() {
    }

    protected BenefitRewardPrize(Parcel in) {
        this.count = in.readFloat();
        this.title = in.readString();
    }

    public static final Creator<BenefitRewardPrize> CREATOR = new Creator<BenefitRewardPrize>() {
        @Override
        public BenefitRewardPrize createFromParcel(Parcel source) {
            return new BenefitRewardPrize(source);
        }

        @Override
        public BenefitRewardPrize[] newArray(int size) {
            return new BenefitRewardPrize[size];
        }
    };
}
