// Small replacement of the unavailable com.haibin.calendarview library: what MonthView and WeekView share.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A grid of days, 7 a row, each cell drawn through the subclass's hooks. */
abstract class BaseView extends View {

    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    CalendarView mDelegate;
    final List<Calendar> mItems = new ArrayList<>();
    private final int mRows;

    BaseView(Context context, int rows) {
        super(context);
        mRows = rows;
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        // Colours and the 15 sp text size are fixed in this stub, whereas the library's BaseView
        // takes its paint colours from the CalendarView's attributes.
        paint(mCurDayTextPaint, 0xFF333333, size);
        paint(mOtherMonthTextPaint, 0xFFBBBBBB, size);
        paint(mSchemeTextPaint, 0xFFFFFFFF, size);
        paint(mSchemePaint, 0xFFFD2172, size);
        paint(mSelectedPaint, 0xFF0EA5FD, size);
        paint(mSelectTextPaint, 0xFFFFFFFF, size);
    }

    private static void paint(Paint paint, int color, float textSize) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    /** Called before the cells are drawn, once the cell size is known. */
    protected void onPreviewHook() {
    }

    /** Whether the registered intercept listener blocks this day; false when none is set. */
    protected boolean onCalendarIntercept(Calendar calendar) {
        return mDelegate.isIntercepted(calendar);
    }

    abstract boolean drawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    abstract void drawScheme(Canvas canvas, Calendar calendar, int x, int y);

    abstract void drawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mRows * mDelegate.mItemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = (w - getPaddingLeft() - getPaddingRight()) / 7;
        mItemHeight = h / mRows;
        Paint.FontMetrics metrics = mCurDayTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.descent - metrics.ascent) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = getPaddingLeft() + i % 7 * mItemWidth;
            int y = i / 7 * mItemHeight;
            boolean hasScheme = !TextUtils.isEmpty(calendar.getScheme());
            boolean selected = mDelegate.isSelected(calendar);
            if (hasScheme) {
                if (!selected || drawSelected(canvas, calendar, x, y, true)) {
                    if (calendar.schemeColor() != 0) {
                        mSchemePaint.setColor(calendar.schemeColor());
                    }
                    drawScheme(canvas, calendar, x, y);
                }
            } else if (selected) {
                drawSelected(canvas, calendar, x, y, false);
            }
            drawText(canvas, calendar, x, y, hasScheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0) {
            int column = (int) ((event.getX() - getPaddingLeft()) / mItemWidth);
            int index = (int) (event.getY() / mItemHeight) * 7 + column;
            if (column >= 0 && column < 7 && index >= 0 && index < mItems.size()) {
                mDelegate.onDayClick(mItems.get(index));
            }
        }
        return true;
    }
}
