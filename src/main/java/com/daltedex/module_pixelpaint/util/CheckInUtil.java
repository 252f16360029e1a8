/*
 * Keeps a daily check-in record as JSON in preferences and decides, against a server timestamp,
 * whether today's check-in may be recorded. Each network method fetches the timestamp through
 * PixelService.getTimestamp on an IO thread. It formats that timestamp as a yyyyMMdd string into
 * the shared static sDate and delivers its callback on the main thread. hasCheckedIn compares a
 * day string with the stored list of daily entries, and checkIn and checkInForDialog append a new
 * entry when no entry matches. sDate stays null until one of the network calls succeeds, so
 * getTodayDateString and the local checks rely on such a call having run first.
 */
package com.daltedex.module_pixelpaint.util;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.bean.CheckInInfo;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.net.retrofit.PixelService;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CheckInUtil {
    /**
     * Preference key for the Gson-serialized CheckInInfo; every read, write and clear in this
     * class goes through it.
     */
    public static final String CHECKIN_INFO = "checkin_info";
    /**
     * Server day as yyyyMMdd, overwritten by each successful timestamp call; null before the first
     * one.
     */
    private static String sDate;

    public interface IOnCheckInSuccess {
        void onSuccess();

        void addReward(int diamond);
    }

    public interface IOnCheckInResult {
        void onResponse(boolean isCanCheckIn);
    }

    public static final int DIAMOND = 0, EXCHANGE = 1, EXCHANGE2 = 2;

    // 用户是否已打卡
    public static boolean hasCheckedIn(final String date) {

        // Returns true only when date is non-empty and the stored list has an entry whose
        // getToday() equals it. A null or empty date, such as sDate before any timestamp call,
        // gives false without parsing, and so does an empty stored record.
        final String checkLog = PrefUtil.getKeyString(CHECKIN_INFO, null);
        TLog.i("Rdy", "hasCheckedIn: date = " + date + ", checkLog" + checkLog);
        if (!TextUtils.isEmpty(checkLog) && !TextUtils.isEmpty(date)) {
            final Gson gson = new Gson();
            final CheckInInfo checkInInfo = gson.fromJson(checkLog, CheckInInfo.class);
            if (checkInInfo != null) {
                final List<CheckInInfo.DailyCheckInInfo> dailyCheckinInfoList = checkInInfo.getcheckin_info();

                for (CheckInInfo.DailyCheckInInfo checkInInfo1 : dailyCheckinInfoList) {
                    if (checkInInfo1 != null && TextUtils.equals(date, checkInInfo1.getToday())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Parses the stored JSON afresh on each call, so edits to the returned object change nothing
     * until it is serialized back under CHECKIN_INFO. Returns null when nothing is stored.
     */
    public static CheckInInfo getCheckInInfo() {
        final String checkLog = PrefUtil.getKeyString(CHECKIN_INFO, null);
        if (!TextUtils.isEmpty(checkLog)) {
            return new Gson().fromJson(checkLog, CheckInInfo.class);
        }
        return null;
    }

    /**
     * With the key cleared, every later read sees no record, so the next check-in starts a new
     * list at index 0.
     */
    public static void clearCheckInfo() {
        PrefUtil.setKey(CHECKIN_INFO, null);
    }

    /**
     * Returns the server-derived day cached in sDate, not the device clock; null until a timestamp
     * call succeeds.
     */
    public static String getTodayDateString() {
        return sDate;
    }

    public static String getTodayDateLocal() {
        // Uses the device clock and its default time zone, so the result can differ from the
        // server-based sDate when the device time is off.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    /**
     * Fetches the server time and, if today has no entry yet, appends one and reports true. It
     * reports false when offline or on a request error, each with a toast, and also when today is
     * already recorded. Unlike checkInForDialog it does not reset the list after seven entries, so
     * the entry indices keep growing.
     */
    public static void checkIn(final IOnCheckInResult onCheckInResult) {

        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            ToastUtil.showToast(BaseUtil.getAppContext(), "当前网络不佳，请检查网络设置");
            if (onCheckInResult != null) onCheckInResult.onResponse(false);
            return;
        }

        NetHandler.createService(PixelService.class)
                .getTimestamp(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse baseResponse) {
                                String time = baseResponse.timestamp;
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                                // The timestamp is in seconds and is scaled to milliseconds; for
                                // example 86400 becomes 86400000. The day is then formatted in the
                                // device's default time zone.
                                sDate = format.format(new Date(Long.valueOf(time) * 1000));
                                TLog.i(CheckInUtil.class, "onSuccess time = [%s]", sDate);
                                // 判断是否已签到
                                if(hasCheckedIn(getTodayDateString())){
                                    // Today is already recorded for this server day, so nothing is
                                    // written and the caller is told no check-in happened.
                                    if (onCheckInResult != null) onCheckInResult.onResponse(false);
                                } else {
                                    Gson gson = new Gson();
                                    // Re-reads the stored JSON instead of reusing hasCheckedIn's
                                    // parse, so the append works on the latest stored state.
                                    final String checkLog = PrefUtil.getKeyString(CHECKIN_INFO, null);
                                    if (!TextUtils.isEmpty(checkLog)) {
                                        final CheckInInfo checkInInfo = gson.fromJson(checkLog, CheckInInfo.class);
                                        if (checkInInfo != null) {
                                            final List<CheckInInfo.DailyCheckInInfo> dailyCheckinInfoList = checkInInfo.getcheckin_info();
                                            if (dailyCheckinInfoList != null) {
                                                // The second constructor argument is the list size
                                                // before the add, so entries are numbered from 0;
                                                // with three stored entries the new one gets 3.
                                                dailyCheckinInfoList.add(new CheckInInfo.DailyCheckInInfo(getTodayDateString(), dailyCheckinInfoList.size()));
                                                checkInInfo.setcheckin_info(dailyCheckinInfoList);
                                                PrefUtil.setKey(CHECKIN_INFO, gson.toJson(checkInInfo));
                                                if (onCheckInResult != null) onCheckInResult.onResponse(true);
                                            } else {
                                                // A record with a null list is replaced by a fresh
                                                // one-entry list. The two branches below use the
                                                // same fallback when parsing yields null or when
                                                // nothing is stored.
                                                addDailyCheckinInfo(gson);
                                                if (onCheckInResult != null) onCheckInResult.onResponse(true);
                                            }
                                        } else {
                                            addDailyCheckinInfo(gson);
                                            if (onCheckInResult != null) onCheckInResult.onResponse(true);
                                        }
                                    } else {
                                        addDailyCheckinInfo(gson);
                                        if (onCheckInResult != null) onCheckInResult.onResponse(true);
                                    }
                                }
                            }
                        },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed timestamp request gives the same toast and false result
                                // as the offline case.
                                ToastUtil.showToast(BaseUtil.getAppContext(), "当前网络不佳，请检查网络设置");
                                if (onCheckInResult != null) onCheckInResult.onResponse(false);
                            }
                        });
    }


    /**
     * Follows the same flow as checkIn but shows no toasts. Before appending it calls
     * checkClearCheckInfo, so a full seven-entry list is dropped and today's entry starts a new
     * list at 0.
     */
    public static void checkInForDialog(final IOnCheckInResult onCheckInResult) {

        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            if (onCheckInResult != null) onCheckInResult.onResponse(false);
            return;
        }

        NetHandler.createService(PixelService.class)
                .getTimestamp(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse baseResponse) {
                                String time = baseResponse.timestamp;
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                                sDate = format.format(new Date(Long.valueOf(time) * 1000));
                                TLog.i(CheckInUtil.class, "onSuccess time = [%s]", sDate);
                                // 判断是否已签到
                                if(hasCheckedIn(getTodayDateString())){
                                    if (onCheckInResult != null) onCheckInResult.onResponse(false);
                                } else {
                                    // This must run before the stored JSON is read below; reading
                                    // first would append an eighth entry to the old list instead
                                    // of starting over.
                                    checkClearCheckInfo();
                                    Gson gson = new Gson();
                                    final String checkLog = PrefUtil.getKeyString(CHECKIN_INFO, null);
                                    if (!TextUtils.isEmpty(checkLog)) {
                                        final CheckInInfo checkInInfo = gson.fromJson(checkLog, CheckInInfo.class);
                                        if (checkInInfo != null) {
                                            final List<CheckInInfo.DailyCheckInInfo> dailyCheckinInfoList = checkInInfo.getcheckin_info();
                                            if (dailyCheckinInfoList != null) {
                                                dailyCheckinInfoList.add(new CheckInInfo.DailyCheckInInfo(getTodayDateString(), dailyCheckinInfoList.size()));
                                                checkInInfo.setcheckin_info(dailyCheckinInfoList);
                                                PrefUtil.setKey(CHECKIN_INFO, gson.toJson(checkInInfo));
                                                if (onCheckInResult != null) onCheckInResult.onResponse(true);
                                            } else {
                                                addDailyCheckinInfo(gson);
                                                if (onCheckInResult != null) onCheckInResult.onResponse(true);
                                            }
                                        } else {
                                            addDailyCheckinInfo(gson);
                                            if (onCheckInResult != null) onCheckInResult.onResponse(true);
                                        }
                                    } else {
                                        addDailyCheckinInfo(gson);
                                        if (onCheckInResult != null) onCheckInResult.onResponse(true);
                                    }
                                }
                            }
                        },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors report false silently, since this path shows no toasts.
                                if (onCheckInResult != null) onCheckInResult.onResponse(false);
                            }
                        });
    }

    /**
     * Clears the stored record only when it holds exactly seven entries and today is not among
     * them. Trace: entries 0 to 6 are stored and a new day arrives, so the record is cleared; the
     * caller's next read then finds nothing and writes today with index 0. Lists of any other size
     * are kept.
     */
    private static void checkClearCheckInfo() {

        final List<CheckInInfo.DailyCheckInInfo> dailyCheckinInfoList = getCheckInInfo() != null ? getCheckInInfo().getcheckin_info() : null;

        if (dailyCheckinInfoList != null && !hasCheckedIn(getTodayDateString())) {
            if (dailyCheckinInfoList.size() == 7) {
                clearCheckInfo();
            }
        }
    }

    /**
     * Overwrites whatever is stored with a new record whose only entry is today's day with index
     * 0, so any earlier entries are discarded.
     */
    private static void addDailyCheckinInfo(final Gson gson) {
        CheckInInfo checkInInfo = new CheckInInfo();
        final List<CheckInInfo.DailyCheckInInfo> dailyCheckinInfoList = new ArrayList<>();
        dailyCheckinInfoList.add(new CheckInInfo.DailyCheckInInfo(getTodayDateString(), 0));
        checkInInfo.setcheckin_info(dailyCheckinInfoList);
        PrefUtil.setKey(CHECKIN_INFO, gson.toJson(checkInInfo));
    }

    /**
     * Callback for the two date methods below, but its flag means different things. getCheckInDate
     * passes whether the server day was fetched, and hasCheckedInDate passes whether that day is
     * already recorded.
     */
    public interface IOnDateUpdate {
        void updateUI(boolean hasCheckInDate);
    }

    // 获取时间，更新签到日期
    public static void getCheckInDate(final IOnDateUpdate callback) {
        // Only refreshes sDate from the server and reports true on success; nothing in preferences
        // changes. The offline and error cases show a toast and report false.
        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            ToastUtil.showToast(BaseUtil.getAppContext(), "当前网络不佳，请检查网络设置");
            if (callback != null) callback.updateUI(false);
            return;
        }
        NetHandler.createService(PixelService.class)
                .getTimestamp(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse baseResponse) {
                                String time = baseResponse.timestamp;
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                                sDate = format.format(new Date(Long.valueOf(time) * 1000));
                                if (callback != null) callback.updateUI(true);
                            }
                        },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtil.showToast(BaseUtil.getAppContext(), "当前网络不佳，请检查网络设置");
                                if (callback != null) callback.updateUI(false);
                            }
                        });

    }

    // 判断是否已经签到
    public static void hasCheckedInDate(final IOnDateUpdate callback) {
        // Refreshes sDate, then reports whether the stored record already contains that day; a
        // request error reports false.
        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            return;
        }

        NetHandler.createService(PixelService.class)
                .getTimestamp(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse baseResponse) {
                                String time = baseResponse.timestamp;
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                                sDate = format.format(new Date(Long.valueOf(time) * 1000));
                                // Checks against the server day just stored in sDate rather than
                                // the device clock.
                                if (callback != null) callback.updateUI(hasCheckedIn(sDate));
                            }
                        },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (callback != null) callback.updateUI(false);
                            }
                        });

    }
}
