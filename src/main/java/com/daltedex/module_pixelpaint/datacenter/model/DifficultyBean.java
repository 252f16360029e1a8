package com.daltedex.module_pixelpaint.datacenter.model;

import com.google.gson.annotations.SerializedName;

/**
 * A difficulty the player can choose for an own picture: its name, the level ids it plays
 * ("0,1,2") and its stars.
 */
public class DifficultyBean {
    /**
     * Gson reads and writes the SerializedName keys, not the field names, so fields can be renamed
     * but the keys must stay.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("level")
    private String level;
    @SerializedName("star")
    private String star;

    public DifficultyBean(String name, String level, String star) {
        this.name = name;
        this.level = level;
        this.star = star;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getStar() {
        return star;
    }

    @Override
    public String toString() {
        return "DifficultyBean{name='" + name + "', level='" + level + "', star='" + star + "'}";
    }
}
