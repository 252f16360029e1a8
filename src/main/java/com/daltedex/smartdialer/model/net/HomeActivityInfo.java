/*
 * Gson-mapped home activity: status, current and next windows as both strings and long timestamps,
 * remaining seconds, a status address, id, title, subtitle and banner.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeActivityInfo implements Serializable {

    @SerializedName("status")
    public int status;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("next_start_time")
    public String nextStartTime;
    @SerializedName("next_end_time")
    public String nextEndTime;
    /**
     * The timestamps arrive separately from the string times above; nothing here converts one form
     * into the other.
     */
    @SerializedName("start_timestamp")
    public long startTimeStamp;
    @SerializedName("end_timestamp")
    public long endTimeStamp;
    @SerializedName("next_start_timestamp")
    public long nextStartTimeStamp;
    @SerializedName("next_end_timestamp")
    public long nextEndTimeStamp;
    @SerializedName("left_seconds")
    public int leftSeconds;
    @SerializedName("status_url")
    public String statusUrl;
    @SerializedName("activity_id")
    public int activityId;
    @SerializedName("title")
    public String title;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("banner_url")
    public String bannerUrl;
}
