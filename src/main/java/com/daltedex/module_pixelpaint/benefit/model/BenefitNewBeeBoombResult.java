/*
 * JSON model of the new-user prize response: remaining time, the prize entries, the is_shiwu_done
 * flag and the count of award times left. hasReward tells whether any entry came back. Two mock
 * builders return fixed six-entry results after a 200 ms pause, and they differ only in the prize
 * ids they assign.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BenefitNewBeeBoombResult {

    @SerializedName("remaining_time")
    public long remainingTime;
    @SerializedName("prize_list")
    public List<BenefitNewBeeBoomb> list;
    @SerializedName("is_shiwu_done")
    public boolean isRewardRealNone;
    @SerializedName("left_award_times")
    public long leftAwardTimes;

    /**
     * Returns false for a null or empty list.
     */
    public boolean hasReward() {
        return list != null && list.size() > 0;
    }

    public static BenefitNewBeeBoombResult mock2() {
        // Blocks the calling thread for 200 ms. If it is interrupted, only the stack trace is
        // printed and the build goes on.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        List<BenefitNewBeeBoomb> prizeList = new ArrayList<>();
        BenefitNewBeeBoomb info1 = new BenefitNewBeeBoomb();
        info1.title = "华为P40";
        info1.imgUrl = "http://cdn.example/matrix/idiom_master/59e50107-dd48-11ea-becd-3e22fb94d0c3_101_qipao.png";
        info1.prizeId = 101;
        prizeList.add(info1);

        BenefitNewBeeBoomb info2 = new BenefitNewBeeBoomb();
        info2.title = "华为P40";
        info2.imgUrl = "http://cdn.example/matrix/idiom_master/59e50107-dd48-11ea-becd-3e22fb94d0c3_101_qipao.png";
        info2.prizeId = 101;
        prizeList.add(info2);

        BenefitNewBeeBoomb info3 = new BenefitNewBeeBoomb();
        info3.title = "华为P40";
        info3.imgUrl = "http://cdn.example/matrix/idiom_master/59e50107-dd48-11ea-becd-3e22fb94d0c3_101_qipao.png";
        // From this entry on, mock2 uses id 10, giving 101, 101, 10, 10, 10, 10 across its six
        // entries, while mock gives 101, 101, 101, 102, 102, 104.
        info3.prizeId = 10;
        prizeList.add(info3);

        BenefitNewBeeBoomb info4 = new BenefitNewBeeBoomb();
        info4.title = "iPhone11";
        info4.imgUrl = "http://cdn.example/matrix/idiom_master/595c310c-dd48-11ea-a9f6-3e22fb94d0c3_102_qipao.png";
        info4.prizeId = 10;
        prizeList.add(info4);

        BenefitNewBeeBoomb info6 = new BenefitNewBeeBoomb();
        info6.title = "iPhone11";
        info6.imgUrl = "http://cdn.example/matrix/idiom_master/595c310c-dd48-11ea-a9f6-3e22fb94d0c3_102_qipao.png";
        info6.prizeId = 10;
        prizeList.add(info6);

        BenefitNewBeeBoomb info7 = new BenefitNewBeeBoomb();
        info7.title = "OPPO Reno4";
        info7.imgUrl = "http://cdn.example/matrix/idiom_master/592faacf-dd48-11ea-993c-3e22fb94d0c3_103_qipao.png";
        info7.prizeId = 10;
        prizeList.add(info7);


        BenefitNewBeeBoombResult result = new BenefitNewBeeBoombResult();
        result.list = prizeList;
        // 60 * 60 * 24 * 2 evaluates to 172800. count, price and totalCount are left 0 on every
        // entry.
        result.remainingTime = 60 * 60 * 24 * 2;
        result.isRewardRealNone = false;
        // No award times are left and the flag is false, yet with six entries hasReward() returns
        // true.
        result.leftAwardTimes = 0;
        return result;
    }
    /**
     * Same titles and images as mock2, but the ids follow the titles: three entries with 101, two
     * with 102 and one with 104.
     */
    public static BenefitNewBeeBoombResult mock() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        List<BenefitNewBeeBoomb> prizeList = new ArrayList<>();
        BenefitNewBeeBoomb info1 = new BenefitNewBeeBoomb();
        info1.title = "华为P40";
        info1.imgUrl = "http://cdn.example/matrix/idiom_master/59e50107-dd48-11ea-becd-3e22fb94d0c3_101_qipao.png";
        info1.prizeId = 101;
        prizeList.add(info1);

        BenefitNewBeeBoomb info2 = new BenefitNewBeeBoomb();
        info2.title = "华为P40";
        info2.imgUrl = "http://cdn.example/matrix/idiom_master/59e50107-dd48-11ea-becd-3e22fb94d0c3_101_qipao.png";
        info2.prizeId = 101;
        prizeList.add(info2);

        BenefitNewBeeBoomb info3 = new BenefitNewBeeBoomb();
        info3.title = "华为P40";
        info3.imgUrl = "http://cdn.example/matrix/idiom_master/59e50107-dd48-11ea-becd-3e22fb94d0c3_101_qipao.png";
        info3.prizeId = 101;
        prizeList.add(info3);

        BenefitNewBeeBoomb info4 = new BenefitNewBeeBoomb();
        info4.title = "iPhone11";
        info4.imgUrl = "http://cdn.example/matrix/idiom_master/595c310c-dd48-11ea-a9f6-3e22fb94d0c3_102_qipao.png";
        info4.prizeId = 102;
        prizeList.add(info4);

        BenefitNewBeeBoomb info6 = new BenefitNewBeeBoomb();
        info6.title = "iPhone11";
        info6.imgUrl = "http://cdn.example/matrix/idiom_master/595c310c-dd48-11ea-a9f6-3e22fb94d0c3_102_qipao.png";
        info6.prizeId = 102;
        prizeList.add(info6);

        BenefitNewBeeBoomb info7 = new BenefitNewBeeBoomb();
        info7.title = "OPPO Reno4";
        info7.imgUrl = "http://cdn.example/matrix/idiom_master/592faacf-dd48-11ea-993c-3e22fb94d0c3_103_qipao.png";
        info7.prizeId = 104;
        prizeList.add(info7);


        BenefitNewBeeBoombResult result = new BenefitNewBeeBoombResult();
        result.list = prizeList;
        result.remainingTime = 60 * 60 * 24 * 2;
        result.isRewardRealNone = false;
        result.leftAwardTimes = 0;
        return result;
    }
}
