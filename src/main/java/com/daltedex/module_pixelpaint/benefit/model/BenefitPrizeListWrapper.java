/*
 * Gson model of a prize list reply: the annotations map JSON keys onto two chip totals, a list of
 * prize entries and a list of strings under "mission_done". The static builder fills only the
 * prize list, with seven fixed entries, after a short blocking pause. It leaves both totals at 0
 * and the string list null, so callers reading those fields from its result get defaults.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BenefitPrizeListWrapper {
    @SerializedName("super_chip_total")
    public int chipTotal; // 总碎片数量
    @SerializedName("super_chip_can_exchange")
    public int chipCanExchange; // 可兑换碎片
    /**
     * Holds the parsed prize entries; stays null when the key is absent from the JSON.
     */
    @SerializedName("prize_list")
    public List<BenefitPrizeInfo> list;
    /**
     * Each element is a raw string from the "mission_done" array; the builder below never fills
     * it.
     */
    @SerializedName("mission_done")
    public List<String> levelRewardList;

    /**
     * Blocks the calling thread for 200 ms, then returns seven entries that all share prize id 1
     * and a total count of 10. Statuses run 0,0,1,2,0,0,1 and counts run 3,9,3,3,0,5,4, so one
     * entry sits at the empty end with count 0.
     */
    public static BenefitPrizeListWrapper mock() {
        try {
            // If the sleep is interrupted, the exception is printed and building carries on, so
            // the list is still returned.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        List<BenefitPrizeInfo> list = new ArrayList<>();

        BenefitPrizeInfo info = new BenefitPrizeInfo();
        info.title = "华为P40碎片";
        info.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        info.status = 0;
        info.prizeId = 1;
        info.count = 3;
        info.totalCount = 10;
        list.add(info);

        BenefitPrizeInfo info2 = new BenefitPrizeInfo();
        info2.title = "iPhone11碎片";
        info2.imgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591681402587&di=0359f0207221b32d4a44dca2ad473c5a&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg";
        info2.status = 0;
        info2.prizeId = 1;
        info2.count = 9;
        info2.totalCount = 10;
        list.add(info2);

        BenefitPrizeInfo info3 = new BenefitPrizeInfo();
        info3.title = "iPhone11碎片";
        info3.imgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591681402587&di=0359f0207221b32d4a44dca2ad473c5a&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg";
        info3.status = 1;
        info3.prizeId = 1;
        info3.count = 3;
        info3.totalCount = 10;
        list.add(info3);

        BenefitPrizeInfo info4 = new BenefitPrizeInfo();
        info4.title = "华为P40碎片";
        info4.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        info4.status = 2;
        info4.prizeId = 1;
        info4.count = 3;
        info4.totalCount = 10;
        list.add(info4);

        BenefitPrizeInfo info5 = new BenefitPrizeInfo();
        info5.title = "华为P40碎片";
        info5.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        info5.status = 0;
        info5.prizeId = 1;
        info5.count = 0;
        info5.totalCount = 10;
        list.add(info5);

        BenefitPrizeInfo info6 = new BenefitPrizeInfo();
        info6.title = "华为P40碎片";
        info6.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        info6.status = 0;
        info6.prizeId = 1;
        info6.count = 5;
        info6.totalCount = 10;
        list.add(info6);

        BenefitPrizeInfo info7 = new BenefitPrizeInfo();
        info7.title = "华为P40碎片";
        info7.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        info7.status = 1;
        info7.prizeId = 1;
        info7.count = 4;
        info7.totalCount = 10;
        list.add(info7);

        BenefitPrizeListWrapper wrapper = new BenefitPrizeListWrapper();
        wrapper.list = list;

        return wrapper;
    }

}
