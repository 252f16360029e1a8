/*
 * Builds one record per ad request, stamps it with a wall-clock time and an elapsed-time baseline,
 * and on fill adds the ad count, item hash codes and error data before handing a flat key/value
 * map to the Metis statistics recorder under "AD_REQUEST_EVENT". Callers keep the object returned
 * by createRequest and pass it to onAdFilled; exposure and click callbacks append timestamps to
 * per-position entries on the same object, which record does not put into its map. A static
 * per-placement map remembers the previous request time, so each new request reports the one
 * before it. Fill, exposure and click times are wall-clock values derived from the request's
 * wall-clock time plus the monotonic time elapsed since the request.
 */
package com.daltedex.metis.quality.domestic;

import android.os.SystemClock;
import android.text.TextUtils;

import com.daltedex.metis.Metis;
import com.daltedex.metis.quality.model.AdRequestStateMessage;
import com.daltedex.metis.util.MetisUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MetisRecord {

    /**
     * Maps placementId to the wall-clock time of the latest createRequest for that placement;
     * created lazily in getLastRequestTime.
     */
    private static ConcurrentHashMap<String, Long> mAdLastRequestMap;

    /**
     * Leaves tu unset. requestAdTime and requestAdElapsedTime are taken back to back so later
     * events can turn elapsed ticks into wall-clock times.
     */
    public static AdRequestStateMessage createRequest(String sdkVersion, int platform, String placementId, String requestAdType, int adNum) {
        AdRequestStateMessage requestBean = new AdRequestStateMessage();
        requestBean.requestId = generateUUID();
        requestBean.sdkVersion = sdkVersion;
        requestBean.platform = platform;
        requestBean.placementId = placementId;
        requestBean.requestAdTime = System.currentTimeMillis();
        // getLastRequestTime both reads and overwrites the stored time, so creating a request is
        // what advances the placement's value; requests at 1000 and then 5000 report 0 and then
        // 1000.
        requestBean.lastRequestAdTime = getLastRequestTime(placementId, requestBean.requestAdTime);
        requestBean.requestAdElapsedTime = SystemClock.elapsedRealtime();
        requestBean.requestAdType = requestAdType;
        requestBean.requestAdNum = adNum;
        return requestBean;
    }

    /**
     * Same as the other overload, but also stores tu, which record later sends as "ad_tu".
     */
    public static AdRequestStateMessage createRequest(String sdkVersion, int tu, int platform, String placementId, String requestAdType, int adNum) {
        AdRequestStateMessage requestBean = new AdRequestStateMessage();
        requestBean.requestId = generateUUID();
        requestBean.sdkVersion = sdkVersion;
        requestBean.tu = tu;
        requestBean.platform = platform;
        requestBean.placementId = placementId;
        requestBean.requestAdTime = System.currentTimeMillis();
        requestBean.lastRequestAdTime = getLastRequestTime(placementId, requestBean.requestAdTime);
        requestBean.requestAdElapsedTime = SystemClock.elapsedRealtime();
        requestBean.requestAdType = requestAdType;
        requestBean.requestAdNum = adNum;
        return requestBean;
    }

    public static void onAdFilled(AdRequestStateMessage requestBean, Object adO, int errorCode) {
        if (null == requestBean) {
            return;
        }
        // Request at wall 1,000,000 ms and elapsed 50,000, fill at elapsed 50,300, gives
        // 1,000,300; the interval stays correct even if the device clock is changed between
        // request and fill.
        requestBean.filledAdTime = SystemClock.elapsedRealtime() - requestBean.requestAdElapsedTime + requestBean.requestAdTime;
        // adO may be a List of ads, an Integer count, a single ad object or null; see getAdNum.
        requestBean.filledAdNum = getAdNum(adO);
        requestBean.adHashCodeList = getAdHashcodeList(adO);
        requestBean.errorCode = errorCode;
        // Each call emits one statistics event, error fills included.
        record(requestBean);
    }

    /**
     * Same as the four-argument form, plus errorMsg, which record sends as "ad_error_msg".
     */
    public static void onAdFilled(AdRequestStateMessage requestBean, Object adO, int errorCode, String errorMsg) {
        if (null == requestBean) {
            return;
        }
        requestBean.filledAdTime = SystemClock.elapsedRealtime() - requestBean.requestAdElapsedTime + requestBean.requestAdTime;
        requestBean.filledAdNum = getAdNum(adO);
        requestBean.adHashCodeList = getAdHashcodeList(adO);
        requestBean.errorCode = errorCode;
        requestBean.errorMsg = errorMsg;
        record(requestBean);
    }

    /**
     * @param position 广告位置，多广告请求，则传列表id
     */
    public static void onSDKExpose(AdRequestStateMessage requestBean, int position) {
        // Null only when requestBean is null; otherwise the entry for this position is created on
        // first use.
        AdRequestStateMessage.AdSdkCallBackMessage callBackMessage = getAdSDkCallBackMessage(requestBean, position);
        if (null != callBackMessage) {
            // Appends rather than replaces, so repeated exposures at one position build up a list
            // of times in call order.
            callBackMessage.sdkAdExposeTimeList.add(SystemClock.elapsedRealtime() - requestBean.requestAdElapsedTime + requestBean.requestAdTime);
        }
    }

    /**
     * @param position 广告位置，多广告请求，则传列表id
     */
    public static void onSDKClick(AdRequestStateMessage requestBean, int position) {
        AdRequestStateMessage.AdSdkCallBackMessage callBackMessage = getAdSDkCallBackMessage(requestBean, position);
        if (null != callBackMessage) {
            callBackMessage.sdkAdClickTimeList.add(SystemClock.elapsedRealtime() - requestBean.requestAdElapsedTime + requestBean.requestAdTime);
        }
    }

    /**
     * Lazily creates sdkAdStateMap and one AdSdkCallBackMessage per position, so exposure and
     * click for the same position share one entry keyed by the boxed position.
     */
    private static AdRequestStateMessage.AdSdkCallBackMessage getAdSDkCallBackMessage(AdRequestStateMessage requestBean, int position) {
        if (null == requestBean) {
            return null;
        }
        if (null == requestBean.sdkAdStateMap) {
            requestBean.sdkAdStateMap = new HashMap<>();
        }
        AdRequestStateMessage.AdSdkCallBackMessage callBackMessage;
        if (requestBean.sdkAdStateMap.containsKey(position)) {
            callBackMessage = requestBean.sdkAdStateMap.get(position);
        } else {
            callBackMessage = new AdRequestStateMessage.AdSdkCallBackMessage();
            requestBean.sdkAdStateMap.put(position, callBackMessage);
        }
        return callBackMessage;
    }

    public static String generateUUID() {
        // Random UUID with its dashes removed and hex letters upper-cased, giving a 32-character
        // id.
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    /**
     * A List counts as its size (an empty list gives 0), an Integer is taken as the count itself,
     * null gives 0, and any other object counts as one ad.
     */
    private static int getAdNum(Object adO) {
        int adNum = 0;
        if (adO instanceof List) {
            List adList = (List) adO;
            if (null != adList) {
                adNum = adList.size();
            }
        } else if (adO instanceof Integer) {
            adNum = (int) adO;
        } else {
            if (null != adO) {
                adNum = 1;
            }
        }
        return adNum;
    }

    /**
     * Builds a comma-separated string with no brackets or spaces; two ads with hash codes 12 and
     * -7 give "12,-7", null or an empty list gives an empty string, and an Integer such as 3 gives
     * "3", its own hash code.
     */
    private static String getAdHashcodeList(Object adO) {
        ArrayList<Integer> list = new ArrayList<>();
        if (adO instanceof List) {
            List adList = (List) adO;
            if (null != adList) {
                for (Object item : adList) {
                    list.add(item.hashCode());
                }
            }
        } else {
            if (null != adO) {
                list.add(adO.hashCode());
            }
        }
        String listString = list.toString();
        listString = listString.replace("[", "");
        listString = listString.replace("]", "");
        listString = listString.replace(" ", "");
        return listString;

    }

    /**
     * Returns 0 without storing anything for a null or empty placement id, and 0 for a placement's
     * first request; otherwise it returns the previous time, then stores the current one for the
     * next call.
     */
    private static long getLastRequestTime(String placementId, long currentRequestTime) {
        if (TextUtils.isEmpty(placementId)) {
            return 0;
        }
        if (mAdLastRequestMap == null) {
            mAdLastRequestMap = new ConcurrentHashMap<>();
        }
        long lastRequestTime = 0;
        if (mAdLastRequestMap.containsKey(placementId)) {
            lastRequestTime = mAdLastRequestMap.get(placementId);
        }
        mAdLastRequestMap.put(placementId, currentRequestTime);
        return lastRequestTime;
    }

    /**
     * Flattens the request into the event map; process_name comes from MetisUtil.judgeMainProcess
     * applied to Metis.mProcessName.
     */
    private static void record(AdRequestStateMessage requestBean) {
        HashMap<String, Object> adRequestMap = new HashMap<>();
        adRequestMap.put("ad_platform_version", requestBean.sdkVersion);
        adRequestMap.put("process_name", MetisUtil.judgeMainProcess(Metis.mProcessName));
        adRequestMap.put("ad_request_id", requestBean.requestId);
        adRequestMap.put("ad_uuid_list", requestBean.adHashCodeList);
        adRequestMap.put("ad_tu", requestBean.tu);
        adRequestMap.put("ad_type", requestBean.requestAdType);
        adRequestMap.put("ad_platform", requestBean.platform);
        adRequestMap.put("ad_placement", requestBean.placementId);
        adRequestMap.put("ad_request_num", requestBean.requestAdNum);
        adRequestMap.put("ad_request_time", requestBean.requestAdTime);
        adRequestMap.put("ad_placement_last_request_time", requestBean.lastRequestAdTime);
        adRequestMap.put("ad_filled_num", requestBean.filledAdNum);
        adRequestMap.put("ad_filled_time", requestBean.filledAdTime);
        adRequestMap.put("ad_error_code", requestBean.errorCode);
        adRequestMap.put("ad_error_msg", requestBean.errorMsg);
        Metis.getInstance().onStatisticRecord("AD_REQUEST_EVENT", adRequestMap);
    }
}
