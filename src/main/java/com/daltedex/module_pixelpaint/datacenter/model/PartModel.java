/*
 * A named group of cities read from JSON under "name" and "city". It sits between HomeBean's part
 * list and CityModel, and its toString prints each city through CityModel's own toString.
 */
package com.daltedex.module_pixelpaint.datacenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PartModel implements Serializable {
    @SerializedName("name")
    public String partName;
    @SerializedName("city")
    public List<CityModel> cityModelList;

    @Override
    public String toString() {
        return "PartModel{" +
                "partName='" + partName + '\'' +
                ", cityModelList=" + cityModelList +
                '}';
    }
}
