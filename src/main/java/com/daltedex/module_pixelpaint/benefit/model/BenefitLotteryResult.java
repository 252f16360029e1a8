/*
 * Result of a lottery draw, read from the JSON keys status, reason and prize_list and passable as
 * a Parcelable, with the prizes written as a typed BenefitRewardPrize list. hasReward checks
 * whether any prize came back, and mock builds a fixed winning result.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BenefitLotteryResult implements Parcelable {
    @SerializedName(value = "status")
    public int status;
    @SerializedName(value = "reason")
    public String reason;
    @SerializedName(value = "prize_list")
    public List<BenefitRewardPrize> list;

    /**
     * Returns false for both a null and an empty list, so callers need no separate null check.
     */
    public boolean hasReward() {
        return list != null && list.size() > 0;
    }

    public static final Creator<BenefitLotteryResult> CREATOR = new Creator<BenefitLotteryResult>() {
        @Override
        public BenefitLotteryResult createFromParcel(Parcel source) {
            return new BenefitLotteryResult(source);
        }

        @Override
        public BenefitLotteryResult[] newArray(int size) {
            return new BenefitLotteryResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order status, reason, list must match the reads in the Parcel constructor.
        dest.writeInt(this.status);
        dest.writeString(this.reason);
        dest.writeTypedList(this.list);
    }

    public BenefitLotteryResult() {
    }

    protected BenefitLotteryResult(Parcel in) {
        this.status = in.readInt();
        this.reason = in.readString();
        // BenefitRewardPrize.CREATOR rebuilds each entry written by writeTypedList above.
        this.list = in.createTypedArrayList(BenefitRewardPrize.CREATOR);
    }

    /**
     * Builds a result with status 0 and one prize of count 1 under a fixed title, so hasReward()
     * is true. reason is left null.
     */
    public static BenefitLotteryResult mock() {
        BenefitLotteryResult lotteryResult = new BenefitLotteryResult();
        lotteryResult.status = 0;
        List<BenefitRewardPrize> prizeList = new ArrayList<>();
        BenefitRewardPrize prize = new BenefitRewardPrize();
        prize.count = 1;
        prize.title = "iPhone 11碎片";
        prizeList.add(prize);
        lotteryResult.list = prizeList;
        return lotteryResult;
    }

}
