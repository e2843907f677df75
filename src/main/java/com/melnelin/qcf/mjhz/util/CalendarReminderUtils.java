/*
 * Writes reminders into Android's calendar provider. addCalendarEvent resolves a calendar through
 * getCalendarId, inserts an event row, then inserts a reminder row that points at the new event's
 * id. deleteCalendarEvent removes events by title. Running both on the single WORKER thread keeps
 * a delete and a following re-add in the order they were submitted, and keeps the content-resolver
 * I/O off the caller's thread.
 */
package com.melnelin.qcf.mjhz.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.melnelin.qcf.mjhz.R;

import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Reminders in the device calendar through CalendarContract. The caller holds the calendar
 * permissions and calls from WORKER.
 */
public class CalendarReminderUtils {

    /** The one thread that deletes and writes the reminders, in the order they are handed to it. */
    public static final Executor WORKER = Executors.newSingleThreadExecutor();

    /** Adds a one-hour event at start with an alert at its start; false when nothing was written. */
    public static boolean addCalendarEvent(Context context, String title, String description, long start) {
        long calendarId = getCalendarId(context);
        // A result of -1 means no calendar could be found or made, so no event is written.
        if (calendarId < 0) {
            return false;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, start);
        // The event ends 60 × 60 × 1000 ms after it starts; the L suffix keeps the product a long.
        event.put(CalendarContract.Events.DTEND, start + 60 * 60 * 1000L);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider requires a time zone for a timed event, and the device default is used.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        // A null Uri means the insert failed, leaving no event id to attach the alert to.
        if (eventUri == null) {
            return false;
        }
        ContentValues reminder = new ContentValues();
        // parseId reads the numeric id at the end of the new event's Uri.
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        // With 0 minutes, the alert fires at the event's start.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // A false result here still leaves the event row written, just without its alert.
        return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
    }

    /** Deletes every event with this title. */
    public static void deleteCalendarEvent(Context context, String title) {
        // CommonUtil.notifyMonth titles its reminders with the app name, so calling this with that
        // title removes all of them.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.TITLE + "=?", new String[]{title});
    }

    /** The first calendar on the device, or a local one made for the app; -1 when there is none. */
    private static long getCalendarId(Context context) {
        // try-with-resources closes the cursor even when the method returns from inside the block,
        // and it accepts a null cursor.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Takes whichever calendar the provider lists first, with no filter on account or
                // access level.
                return cursor.getLong(0);
            }
        }
        // Reached only when the query found no calendar at all.
        String name = context.getString(R.string.app_name);
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.NAME, name);
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, name);
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, name);
        calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider accepts new calendars only from a sync adapter, so CALLER_IS_SYNCADAPTER
        // and the account name and type go on the Uri, matching the row's values.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, name)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = context.getContentResolver().insert(uri, calendar);
        // Returns -1 when the provider refused the insert.
        return created == null ? -1 : ContentUris.parseId(created);
    }
}
