/*
 * A calendar content provider for the tests, backed by an in-memory SQLite database. Calls are
 * routed to the table named by the URI's first path segment, with selection and arguments passed
 * through as given, so tests can read back the rows the app writes.
 */
package com.daltedex.smartdialer.home;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** The device's calendar for the tests: calendars, events and reminders in an in-memory database. */
public class TestCalendarProvider extends ContentProvider {

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        // With a null path the database exists only in memory and is discarded with the provider.
        mDb = SQLiteDatabase.create(null);
        // The columns use the CalendarContract column names, so the app's ContentValues insert
        // without changes.
        mDb.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT, account_name TEXT, account_type TEXT,"
                + " calendar_displayName TEXT, visible INTEGER, calendar_color INTEGER, calendar_access_level INTEGER,"
                + " sync_events INTEGER, calendar_timezone TEXT, ownerAccount TEXT, canOrganizerRespond INTEGER)");
        mDb.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, dtstart INTEGER, dtend INTEGER, title TEXT,"
                + " description TEXT, calendar_id INTEGER, eventTimezone TEXT, deleted INTEGER DEFAULT 0)");
        mDb.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        // For an events URI under the calendar authority this returns "events"; any later segment,
        // such as an id, is ignored.
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDb.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The query is dropped so that the URI returned is the table URI plus the new row id; if
        // SQLite returns -1 on a failed insert, that -1 is appended instead.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), mDb.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDb.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDb.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is returned for any URI.
        return null;
    }
}
