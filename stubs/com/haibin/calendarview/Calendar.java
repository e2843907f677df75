// Small replacement of the unavailable com.haibin.calendarview library: one day of the calendar.
package com.haibin.calendarview;

public class Calendar {

    private int year;
    private int month;
    private int day;
    private int week;
    private int schemeColor;
    private String scheme = "";
    private boolean sign;
    private boolean currentDay;
    private boolean currentMonth;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /** 1..12 */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** 0 Sunday .. 6 Saturday */
    public int getWeek() {
        return week;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /** The date as yyyyMMdd; the key of the map given to CalendarView.setSchemeDate. */
    int key() {
        return year * 10000 + month * 100 + day;
    }

    int schemeColor() {
        return schemeColor;
    }

    void setState(int week, boolean currentDay, boolean currentMonth) {
        this.week = week;
        this.currentDay = currentDay;
        this.currentMonth = currentMonth;
    }

    /** Takes the mark of the same day from the scheme map, or none ("") when it has none. */
    void mark(Calendar marked) {
        scheme = marked == null ? "" : marked.scheme;
        schemeColor = marked == null ? 0 : marked.schemeColor;
        sign = marked != null && marked.sign;
    }

    @Override
    public String toString() {
        return String.valueOf(key());
    }
}
