/*
 * Serializable list of prize history records. HistoryList is an inner, non-static class, so each
 * record holds a reference to its enclosing BenefitPrizeHistory, and Java serialization writes
 * that object along with the record.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import java.io.Serializable;
import java.util.List;

public class BenefitPrizeHistory implements Serializable {

   public List<HistoryList> history_list;


    public class HistoryList implements Serializable {
        public int prize_id;
        public String type;
        public float count;
        public String desc;
        public String create_time;
    }
}
