/*
 * Schedules a single reminder for a cash challenge. When both calendar permissions are held, or
 * the device is below API 23, it writes one calendar event at 20:00 the next day through
 * CalendarProviderUtil. Otherwise it falls back to a notification, but only when the
 * show_calender_reminder preference is true. Both paths start from the current time. The title and
 * body text are the same on both paths.
 */
package com.daltedex.smartdialer.gamecenter.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.util.CalendarProviderUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarNotifyUtil {
    public static final String KEY_DATE_NOTIFIED = "key_date_notified";

    /**
     * 尝试添加日历（有权限），如果没有权限则走通知栏
     */
    public static void addCalendarEventOrNotify(Context context) {
        //检查权限，有没权限都走一遍
        if (checkCalendarPermission(context)) {
            addMultiCalendarEvent(context, System.currentTimeMillis());
        } else {
            sendNotification(context, System.currentTimeMillis());
        }
    }

    /**
     * 检查权限
     *
     * @return false 代表没权限， true 代表有权限
     */
    public static boolean checkCalendarPermission(Context mContext) {
        // Runtime permissions only exist from Android M onward, so on older devices the method
        // returns true without checking anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needPermissions = new ArrayList<>();
            String[] permissions = {
                    android.Manifest.permission.WRITE_CALENDAR,
                    android.Manifest.permission.READ_CALENDAR};
            for (int i = 0; i < permissions.length; i++) {
                int permission = ContextCompat.checkSelfPermission(mContext,
                        permissions[i]);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    needPermissions.add(permissions[i]);
                }
            }
            // A single missing permission out of the two is enough to return false, and that sends
            // the caller down the notification path.
            if (needPermissions.size() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 添加一条明天晚上8点的日历提醒
     */
    public static void addMultiCalendarEvent(Context context, long startMillis) {
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTimeInMillis(startMillis);
        //将日历时间设置为今天晚上8点
        beginTime.set(beginTime.get(Calendar.YEAR), beginTime.get(Calendar.MONTH), beginTime.get(Calendar.DAY_OF_MONTH), 20, 00, 00);
        // Adding one DATE rolls over month and year boundaries correctly. A call at 09:15 or at
        // 23:59 both produce 20:00 on the following calendar day.
        beginTime.add(Calendar.DATE, 1);
        CalendarProviderUtil.add(context, beginTime, "现金挑战赛已经开始，赶紧来玩游戏赢现金！",
                "你想参与的娱乐城挑战赛已经开始咯，赶紧来赢取现金奖励吧～");
    }

    public static void sendNotification(Context context, long millis) {
        // The preference defaults to false, so no notification appears unless that key was set to
        // true somewhere.
        if (PrefUtil.getKeyBoolean("show_calender_reminder", false)) {
            NotificationUtil.notify(context,
                    "现金挑战赛已经开始，赶紧来玩游戏赢现金！",
                    "你想参与的娱乐城挑战赛已经开始咯，赶紧来赢取现金奖励吧～");
        }
    }

    /**
     * Formats the given instant as an eight-digit yyyyMMdd string in the default time zone and
     * locale.
     */
    private static String getTodayDateString(long millis) {
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTimeInMillis(millis);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(beginTime.getTime());
    }
}
