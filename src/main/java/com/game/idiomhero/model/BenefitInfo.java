/*
 * Gson model of the benefit page: prizes, completed mission ids, a win image and the user's
 * super-chip and lucky-coin counts. The lucky switch keeps its default of 1 when the key is
 * missing, because Gson builds the object through the no-arg constructor and only overwrites
 * fields present in the JSON.
 */
package com.game.idiomhero.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BenefitInfo {

    @SerializedName("prize_list")
    public List<BenefitPrizeInfo2> prizeList;

    // 已完成的任务id
    @SerializedName("mission_done")
    public List<Integer> missionDone;

    // 中奖时的图片
    @SerializedName("win_image_url")
    public String winImageUrl;

    // 用户拥有的超级碎片数量
    @SerializedName("super_chip_total")
    public int superChipTotal;

    // 用户可兑换的超级碎片数量
    @SerializedName("super_chip_can_exchange")
    public int superChipCanExchange;

    // 用户可兑换的幸运币数量
    @SerializedName("lucky_can_exchange")
    public int luckyCanExchange;

    // 用户今天还剩几次机会
    @SerializedName("lucky_today_left")
    public int luckyTodayLeft;

    // 幸运功能开关，默认为1
    @SerializedName("lucky_open")
    public int luckyOpen = 1;

}
