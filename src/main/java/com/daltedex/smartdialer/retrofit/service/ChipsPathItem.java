/*
 * Holds one milestone on a cup-count path as Gson decodes it from the chips_path list, plus
 * display fields that ChipsPathResult.parseData fills and changeViewType then adjusts. The server
 * fields give the cup target, whether it is the next target, whether it is done, and an optional
 * prize.
 */
package com.daltedex.smartdialer.retrofit.service;

import android.text.TextUtils;

import com.daltedex.smartdialer.model.net.ChipPrizeItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChipsPathItem {

    public static final int STATUS_NO = 0; //不可领取 且未完成

    public static final int STATUS_RECV_WAIT = 1;  //可领取未完成

    public static final int STATUS_RECV_DONE = 2; // 已完成

    @SerializedName("cups")
    public int cups;
    @SerializedName("is_next_cup")
    public boolean isNextTarget;
    @SerializedName("is_done")
    public boolean isDone;
    @SerializedName("prize_info")
    public ChipPrizeItem prizeItem;


    public List<UserInfo> userInfo = new ArrayList<>();
    public int curCup;
    public int viewType;

    public int progress;
    public boolean isLeftLayout;
    public int placeHeight;

    public boolean showCup;
    public int status;

    public boolean isFixedPrize() {

        // True only when a prize exists and its chips image URL is non-empty; parseData uses this
        // to choose base view type 2 over 1.
        return prizeItem != null && !TextUtils.isEmpty(prizeItem.chipsImgUrl);
    }

    // Switches the base layout (1 or 2) to its variant showing user info or next user info
    public void changeViewType() {
        if (viewType == 1) {
            if (userInfo.size() > 0) {
               this.viewType = 6;
            }

            // This check runs after the userInfo check, so a non-null nextUserInfo wins: type 1
            // with both set becomes 8, not 6. View types other than 1 and 2 stay unchanged.
            if (nextUserInfo != null) {
               this.viewType = 8;
            }
        } else if (viewType == 2) {
            if (userInfo.size() > 0) {
                this.viewType = 7;
            }

            if (nextUserInfo != null) {
                this.viewType = 9;
            }
        }
    }

    public HonorJourneyNextUserInfo nextUserInfo;
}
