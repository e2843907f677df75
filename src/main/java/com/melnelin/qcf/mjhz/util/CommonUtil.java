package com.melnelin.qcf.mjhz.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.melnelin.qcf.mjhz.R;
import com.raldator.en.bafenyilib.BFYMethodListener;
import com.raldator.en.bafenyilib.config.BFYConfig;
import com.raldator.en.bafenyilib.request.BFYRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date, pro and file helpers shared by the screens. Dates are read in both the unpadded y-M-d
 * form built by hand and the padded yyyy-MM-dd form; every date this class produces is padded.
 * Day counts are taken on UTC calendar days, so a daylight-saving change never shifts them.
 */
public class CommonUtil {

    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /** Splits "y-M-d" or "yyyy-MM-dd" into {year, month, day}; null when it is not such a date. */
    private static int[] parse(String date) {
        if (date == null) {
            return null;
        }
        String[] parts = date.trim().split("-");
        if (parts.length < 3) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Calendar utcDay(int[] ymd) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(ymd[0], ymd[1] - 1, ymd[2]);
        return calendar;
    }

    private static String format(Calendar calendar) {
        return calendar.get(Calendar.YEAR) + "-" + addZero(calendar.get(Calendar.MONTH) + 1) + "-" + addZero(calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static long epochDay(int[] ymd) {
        return utcDay(ymd).getTimeInMillis() / DAY_MS;
    }

    /** Calendar days from a to b (b − a); 0 when either is not a date. */
    public static int getGapCount(String a, String b) {
        int[] from = parse(a);
        int[] to = parse(b);
        if (from == null || to == null) {
            return 0;
        }
        return (int) (epochDay(to) - epochDay(from));
    }

    /** Days from date to today: 0 today, negative for a future date. */
    public static int getGapCount(String date) {
        return getGapCount(date, getDateToString(System.currentTimeMillis()));
    }

    public static String getDateAfter(String date, int days) {
        Calendar calendar = utcDay(parse(date));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar);
    }

    /** Every date from start to end, both included, in ascending order; none when start is not a date. */
    public static List<String> getDays(String start, String end) {
        List<String> days = new ArrayList<>();
        int[] from = parse(start);
        if (from == null) {
            return days;
        }
        Calendar calendar = utcDay(from);
        int count = getGapCount(start, end);
        for (int i = 0; i <= count; i++) {
            days.add(format(calendar));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** The rate of a window day: the table's rate moved by −2 to +2, fixed for each date. */
    public static int getOvulationRate(String date, int rate) {
        int[] ymd = parse(date);
        if (ymd == null) {
            return rate;
        }
        return rate + (int) (((epochDay(ymd) % 5) + 5) % 5) - 2;
    }

    /** The low rate of a day outside the period and the window: 2 to 8 %, by weekday. */
    public static int getWeek(String date) {
        return utcDay(parse(date)).get(Calendar.DAY_OF_WEEK) + 1;
    }

    public static com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String scheme, boolean sign) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(scheme);
        calendar.setSign(sign);
        return calendar;
    }

    /** Bought pro, a running seven-day pro, or a reward unlock that has not yet expired. */
    public static boolean isVip() {
        return PreferenceUtil.getBoolean("isPro", false)
                || PreferenceUtil.getBoolean("isSevenPro", false)
                || System.currentTimeMillis() < PreferenceUtil.getLong("proTime", 0L);
    }

    public static String localeLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Epoch milliseconds to yyyy-MM-dd in the local zone. */
    public static String getDateToString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /** Local midnight of the date in milliseconds; 0 when it is not a date. */
    public static long getStringToDate(String date) {
        int[] ymd = parse(date);
        if (ymd == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(ymd[0], ymd[1] - 1, ymd[2]);
        return calendar.getTimeInMillis();
    }

    /** Writes the bitmap as a PNG to getFileDir(context) + name. */
    public static void saveFile(Bitmap bitmap, String name, Context context) throws IOException {
        File dir = new File(getFileDir(context));
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** "5" or "05" → "May". */
    public static String getMonthEnglish(String month) {
        return MONTHS[Integer.parseInt(month.trim()) - 1];
    }

    /** yyyy.MM.dd */
    public static String transTodayDate(String date) {
        int[] ymd = parse(date);
        return ymd[0] + "." + addZero(ymd[1]) + "." + addZero(ymd[2]);
    }

    /** Mon.dd.yyyy, so that parts 0 and 2 give the month and year. */
    public static String transTodayDate2(String date) {
        int[] ymd = parse(date);
        return MONTHS[ymd[1] - 1] + "." + addZero(ymd[2]) + "." + ymd[0];
    }

    /** Compares two "y-M" months: 0 the same, 1 the first is later, 2 the first is earlier. */
    public static int isDateOneBigger(String first, String second) {
        String[] a = first.split("-");
        String[] b = second.split("-");
        int one = Integer.parseInt(a[0]) * 12 + Integer.parseInt(a[1]);
        int two = Integer.parseInt(b[0]) * 12 + Integer.parseInt(b[1]);
        if (one == two) {
            return 0;
        }
        return one > two ? 1 : 2;
    }

    /** Draws a laid-out view into a bitmap of its size. */
    public static Bitmap viewConversionBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The unpadded y-M-d form, under which a day's record is stored. */
    public static String transDate(String date) {
        int[] ymd = parse(date);
        return ymd[0] + "-" + ymd[1] + "-" + ymd[2];
    }

    /**
     * Puts a reminder with the given text into the device calendar at 9:00 on date, titled with the
     * app name so that deleteCalendarEvent finds it. Callers run it on a worker thread and hold the
     * calendar permissions.
     */
    public static void notifyMonth(Context context, String date, String text) {
        long start = getStringToDate(date) + 9 * 60 * 60 * 1000L;
        CalendarReminderUtils.addCalendarEvent(context, context.getString(R.string.app_name), text, start);
    }

    /** y-M-d → yyyy-MM-dd; anything else (the home's selectDate is "" before its first day) as it is. */
    public static String compleDate(String date) {
        int[] ymd = parse(date);
        return ymd == null ? date : ymd[0] + "-" + addZero(ymd[1]) + "-" + addZero(ymd[2]);
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The folder saveFile writes to, with a trailing separator. */
    public static String getFileDir(Context context) {
        return getSDCardPath() + "/Pictures/";
    }

    /** "May 1, 2024" */
    public static String transRecordTitleDayToEnglish(String date) {
        int[] ymd = parse(date);
        return MONTHS[ymd[1] - 1] + " " + ymd[2] + ", " + ymd[0];
    }

    /** 7 → "07" */
    public static String addZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** A cycle start for the history list: "May.01". */
    public static String transMonthToEnglish(String date) {
        int[] ymd = parse(date);
        return MONTHS[ymd[1] - 1] + "." + addZero(ymd[2]);
    }

    /** The pro tip shows until it is closed, and again from the next day. */
    public static boolean isShowProTip() {
        return !getDateToString(System.currentTimeMillis()).equals(PreferenceUtil.getString("proTip", ""));
    }

    /**
     * Fetches the remote params through the SDK and reports whether it worked, on a background
     * thread. A failed time stamp request reports false without asking for the params.
     */
    public static void initDaHangHaiParams(BFYMethodListener.GetParamsResult callback) {
        BFYRequest.getTimeStamp((isSuccess, timeStamp) -> {
            if (!isSuccess) {
                callback.onResult(false);
                return;
            }
            BFYRequest.getParams(timeStamp, BFYConfig.getLastUpdateTime(), callback::onResult);
        });
    }

    public static String getVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
}
