/*
 * Wraps the items parsed from bubble_list. isValid checks, with null safety, that a wrapper holds
 * at least five items; mock builds an instance with exactly five, so it passes that check.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeRedpacketBoombInfo {

    /**
     * Returns true only for a non-null info whose list is non-null with five or more items. A null
     * info, a null list, an empty list or four items all return false, and items beyond the fifth
     * are allowed.
     */
    public static boolean isValid(HomeRedpacketBoombInfo info) {
        if (info == null) {
            return false;
        }
        List<HomeRedpacketBoombItem> list = info.list;
        if (list == null || list.size() < 5) {
            return false;
        }
        return true;
    }

    @SerializedName("bubble_list")
    public List<HomeRedpacketBoombItem> list;

    /**
     * Builds five items: amount 500 with showCash false in the first and fourth places, and 3000
     * with showCash true in the second, third and fifth. bubbleId stays 0 in every item.
     */
    public static HomeRedpacketBoombInfo mock() {
        List<HomeRedpacketBoombItem> list = new ArrayList<>();

        HomeRedpacketBoombItem bean1 = new HomeRedpacketBoombItem();
        bean1.showCash = false;
        bean1.amount = 500;
        list.add(bean1);

        bean1 = new HomeRedpacketBoombItem();
        bean1.showCash = true;
        bean1.amount = 3000;
        list.add(bean1);

        bean1 = new HomeRedpacketBoombItem();
        bean1.showCash = true;
        bean1.amount = 3000;
        list.add(bean1);

        bean1 = new HomeRedpacketBoombItem();
        bean1.showCash = false;
        bean1.amount = 500;
        list.add(bean1);

        bean1 = new HomeRedpacketBoombItem();
        bean1.showCash = true;
        bean1.amount = 3000;
        list.add(bean1);

        HomeRedpacketBoombInfo content = new HomeRedpacketBoombInfo();
        content.list = list;
        return content;
    }

}
