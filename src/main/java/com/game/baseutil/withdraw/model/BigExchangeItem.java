/*
 * Maps one large exchange option, identified only by its amount, from Gson data. The static
 * builders produce sample entries. mockList returns a fresh list of six new items in ascending
 * order 500, 700, 1000, 3000, 5000, 10000, so callers may change the list or its items without
 * affecting later calls.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BigExchangeItem implements Serializable {
    @SerializedName("amount")
    public int amount;

    public static List<BigExchangeItem> mockList() {
        List<BigExchangeItem> list = new ArrayList<>();
        list.add(mock500());
        list.add(mock700());
        list.add(mock1000());
        list.add(mock3000());
        list.add(mock5000());
        list.add(mock10000());
        return list;
    }

    /**
     * Each builder returns a new instance with only amount set.
     */
    public static BigExchangeItem mock500() {
        BigExchangeItem item = new BigExchangeItem();
        item.amount = 500;
        return item;
    }

    public static BigExchangeItem mock700() {
        BigExchangeItem item = new BigExchangeItem();
        item.amount = 700;
        return item;
    }

    public static BigExchangeItem mock1000() {
        BigExchangeItem item = new BigExchangeItem();
        item.amount = 1000;
        return item;
    }

    public static BigExchangeItem mock3000() {
        BigExchangeItem item = new BigExchangeItem();
        item.amount = 3000;
        return item;
    }

    public static BigExchangeItem mock5000() {
        BigExchangeItem item = new BigExchangeItem();
        item.amount = 5000;
        return item;
    }

    public static BigExchangeItem mock10000() {
        BigExchangeItem item = new BigExchangeItem();
        item.amount = 10000;
        return item;
    }

}
