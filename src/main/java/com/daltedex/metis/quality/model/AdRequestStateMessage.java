package com.daltedex.metis.quality.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One ad request as the quality statistics follow it: the request, its fill, and per ad position
 * the times the SDK reported it exposed and clicked.
 */
public class AdRequestStateMessage {
    public String requestId;
    public String sdkVersion;
    public int tu;
    public int platform;
    public String placementId;
    public long requestAdTime;
    public long lastRequestAdTime;
    public long requestAdElapsedTime;
    public String requestAdType;
    public int requestAdNum;
    public long filledAdTime;
    public int filledAdNum;
    public String adHashCodeList;
    public int errorCode;
    public String errorMsg;
    /**
     * Keyed by ad position. Each entry keeps one time per report, so repeated exposures or clicks
     * keep every time.
     */
    public HashMap<Integer, AdSdkCallBackMessage> sdkAdStateMap;

    public static class AdSdkCallBackMessage {
        /**
         * Both lists start empty, never null, so times can be added without a check.
         */
        public List<Long> sdkAdExposeTimeList = new ArrayList<>();
        public List<Long> sdkAdClickTimeList = new ArrayList<>();
    }
}
