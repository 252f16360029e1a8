/*
 * JSON model for a countdown, with remaining_time in remainingTime and is_shiwu_done in
 * isRemainPrize.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

public class BenefitBoomTimeBean {
    @SerializedName(value = "remaining_time")
    public int remainingTime;
    @SerializedName("is_shiwu_done")
    public boolean isRemainPrize;

    @Override
    public String toString() {
        // Prints only remainingTime and leaves the flag out.
        return "BenefitBoomTimeBean{" +
                "remainingTime=" + remainingTime +
                '}';
    }
}
