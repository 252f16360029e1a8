/*
 * Holds a user's nickname, picture URL, cups and rank as parsed by Gson, plus two int fields
 * without explicit keys, and carries all six fields through an Android Parcel so the object can be
 * passed between components.
 */
package com.daltedex.smartdialer.retrofit.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserInfo implements Parcelable {
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("profile_picture")
    public String headImgUrl;
    @SerializedName("cups")
    public int cups;
    @SerializedName("rank")
    public int rank;
    public int localProgress;
    public int marginTop;

    // *****************************Parcelable implementation*********************************//
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, cups then picture URL, nickname, rank, localProgress and marginTop,
        // must match the read order in UserInfo(Parcel); any mismatch would shift values into the
        // wrong fields.
        dest.writeInt(this.cups);
        dest.writeString(this.headImgUrl);
        dest.writeString(this.nickName);
        dest.writeInt(this.rank);
        dest.writeInt(this.localProgress);
        dest.writeInt(this.marginTop);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gson uses this no-argument constructor when one is present.
     */
    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        this.cups = in.readInt();
        this.headImgUrl = in.readString();
        this.nickName = in.readString();
        this.rank = in.readInt();
        this.localProgress = in.readInt();
        this.marginTop = in.readInt();
    }

    /**
     * Android needs this public static CREATOR to rebuild instances from a Parcel; newArray only
     * allocates an empty array.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
