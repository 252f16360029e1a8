/*
 * A singleton that drives an opt-in daily cash reminder. showCalendarDialog first checks
 * isShowCalendarDialog, records a stat and shows CalendarReminderDialog. The dialog's callback
 * runs applyPermissionForCalendar, which either asks PermissionUtil for the calendar permissions
 * or writes events right away. addMultiCalendarEvent writes 30 daily events at 10:10, starting
 * tomorrow. When at least one event is written, it stores key_has_write_calendar, which
 * isShowCalendarDialog reads so the dialog stops reappearing once permissions are held.
 */
package com.daltedex.smartdialer.gamecenter.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.permission.checker.PermissionListener;
import com.daltedex.permission.checker.PermissionUtil;
import com.daltedex.smartdialer.gamecenter.fragment.CalendarReminderDialog;
import com.daltedex.module_pixelpaint.util.CalendarProviderUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarReminderManager {

    /**
     * These source values are only forwarded as the "source" field of the dialog-show stat.
     */
    public static final String SOURCE_SIGN_IN="signin";//签到条图标
    public static final String SOURCE_BIG_BONUS="big_bonus";//签到大红包按钮
    public static final String SOURCE_DAILY_BONUS="daily_bonus";//每日红包按钮

    /**
     * With SOURCE retention this annotation exists only for lint checks of the source argument and
     * has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({SOURCE_SIGN_IN,SOURCE_BIG_BONUS,SOURCE_DAILY_BONUS})
    public @interface SOURCE{
    }
    /**
     * Both entries are always requested together, and requestPermission's completion check
     * compares the granted count against this array's length.
     */
    public String[] mPermissions = {
            android.Manifest.permission.WRITE_CALENDAR,
            android.Manifest.permission.READ_CALENDAR};

    private CalendarReminderManager() {
    }

    /**
     * Class initialization of this holder creates the instance once, on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final CalendarReminderManager INSTANCE = new CalendarReminderManager();
    }

    public static CalendarReminderManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 是否显示日历提醒弹窗
     * 1.第一次弹
     * 2.勾选了不再提醒不弹
     * 3.无权限弹；有权限时key没记录日历已经写入才弹
     */
    public boolean isShowCalendarDialog(Context context) {
        // The order of checks matters: a first-time user sees the dialog even if the
        // not-show-again key is already set.
        if (!PrefUtil.getKeyBoolean("key_has_show_calendar_reminder_dialog", false)) {
            return true;
        } else if (PrefUtil.getKeyBoolean("key_calendar_reminder_dialog_not_show_again", false)) {
            return false;
        } else if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            return !PrefUtil.getKeyBoolean("key_has_write_calendar", false);
        }
        return true;
    }

    /**
     * 显示日历提醒弹窗
     */
    public void showCalendarDialog(@NonNull Context context, String needCash,@SOURCE String source) {
        //判断是否可以显示
        if(!isShowCalendarDialog(context)) {
            return;
        }
        Map<String, Object> stats = new HashMap<>();
        stats.put("event", "calendar_dialog_show");
        stats.put("source",source);
        StatRecorder.record("path_calendar_dialog", stats);
        // The lambda captures context and needCash, so permissions are requested and events
        // written only after the dialog invokes its callback.
        new CalendarReminderDialog(context, () -> applyPermissionForCalendar(context, needCash)).show();
    }

    /**
     * 申请日历提醒权限
     */
    public void applyPermissionForCalendar(Context context, String needCash) {
        //判断运行系统，并且申请运行时权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needPermissions = new ArrayList<>();
            for (int i = 0; i < mPermissions.length; i++) {
                int permission = ContextCompat.checkSelfPermission(context,
                        mPermissions[i]);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    needPermissions.add(mPermissions[i]);
                }
            }
            // The full mPermissions array is requested, not only the missing entries, so the
            // listener's length comparison still works when one permission was already granted.
            if (needPermissions.size() > 0) {//有没授权的权限
                requestPermission(context, mPermissions, needCash);
            } else {//授权的权限
                addMultiCalendarEvent(context, System.currentTimeMillis(), needCash);
            }
        } else {
            // Before M, permissions are granted at install time, so events are written directly.
            addMultiCalendarEvent(context, System.currentTimeMillis(), needCash);
        }
    }

    /**
     * 申请日历提醒权限
     */
    public static void requestPermission(Context context, String[] permissions, String neddCash) {
        PermissionUtil.requestPermission(permissions, new PermissionListener() {
            @Override
            public void onPermissionGranted(String manifestPermission) {

            }

            @Override
            public void onPermissionDenied(String manifestPermission) {
            }

            @Override
            public void onRequestComplete(List<String> granted, List<String> denied) {
                // Events are written only when the granted list is as long as the requested array;
                // a partial grant or any denial leaves the calendar untouched with no message.
                if (granted.size() == permissions.length) {
                    addMultiCalendarEvent(context, System.currentTimeMillis(), neddCash);
                }
            }
        });
    }

    /**
     * 连续飞一个月的日历
     */
    public static void addMultiCalendarEvent(Context context, long startMillis, String needCash) {
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTimeInMillis(startMillis);
        //将日历时间设置为今天上午10：10
        beginTime.set(beginTime.get(Calendar.YEAR), beginTime.get(Calendar.MONTH), beginTime.get(Calendar.DAY_OF_MONTH), 10, 10, 0);
        //创建一个月的日历
        int monthLimit=30;
        // needCash is concatenated verbatim, so a null argument shows up as the text "null" in the
        // event.
        String title = "【疯狂乐斗】今天还有" + needCash + "元现金待领取，点击前往领取";
        String description = "今天还有" + needCash + "元现金待领取，点击前往领取。";

        boolean writeCalendarSuccess = false;
        StatRecorder.recordEvent("path_game_center", "write_calendar_start");
        // Thirty iterations produce events on days +1 through +30, each at 10:10, with the date
        // advancing by one on every pass.
        for (int i = 0; i < monthLimit; i++) {
            beginTime.add(Calendar.DATE, 1);
            boolean success = CalendarProviderUtil.add(context, beginTime, title,description);
            // This latches to true on the first success, so later failures cannot clear it.
            if (!writeCalendarSuccess) {
                writeCalendarSuccess = success;
            }
        }
        // If all 30 writes fail, the preference, the toast and the end stat are all skipped, and
        // isShowCalendarDialog keeps offering the dialog.
        if (writeCalendarSuccess) {//只要有一个条日历写入成功就行
            PrefUtil.setKey("key_has_write_calendar", true);
            ToastUtil.showMessage(BaseUtil.getAppContext(),"每日提醒已开启成功");
            StatRecorder.recordEvent("path_game_center", "write_calendar_end");
        }

    }
}
