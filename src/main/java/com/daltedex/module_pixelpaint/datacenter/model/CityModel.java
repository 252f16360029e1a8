/*
 * A city entry read from JSON by Gson through its serialized names, with extra layout fields that
 * are set at runtime. The size getters multiply the stored width and height by scale. The position
 * getters turn the stored centre point into a top-left corner and then scale it. The animation
 * getters do the same with a second width and height, so both boxes share one centre and one
 * scale. A city counts as unlocked only when its lock value is 0.
 */
package com.daltedex.module_pixelpaint.datacenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CityModel implements Serializable {
    @SerializedName("city_bg")
    public String cityBackground;
    @SerializedName("city_icon")
    public String cityIconUrl;
    @SerializedName("city_title_icon")
    public String cityTitleUrl;
    @SerializedName("city_track_icon")
    public String cityTrackIcon;
    @SerializedName("is_lock")
    public int cityLockType;
    @SerializedName("name")
    public String cityName;
    /**
     * These fields carry no serialized name, so Gson maps them by their field names.
     */
    public String preCityName;
    public String afterCityName;
    public String parentPartName;
    public boolean isSelected;
    public float width;
    public float height;
    public float centerX;
    public float centerY;
    /**
     * This is a multiplier applied to sizes and positions that are stored unscaled. It starts at 0
     * unless set, which makes every real size and position 0.
     */
    public float scale;

    public float animationWidth;

    public float animationHeight;

    @SerializedName("data_source")
    public List<ImageModel> imageModelList;

    @SerializedName("city_card_title")
    public String cityCardTitle;

    public void setCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public float getRealWidth() {
        return width * scale;
    }

    public float getRealHeight() {
        return height * scale;
    }

    /**
     * The left edge is the centre minus half the width, then scaled. For example, centerX 100,
     * width 40 and scale 2 give (100 - 20) * 2 = 160. The centre is in unscaled units.
     */
    public float getRealX() {
        return (centerX - width / 2) * scale;
    }

    public float getRealY() {
        return (centerY - height / 2) * scale;
    }

    public float getAnimationRealWidth() {
        return animationWidth * scale;
    }

    public float getAnimationRealHeight() {
        return animationHeight * scale;
    }

    /**
     * This uses the same centre and scale as getRealX, so the animation box stays centred on the
     * city's box. For example, centerX 100, animationWidth 60 and scale 2 give 140.
     */
    public float getAnimationRealX() {
        return (centerX - animationWidth / 2) * scale;
    }

    public float getAnimationRealY() {
        return (centerY - animationHeight / 2) * scale;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "CityModel{" +
                "cityName='" + cityName + '\'' +
                ", centerX=" + centerX +
                ", centerY=" + centerY +
                ", width=" + width +
                ", height=" + height +
                ", scale=" + scale +
                '}';
    }

    /**
     * Only 0 means unlocked. Any other is_lock value counts as locked.
     */
    public boolean isCityUnlock() {
        return cityLockType == 0;
    }
}
