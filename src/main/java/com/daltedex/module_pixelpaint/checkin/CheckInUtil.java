/*
 * Records daily check-ins as a JSON-serialized CheckInInfo under the "checkin_info" preference
 * key, using a date string fetched from the server rather than the device clock. checkIn fetches
 * that date and caches it in a static field. It then appends a DailyCheckInInfo entry only when no
 * entry for that date exists yet. getCheckInDate refreshes the cached date without recording
 * anything, and getTodayDateString returns null until one of the two fetches has succeeded.
 */
package com.daltedex.module_pixelpaint.checkin;

import android.text.TextUtils;

import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.CheckInInfo;
import com.daltedex.module_pixelpaint.bean.ResourceData;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CheckInUtil {

    /**
     * Server-supplied date, null until a successful response with a non-empty time arrives through
     * checkIn or getCheckInDate; nothing here resets it afterwards.
     */
    private static String sDate;

    /**
     * Parses the stored JSON on every call and scans for an entry whose today value equals date
     * exactly. Missing or empty JSON, an empty date, or JSON that parses to null all give false,
     * and null entries are skipped.
     */
    public static boolean hasCheckedIn(String date) {
        String json = PrefUtil.getKeyString("checkin_info", null);
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(date)) {
            Gson gson = new Gson();
            CheckInInfo checkInInfo = gson.fromJson(json, CheckInInfo.class);
            if (checkInInfo == null) {
                return false;
            }
            List<CheckInInfo.DailyCheckInInfo> list = checkInInfo.getcheckin_info();
            for (CheckInInfo.DailyCheckInInfo dailyCheckInInfo : list) {
                if (dailyCheckInInfo == null) {
                    continue;
                }
                if (TextUtils.equals(date, dailyCheckInInfo.getToday())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Each call parses the stored string afresh, so edits to the returned object are not persisted
     * unless written back; returns null when nothing is stored.
     */
    public static CheckInInfo getCheckInInfo() {
        String json = PrefUtil.getKeyString("checkin_info", null);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            CheckInInfo checkInInfo = gson.fromJson(json, CheckInInfo.class);
            return checkInInfo;
        }
        return null;
    }

    /**
     * After clearing, hasCheckedIn returns false and the next checkIn starts a new list whose
     * first entry has index 0.
     */
    public static void clearCheckInfo() {
        PrefUtil.setKey("checkin_info", null);
    }

    public static String getTodayDateString() {
        return sDate;
    }

    /**
     * Formats the device clock as an eight-digit year, month, day string, independent of the
     * server date held in sDate.
     */
    public static String getTodayDateLocal(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String today = dateFormat.format(new Date(System.currentTimeMillis()));
        return today;
    }

    /**
     * Reports false when offline, when the request fails, or when the server date already has an
     * entry, and true only after a new entry is written. A success with a null or empty time
     * returns without calling onCheckInResult at all.
     */
    public static void checkIn(final IOnCheckInResult onCheckInResult) {
        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            ToastUtil.showToast(BaseUtil.getAppContext(),
                    BaseUtil.getAppContext().getResources().getString(R.string.pixel_paint_network_error));
            if (onCheckInResult != null) {
                onCheckInResult.onResponse(false);
            }
            return;
        }
        ApiSevice.getInstance().getCheckInDateFromServer(new SimpleCallBack<ResourceData>() {
            @Override
            public void onError(CooHttpException e) {
                ToastUtil.showToast(BaseUtil.getAppContext(),
                        BaseUtil.getAppContext().getResources().getString(R.string.pixel_paint_network_error));
                if (onCheckInResult != null) {
                    onCheckInResult.onResponse(false);
                }
                TLog.printStackTrace(e);
            }

            @Override
            public void onSuccess(ResourceData resourceData) {
                TLog.i(CheckInUtil.class, "onSuccess time = [%s]", resourceData);
                if (resourceData == null || TextUtils.isEmpty(resourceData.time)) {
                    return;
                }
                // Cached before the duplicate check so that hasCheckedIn and the new entry both
                // use this server date.
                sDate = resourceData.time;
                if (hasCheckedIn(getTodayDateString())) {
                    if (onCheckInResult != null) {
                        onCheckInResult.onResponse(false);
                    }
                    return;
                }
                Gson gson = new Gson();
                String json = PrefUtil.getKeyString("checkin_info", null);
                // Stored history is extended in place; when the JSON is empty, parses to null or
                // holds no list, addDailyCheckinInfo overwrites it with a new single-entry list.
                if (!TextUtils.isEmpty(json)) {
                    CheckInInfo checkInInfo = gson.fromJson(json, CheckInInfo.class);
                    if (checkInInfo != null) {
                        List<CheckInInfo.DailyCheckInInfo> list =
                                checkInInfo.getcheckin_info();
                        if (list != null) {
                            // The second value is the count of entries already stored, so with
                            // three earlier entries the new one gets 3, continuing from the 0 that
                            // addDailyCheckinInfo gives the first entry.
                            list.add(new CheckInInfo.DailyCheckInInfo(getTodayDateString(), list.size()));
                            checkInInfo.setcheckin_info(list);
                            PrefUtil.setKey("checkin_info", gson.toJson(checkInInfo));
                            if (onCheckInResult != null) {
                                onCheckInResult.onResponse(true);
                            }
                        } else {
                            addDailyCheckinInfo(gson);
                            if (onCheckInResult != null) {
                                onCheckInResult.onResponse(true);
                            }
                        }
                    } else {
                        addDailyCheckinInfo(gson);
                        if (onCheckInResult != null) {
                            onCheckInResult.onResponse(true);
                        }
                    }
                } else {
                    addDailyCheckinInfo(gson);
                    if (onCheckInResult != null) {
                        onCheckInResult.onResponse(true);
                    }
                }
            }
        });
    }

    /**
     * Replaces whatever was stored with a CheckInInfo holding only the cached server date at index
     * 0.
     */
    private static void addDailyCheckinInfo(Gson gson) {
        CheckInInfo checkInInfo = new CheckInInfo();
        List<CheckInInfo.DailyCheckInInfo> list = new ArrayList<>();
        list.add(new CheckInInfo.DailyCheckInInfo(getTodayDateString(), 0));
        checkInInfo.setcheckin_info(list);
        PrefUtil.setKey("checkin_info", gson.toJson(checkInInfo));
    }

    /**
     * Updates sDate only when the response has a non-empty time, but forwards every success to
     * callback, even a null response, and forwards errors after logging them.
     */
    public static void getCheckInDate(final BaseCallBack callback) {
        ApiSevice.getInstance().getCheckInDateFromServer(new SimpleCallBack<ResourceData>() {
            @Override
            public void onError(CooHttpException e) {
                TLog.printStackTrace(e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onSuccess(ResourceData resourceData) {
                TLog.i(CheckInUtil.class, "onSuccess time = [%s]", resourceData);
                if (resourceData != null && !TextUtils.isEmpty(resourceData.time)) {
                    sDate = resourceData.time;
                }
                if (callback != null) {
                    callback.onSuccess(resourceData);
                }
            }
        });
    }
    /**
     * successful is true only when checkIn stored a new entry; a second check-in on the same
     * server date yields false.
     */
    public interface IOnCheckInResult {
        void onResponse(boolean successful);
    }
}
