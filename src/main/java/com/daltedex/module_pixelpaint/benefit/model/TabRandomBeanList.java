/*
 * Gson wrapper whose list is read from the "super_chips_list" key.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TabRandomBeanList {
    @SerializedName("super_chips_list")
    public List<TabRandomBean> randomBeanList;
}
