/*
 * Model of exchangeable prizes and the current chip count, where each prize carries a list of
 * count and status pairs.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import java.util.List;

public class UniversalPatchPrizeList {
    public List<ExchangePrize> super_chips_exchange_list;
    public int cur_super_chips;// 可兑换碎片

    /**
     * Stores the given list reference as is, so later edits to that list show through the getter.
     */
    public UniversalPatchPrizeList(List<ExchangePrize> super_chips_exchange_list, int cur_super_chips) {
        this.super_chips_exchange_list = super_chips_exchange_list;
        this.cur_super_chips = cur_super_chips;
    }

    public List<ExchangePrize> getSuper_chips_exchange_list() {
        return super_chips_exchange_list;
    }

    public void setSuper_chips_exchange_list(List<ExchangePrize> super_chips_exchange_list) {
        this.super_chips_exchange_list = super_chips_exchange_list;
    }

    /**
     * Static nested, so it can be built without an outer instance; count is a float and status an
     * int.
     */
    public static class PrizeCount {
        public float count;
        public int status;

        public PrizeCount(float count, int status) {
            this.count = count;
            this.status = status;
        }

        public float getCount() {
            return count;
        }

        public void setCount(float count) {
            this.count = count;
        }
    }

    /**
     * Non-static inner class: creating one in code needs an enclosing UniversalPatchPrizeList
     * instance, written as outer.new ExchangePrize(...).
     */
    public class ExchangePrize {
        public int prize_id;
        public String prize_title;
        public List<PrizeCount> count_list;

        public ExchangePrize(int prize_id, String prize_title, List<PrizeCount> count_list) {
            this.prize_id = prize_id;
            this.prize_title = prize_title;
            this.count_list = count_list;
        }

        public int getPrize_id() {
            return prize_id;
        }

        public void setPrize_id(int prize_id) {
            this.prize_id = prize_id;
        }
    }
}
