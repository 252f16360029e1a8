/*
 * Turns a rain start result into the packet list the renderer draws: one coin packet per
 * coinRedPacketNum and one coupon packet per couponRedPacketNum, in random order. A null result or
 * rainBean gives an empty list.
 */
package com.daltedex.smartdialer.giftrain;

import com.daltedex.smartdialer.giftrain.data.RainStartResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RuleUtils {

    public static List<RedPacketInfo> getRule(RainStartResult rainStartResult) {
        List<RedPacketInfo> redPacketInfos = new ArrayList<>();
        if (rainStartResult == null || rainStartResult.rainBean == null) {
            return redPacketInfos;
        }
        int coinNums = rainStartResult.rainBean.coinRedPacketNum;
        int couponNums = rainStartResult.rainBean.couponRedPacketNum;

        List<RedPacketInfo> coinRedPacketList = new ArrayList<>();
        for (int i = 0; i < coinNums; i++) {
            coinRedPacketList.add(new RedPacketInfo("coin_red","",5));
        }

        List<RedPacketInfo> couponRedPacketList = new ArrayList<>();
        for (int i = 0; i < couponNums; i++) {
            couponRedPacketList.add(new RedPacketInfo("coupon_golden","",1));
        }

        redPacketInfos.addAll(coinRedPacketList);
        redPacketInfos.addAll(couponRedPacketList);

        //随机插入顺序
        Collections.shuffle(redPacketInfos);
        return redPacketInfos;
    }

}
