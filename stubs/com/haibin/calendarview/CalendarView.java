// Small replacement of the unavailable com.haibin.calendarview library: the calendar widget (month page or week strip).
package com.haibin.calendarview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the month of the anchor day (6 rows of 7, weeks from Sunday) or, in week mode, its week.
 * The day views are the classes named by the layout attributes month_view and week_view; week mode
 * comes from calendar_show_mode="only_week_view" or from CalendarLayout.shrink().
 */
public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    int mItemHeight;
    private final LinearLayout mWeekBar;
    private final MonthView mMonthView;
    private final WeekView mWeekView;
    private boolean mWeekMode;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private int mMinDate;
    private int mMaxDate = Integer.MAX_VALUE;
    private int mNotSelectDate;
    /** The day whose month (or week) is shown; the selected day unless that one is not selectable. */
    private Calendar mAnchor;
    private Calendar mSelected;
    private int mShownYear;
    private int mShownMonth;
    private int mShownWeek;
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearListener;
    private OnCalendarInterceptListener mInterceptListener;
    private OnMonthChangeListener mMonthListener;
    private OnWeekChangeListener mWeekListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        // Only calendar_show_mode, month_view and week_view are read in this stub; the library's
        // week_start_with attribute is ignored, so weeks here always begin on Sunday, while the
        // library can start them on Monday or Saturday.
        mWeekMode = "only_week_view".equals(attribute(attrs, "calendar_show_mode"));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        mWeekBar = new LinearLayout(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = java.util.Calendar.SUNDAY; i <= java.util.Calendar.SATURDAY; i++) {
            TextView name = new TextView(context);
            name.setText(names[i]);
            name.setGravity(Gravity.CENTER);
            mWeekBar.addView(name, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(mWeekBar);
        mMonthView = (MonthView) create(context, attribute(attrs, "month_view"));
        mWeekView = (WeekView) create(context, attribute(attrs, "week_view"));
        for (BaseView view : new BaseView[]{mMonthView, mWeekView}) {
            if (view != null) {
                view.mDelegate = this;
                content.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        java.util.Calendar today = java.util.Calendar.getInstance();
        mSelected = mAnchor = day(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH), 0);
        update();
    }

    private static String attribute(AttributeSet attrs, String name) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    /** The app's day view, made through its (Context) constructor. */
    private static BaseView create(Context context, String className) {
        // Without a month_view or week_view attribute this stub shows no day view of that kind,
        // unlike the library, which falls back to its own default month and week views.
        if (className == null) {
            return null;
        }
        try {
            return (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create calendar view " + className, e);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        mWeekListener = listener;
    }

    /** Replaces all marks, keyed by Calendar.toString(), and redraws. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes == null ? new HashMap<>() : schemes;
        update();
    }

    /** Days before this date ("y-m-d", padded or not) are still reported but never become the selected day. */
    public void setNotSelectDate(String date) {
        mNotSelectDate = 0;
        if (!TextUtils.isEmpty(date)) {
            String[] parts = date.trim().split("-");
            mNotSelectDate = Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
        }
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mMinDate = minYear * 10000 + minMonth * 100 + minDay;
        mMaxDate = maxYear * 10000 + maxMonth * 100 + maxDay;
        update();
    }

    /** Hides the row of weekday names. */
    public void setWeekBarVisibility() {
        mWeekBar.setVisibility(GONE);
    }

    public void setCalendarItemHeight(int height) {
        mItemHeight = height;
        update();
    }

    public void scrollToCalendar(int year, int month, int day) {
        Calendar calendar = day(year, month, day, month);
        if (inRange(calendar)) {
            select(calendar, false);
        }
    }

    public void scrollToCurrent() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        scrollToCalendar(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public void scrollToPre() {
        page(-1);
    }

    public void scrollToNext() {
        page(1);
    }

    /** Next or previous week in week mode, else month, whose today or first day in range is selected. */
    private void page(int step) {
        if (mWeekMode) {
            GregorianCalendar date = new GregorianCalendar(mAnchor.getYear(), mAnchor.getMonth() - 1, mAnchor.getDay() + 7 * step);
            Calendar calendar = day(date);
            if (inRange(calendar)) {
                select(calendar, false);
            }
            return;
        }
        GregorianCalendar first = new GregorianCalendar(mAnchor.getYear(), mAnchor.getMonth() - 1 + step, 1);
        GregorianCalendar today = new GregorianCalendar();
        if (first.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                && first.get(java.util.Calendar.MONTH) == today.get(java.util.Calendar.MONTH)) {
            first = today;
        }
        Calendar calendar = day(first);
        if (calendar.key() < mMinDate && mMinDate / 100 == calendar.key() / 100) {
            calendar = day(mMinDate / 10000, mMinDate / 100 % 100, mMinDate % 100, calendar.getMonth());
        }
        if (inRange(calendar)) {
            select(calendar, false);
        }
    }

    /**
     * A horizontal swipe pages to the next or previous month (week in week mode); a tap goes on to
     * the day views. Scrolling parents keep the gesture until it turns out horizontal.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (parent != null && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
            default:
                return false;
        }
    }

    /** A tap that no day view takes (on the weekday names, say) does not page. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - mDownX;
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
            // The new month or week appears at once in this stub, unlike the library, whose month
            // and week pagers slide it in as the swipe goes.
            page(dx < 0 ? 1 : -1);
        }
        return true;
    }

    /** A tap on a day view cell. */
    void onDayClick(Calendar calendar) {
        if (!inRange(calendar)) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(calendar);
            }
        } else if (isIntercepted(calendar)) {
            mInterceptListener.onCalendarInterceptClick(calendar, true);
        } else {
            select(calendar, true);
        }
    }

    private void select(Calendar calendar, boolean isClick) {
        mAnchor = calendar;
        if (calendar.key() >= mNotSelectDate) {
            mSelected = calendar;
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, isClick);
        }
        update();
    }

    /** Month page (CalendarLayout.expand) or week strip of the anchor day (CalendarLayout.shrink). */
    void setWeekMode(boolean weekMode) {
        mWeekMode = weekMode;
        update();
    }

    boolean isSelected(Calendar calendar) {
        return calendar.key() == mSelected.key();
    }

    boolean isIntercepted(Calendar calendar) {
        return mInterceptListener != null && mInterceptListener.onCalendarIntercept(calendar);
    }

    private boolean inRange(Calendar calendar) {
        return calendar.key() >= mMinDate && calendar.key() <= mMaxDate;
    }

    /** Lays out the anchor's month and week, redraws, and reports a new month, year or week. */
    private void update() {
        int year = mAnchor.getYear();
        int month = mAnchor.getMonth();
        GregorianCalendar first = new GregorianCalendar(year, month - 1, 1);
        first.add(java.util.Calendar.DAY_OF_MONTH, 1 - first.get(java.util.Calendar.DAY_OF_WEEK));
        GregorianCalendar sunday = new GregorianCalendar(year, month - 1, mAnchor.getDay());
        sunday.add(java.util.Calendar.DAY_OF_MONTH, 1 - sunday.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> week = days(sunday, 7, month);
        if (mMonthView != null) {
            fill(mMonthView, days(first, 42, month), !mWeekMode);
        }
        if (mWeekView != null) {
            fill(mWeekView, week, mWeekMode);
        }
        if (year != mShownYear || month != mShownMonth) {
            boolean newYear = year != mShownYear;
            mShownYear = year;
            mShownMonth = month;
            if (mMonthListener != null) {
                mMonthListener.onMonthChange(year, month);
            }
            if (newYear && mYearListener != null) {
                mYearListener.onYearChange(year);
            }
        }
        if (mWeekMode && week.get(0).key() != mShownWeek) {
            mShownWeek = week.get(0).key();
            if (mWeekListener != null) {
                mWeekListener.onWeekChange(week);
            }
        }
    }

    private static void fill(BaseView view, List<Calendar> days, boolean shown) {
        view.mItems.clear();
        view.mItems.addAll(days);
        view.setVisibility(shown ? VISIBLE : GONE);
        view.requestLayout();
        view.invalidate();
    }

    private List<Calendar> days(GregorianCalendar start, int count, int shownMonth) {
        List<Calendar> days = new ArrayList<>();
        GregorianCalendar date = (GregorianCalendar) start.clone();
        for (int i = 0; i < count; i++) {
            days.add(day(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1,
                    date.get(java.util.Calendar.DAY_OF_MONTH), shownMonth));
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private Calendar day(GregorianCalendar date) {
        int month = date.get(java.util.Calendar.MONTH) + 1;
        return day(date.get(java.util.Calendar.YEAR), month, date.get(java.util.Calendar.DAY_OF_MONTH), month);
    }

    /** One day with its weekday, today and shown-month flags and its mark. */
    private Calendar day(int year, int month, int day, int shownMonth) {
        GregorianCalendar date = new GregorianCalendar(year, month - 1, day);
        GregorianCalendar today = new GregorianCalendar();
        Calendar calendar = new Calendar();
        calendar.setYear(date.get(java.util.Calendar.YEAR));
        calendar.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setState(date.get(java.util.Calendar.DAY_OF_WEEK) - 1,
                date.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                        && date.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR),
                calendar.getMonth() == shownMonth);
        calendar.mark(mSchemes.get(calendar.toString()));
        return calendar;
    }
}
