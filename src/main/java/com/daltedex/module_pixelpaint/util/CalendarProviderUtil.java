/*
 * Writes reminder events into the device calendar through the CalendarContract provider. add scans
 * the existing non-deleted events for one with the same start time and title and otherwise calls
 * addEvent. addEvent finds this class's calendar by its account name, creates it if missing,
 * inserts the event and then an alert reminder for it. The static contentResolver is set only by
 * addEvent, so isHaveCalender and addCalendar depend on addEvent having run first.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarProviderUtil {
    private static Uri calendarUri = Calendars.CONTENT_URI;
    private static Uri eventUri = Events.CONTENT_URI;
    private static Uri reminderUri = Reminders.CONTENT_URI;
    /**
     * Assigned at the start of each addEvent call and read by the private helpers.
     */
    private static ContentResolver contentResolver;

    /**
     * 检查是否已经添加了日历账户，是则获取日历账户id
     *
     * @return 日历账户id，-1表示未添加
     */
    private static int isHaveCalender() {
        int result = -1;
        // The selection matches the account name that addCalendar writes; with several matches the
        // first row's id is used.
        Cursor userCursor = contentResolver.query(calendarUri, null, Calendars.ACCOUNT_NAME + " == 'TTL_NAME'", null, null);
        if (userCursor == null || userCursor.getCount() == 0) {
            return result;
        }
        try {
            userCursor.moveToFirst();
            result = userCursor.getInt(userCursor.getColumnIndex(Calendars._ID));
        } finally {
            userCursor.close();
        }
        return result;
    }

    /**
     * 添加日历账户
     *
     * @return 日历账户id，-1表示添加失败
     */
    private static long addCalendar() {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(Calendars.NAME, "我的日历表");

        // 用来标识日历账户
        value.put(Calendars.ACCOUNT_NAME, "TTL_NAME");
        value.put(Calendars.ACCOUNT_TYPE, "TTL_TYPE");
        value.put(Calendars.CALENDAR_DISPLAY_NAME, "拼图我最牛");
        value.put(Calendars.VISIBLE, 1);
        value.put(Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        value.put(Calendars.SYNC_EVENTS, 1);
        value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(Calendars.OWNER_ACCOUNT, "TTL_OWNER");
        value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

        // Calendars can be inserted only by a caller acting as a sync adapter, so the URI carries
        // that flag and the same account name and type as the values above.
        Uri calendarUri = asSyncAdapter(CalendarProviderUtil.calendarUri, "TTL_NAME", "TTL_TYPE");
        Uri resultUri = contentResolver.insert(calendarUri, value);
        // The new row id is parsed from the returned URI, or -1 when the insert returns none.
        long result = resultUri == null ? -1 : ContentUris.parseId(resultUri);
        return result;
    }

    public static Uri asSyncAdapter(Uri uri, String account, String accountType) {
        return uri.buildUpon()
                .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, account)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, accountType).build();
    }


    /**
     * Looks up the calendar, creating it if absent, then adds a zero-length event with an alert at
     * start time; returns whether the event was inserted.
     */
    public static boolean addEvent(Context context, Calendar time, String title, String desp) {
        contentResolver = context.getContentResolver();
        int calendarId = isHaveCalender();

        if (calendarId == -1) {
            // The id returned here is not used; the lookup is repeated, so calendarId stays -1 if
            // the insert failed or the new calendar is not found.
            addCalendar();
            calendarId = isHaveCalender();
        }

        if (calendarId == -1) {
            return false;
        }

        long start = time.getTimeInMillis();
        // Start and end are equal, giving an event with no duration at the given instant.
        long end = start;

        ContentValues eventValue = new ContentValues();
        eventValue.put(Events.DTSTART, start);
        eventValue.put(Events.DTEND, end);
        eventValue.put(Events.TITLE, title);
        eventValue.put(Events.DESCRIPTION, desp);
        eventValue.put(Events.CALENDAR_ID, calendarId);
        eventValue.put(Events.EVENT_TIMEZONE, "Asia/Shanghai");

        Uri newEvent = contentResolver.insert(eventUri, eventValue);
        // The reminder row refers to this event id, so the event must be inserted first.
        long eventId = ContentUris.parseId(newEvent);

        ContentValues reminderValue = new ContentValues();
        reminderValue.put(Reminders.EVENT_ID, eventId);
        // Zero minutes makes the alert fire at the event's start time.
        reminderValue.put(Reminders.MINUTES, 0);
        reminderValue.put(Reminders.METHOD, Reminders.METHOD_ALERT);

        contentResolver.insert(reminderUri, reminderValue);
        return true;
    }

    /**
     * Skips adding when any non-deleted event already has the same start millis and title; all
     * exceptions, including missing permissions, are swallowed. Returns whether the event is in the
     * calendar afterwards (added now or there already).
     */
    public static boolean add(Context context, Calendar calendar, String title, String description) {
        if (context == null) {
            return false;
        }

        try {
            // This reads every non-deleted event in the provider, from every calendar, not only
            // the one this class creates.
            Cursor cursor = context.getContentResolver().query(eventUri, null, "(deleted != 1)", null, null);

            // With no existing events there is nothing to compare, so the event is added directly.
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return addEvent(context, calendar, title, description);
            }

            try {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    long start = cursor.getLong(cursor.getColumnIndex(Events.DTSTART));
                    String eventTitle = cursor.getString(cursor.getColumnIndex(Events.TITLE));

                    // A match needs both the exact start millis and an equal title; a null title
                    // throws here and the catch below turns that into false.
                    if (start == calendar.getTimeInMillis() && title.equals(eventTitle)) {
                        // find same event.
                        return true;
                    }

                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }

            // 没有重复的，添加
            return addEvent(context, calendar, title, description);
        } catch (Exception e) {
            return false;
        }
    }
}
