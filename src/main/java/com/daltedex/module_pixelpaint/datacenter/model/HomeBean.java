/*
 * The root object of the home JSON. It holds a version number and a list of parts, each part holds
 * cities, and each city holds its image models. toString prints the nested parts through their own
 * toString.
 */
package com.daltedex.module_pixelpaint.datacenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {
    @SerializedName("version")
    public int version;
    @SerializedName("part")
    public List<PartModel> partModelList;

    @Override
    public String toString() {
        return "HomeBean{" +
                "version=" + version +
                ", partModel=" + partModelList +
                '}';
    }
}
