package com.daltedex.module_pixelpaint.bean;

/**
 * The server's answer to visit_time: its day, as yyyyMMdd.
 */
public class ResourceData {
    public String time;
}
