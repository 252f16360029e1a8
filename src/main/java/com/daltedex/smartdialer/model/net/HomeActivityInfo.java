package com.daltedex.smartdialer.model.net;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Home activity window. Each period has both a display string and a long timestamp field. The
 * units of the timestamps and of left_seconds are set by the server and not checked here.
 */
public class HomeActivityInfo implements Serializable {

    @c(a = "status")
    public int status;
    @c(a = "start_time")
    public String startTime;
    @c(a = "end_time")
    public String endTime;
    @c(a = "next_start_time")
    public String nextStartTime;
    @c(a = "next_end_time")
    public String nextEndTime;
    @c(a = "start_timestamp")
    public long startTimeStamp;
    @c(a = "end_timestamp")
    public long endTimeStamp;
    @c(a = "next_start_timestamp")
    public long nextStartTimeStamp;
    @c(a = "next_end_timestamp")
    public long nextEndTimeStamp;
    @c(a = "left_seconds")
    public int leftSeconds;
    @c(a = "status_url")
    public String statusUrl;
    @c(a = "activity_id")
    public int activityId;
    @c(a = "title")
    public String title;
    @c(a = "subtitle")
    public String subtitle;
    @c(a = "banner_url")
    public String bannerUrl;
}
