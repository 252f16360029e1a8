package com.daltedex.module_pixelpaint.bean;

/**
 * The server's answer to visit_time: its time in seconds.
 */
public class ResourceData {
    public String time;
}
