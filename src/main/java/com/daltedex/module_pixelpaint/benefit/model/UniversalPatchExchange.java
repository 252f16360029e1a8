/*
 * Holds a prize list of inner Prize entries, each with an id, a title and three counts.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import java.util.List;

public class UniversalPatchExchange {

    public List<Prize> prize_list;
    public class Prize {
        public int prize_id;
        public String title;
        public int cur_count;
        public int total_count;
        public int count;
    }
}
