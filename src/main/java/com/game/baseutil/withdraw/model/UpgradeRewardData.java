/*
 * Holds the upgrade reward read by Gson: a reward type string and a list of RewardListItem steps.
 * It is Parcelable so it can travel in an Intent or Bundle; a() returns the type and b() returns
 * the list.
 */
package com.game.baseutil.withdraw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The reward for upgrading the app: its kind ("coupon", "coin" or another) and the three steps. */
public class UpgradeRewardData implements Parcelable {
    @SerializedName("reward_type")
    private String rewardType;
    @SerializedName("reward_list")
    private List<RewardListItem> rewardList;

    protected UpgradeRewardData(Parcel in) {
        rewardType = in.readString();
        // Pairs with writeTypedList below. A null list is written as a null marker and read back
        // as null, and each element is rebuilt through RewardListItem.CREATOR.
        rewardList = in.createTypedArrayList(RewardListItem.CREATOR);
    }

    public String a() {
        return rewardType;
    }

    public List<RewardListItem> b() {
        return rewardList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rewardType);
        dest.writeTypedList(rewardList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpgradeRewardData> CREATOR = new Creator<UpgradeRewardData>() {
        @Override
        public UpgradeRewardData createFromParcel(Parcel in) {
            return new UpgradeRewardData(in);
        }

        @Override
        public UpgradeRewardData[] newArray(int size) {
            return new UpgradeRewardData[size];
        }
    };
}
