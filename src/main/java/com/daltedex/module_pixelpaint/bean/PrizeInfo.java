/*
 * Maps one prize draw response, with the prize kind, a float prize_count, the win count, the con
 * flag and is_sup. Being Serializable lets it be passed in a Bundle or Intent.
 */
package com.daltedex.module_pixelpaint.bean;

import java.io.Serializable;

/**
 * 接口返回的抽奖的奖品信息
 * {
 * "prize":2,
 * "prize_count":1000，
 * "win_count": 1,
 * "con":false
 * }
 */
public class PrizeInfo implements Serializable {
    public int prize;
    public float prize_count;
    public int win_count;
    public boolean con;
    public int is_sup; // 是否达到补偿措施

    @Override
    public String toString() {
        // is_sup is not included in this string.
        return "PrizeInfo{" +
                "prize=" + prize +
                ", prize_count=" + prize_count +
                ", win_count=" + win_count +
                ", con=" + con +
                '}';
    }
}
