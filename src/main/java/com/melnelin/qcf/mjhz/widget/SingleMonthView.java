/*
 * Paints a custom month grid for a haibin CalendarView, where each day is drawn from a
 * hyphen-separated scheme string. The first token picks a pink bar, a green bar or no bar. The
 * second token marks where a run starts or ends, so that neighbouring cells join into one bar
 * across a week row. onPreviewHook sizes the radii and the selected-text size; after that,
 * onDrawText does most of the per-cell work (background, selection ring, optional icon, and the
 * day number or TD for today), while onDrawSelected draws only a ring and the number. Backgrounds
 * depend on CommonUtil.getGapCount from AppConstant.logLastDate: a day with a negative gap gets
 * none. The paints, above all mSchemeTextPaint, are shared by every cell and recolored before use,
 * so the order of setColor and draw calls within a cell matters.
 */
package com.melnelin.qcf.mjhz.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.haibin.calendarview.MonthView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.util.Calendar;

/**
 * 描述：单月份视图
 */
public class SingleMonthView extends MonthView {

    /**
     * Radii derived in onPreviewHook from the smaller side of a cell; they stay zero until that
     * hook runs.
     */
    private int mRadius;
    private int mRingRadius;
    private int mTodayRadius;

    private Paint mRingPaint = new Paint();
    private Paint mNormalPaint = new Paint();
    private Paint mSelectRingPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint mDisablePaint = new Paint();

    private boolean isSearch = false;
    private int num = 0;
    /**
     * Per-cell flags that onDrawText overwrites for every cell before use: whether the day is the
     * 1st, or the last day of its month, which decides whether a bar is cut at the month edge.
     */
    boolean isStart = false;
    boolean isLast = false;
    /**
     * Inset in pixels (18dp) from each cell corner for the diagonal line drawn over intercepted
     * days.
     */
    private int mH;
    /**
     * One-based month of the device clock at construction (Calendar.MONTH counts from zero, hence
     * the +1); onDrawText compares it only with a cell's month number, not its year.
     */
    private int currentMonth;

    public SingleMonthView(Context context) {
        super(context);

        // Both calls set a software layer on this view, each passing a library paint as the layer
        // paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);

        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mSchemePaint.getColor());

        // Loads the display font from the app's assets and shares it between the ring and normal
        // paints; createFromAsset throws if the asset cannot be found.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/BEBAS___.ttf");
        mRingPaint.setTypeface(typeface);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(dipToPx(context, 2));

        mSelectRingPaint.setAntiAlias(true);
        mSelectRingPaint.setStyle(Paint.Style.STROKE);
        mSelectRingPaint.setColor(Color.parseColor("#ffffff"));
        mSelectRingPaint.setStrokeWidth(dipToPx(context, 3));

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 14px drawn and 6px gap, used for the ring around days whose second
        // scheme token is exactly yy.
        PathEffect effects = new DashPathEffect(new float[]{14, 6}, 0);
        circlePaint.setPathEffect(effects);
        circlePaint.setStrokeWidth(dipToPx(context, 2));
        circlePaint.setColor(Color.parseColor("#ffffff"));
        mNormalPaint.setAntiAlias(true);
        mNormalPaint.setStyle(Paint.Style.FILL);
        mNormalPaint.setStrokeWidth(1);

        mNormalPaint.setTypeface(typeface);
        // Converted once here because dipToPx needs a Context; at density 3.0, 18dp gives 54px.
        mH = dipToPx(context, 18);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

        isSearch = false;
    }

    @Override
    protected void onPreviewHook() {
        // Sizes come from the smaller cell side: for a 110px side, 110/5.5*2 = 40, 110/4.8*2 ≈
        // 45.8 truncated to 45, and 110/4.5*2 ≈ 48.9 truncated to 48.
        mRadius = (int) ((float) Math.min(mItemWidth, mItemHeight) / 5.5 * 2);
        mRingRadius = (int) ((float) Math.min(mItemWidth, mItemHeight) / 4.8 * 2);
        mTodayRadius = (int) ((float) Math.min(mItemWidth, mItemHeight) / 4.5 * 2);
        mSelectTextPaint.setTextSize(dipToPx(getContext(), 17));
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y, boolean hasScheme) {
        // Parts are joined without zero padding, so month 3 and day 5 give a string ending in
        // -3-5; this is the form passed to CommonUtil.getGapCount.
        final String calendarDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        final int num2 = CommonUtil.getGapCount(AppConstant.logLastDate, calendarDate);
        // A negative gap from AppConstant.logLastDate returns false here, before anything is drawn
        // for this cell.
        if (num2 < 0) {
            return false;
        }
        final int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        String index = calendar.getScheme();
        if (index == null) {
            return false;
        }
        String[] indexs = index.split("-");
        // A scheme made only of hyphens splits to an empty array, so this check keeps indexs[0]
        // from throwing.
        if (indexs.length == 0) {
            return false;
        }
        // Tokens 0 and 1 and today sit on a colored background, so their ring is white; any other
        // day gets a blue ring.
        if ("0".equals(indexs[0])) {
            //月经
            mSelectRingPaint.setColor(Color.parseColor("#ffffff"));
        } else if ("1".equals(indexs[0])) {
            mSelectRingPaint.setColor(Color.parseColor("#ffffff"));
        } else if (calendar.isCurrentDay()) {
            mSelectRingPaint.setColor(Color.parseColor("#ffffff"));
        } else {
            mSelectRingPaint.setColor(Color.parseColor("#0EA5FD"));
        }
        // The ring is centered in the cell, with a radius 8dp short of half the cell height.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mItemHeight / 2 - dipToPx(getContext(), 8), mSelectRingPaint);
        float baselineY = mTextBaseLine + y - dipToPx(getContext(), 1);
        // The number uses mSchemeTextPaint without setting its color, so it takes whatever color
        // the last drawing step left on that shared paint.
        canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSchemeTextPaint);
        return true;
    }


    @Override
    protected void onDrawScheme(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y) {

        // Computes the gap to the date one logged cycle length after the stored lastDate but draws
        // nothing; the colored bars for scheme days are painted in onDrawText.
        final int cx = mItemWidth / 2;
        int cy = mItemHeight / 2 ;
        final String calendarDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        String date = PreferenceUtil.getString("lastDate",null);
        String startNotificationString = CommonUtil.getDateAfter(date,AppConstant.logCycleLenght);
        CommonUtil.getGapCount(startNotificationString, calendarDate);
    }

    @Override
    protected void onDrawText(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        // Baseline sits 1dp above the library's text baseline; every text draw below uses this
        // value.
        float baselineY = mTextBaseLine + y - dipToPx(getContext(), 1);
        final int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2 + 0;

        final String calendarDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        String index = calendar.getScheme();
        // Returning here means a cell with no scheme string gets no number at all, so every day
        // that should show its number needs some scheme set.
        if (index == null) {
            return;
        }
        String[] indexs = index.split("-");
        if (indexs.length == 0) {
            return;
        }

        // Recomputed per cell because these fields are shared; day 1 and the month's last day end
        // a bar at the month edge even in mid-row.
        isStart = calendar.getDay() == 1;
        isLast = getMonthOfDay(calendar.getYear(), calendar.getMonth()) == calendar.getDay();

        // Backgrounds, rings and icons are drawn only when the gap from AppConstant.logLastDate is
        // not negative; otherwise only the text pass below runs.
        final int num2 = CommonUtil.getGapCount(AppConstant.logLastDate, calendarDate);
        if (num2 >= 0) {
            if (indexs[0].equals("0")) {
                //月经
                mSchemeTextPaint.setColor(Color.parseColor("#FD2172"));
                // Full-width band inset 5dp top and bottom. With a corner radius of half the cell
                // height it becomes a pill, and a square half-rectangle laid over one side
                // flattens that end so it meets the neighbouring cell.
                RectF rectF = new RectF(x, dipToPx(getContext(), 5) + y, x + mItemWidth, y + mItemHeight - dipToPx(getContext(), 5));
                // Second token 0 marks a run start: the left end stays round, and the right end is
                // flattened unless the cell is in week column 6 or is the month's last day, where
                // the row or month ends.
                if (indexs.length > 1 && indexs[1].equals("0")) {
                    canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);
                    if (calendar.getWeek() != 6 && !isLast) {
                        rectF = new RectF(x + mItemWidth / 2, dipToPx(getContext(), 5) + y, x + mItemWidth, y + mItemHeight - dipToPx(getContext(), 5));
                        canvas.drawRoundRect(rectF, 0, 0, mSchemeTextPaint);
                    }
                } else if (indexs.length > 1 && indexs[1].equals("2")) {
                    // Second token 2 marks a run end, mirroring the start: the left end is
                    // flattened unless the cell is in week column 0 or is day 1.
                    canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);
                    if (calendar.getWeek() != 0 && !isStart) {
                        rectF = new RectF(x, dipToPx(getContext(), 5) + y, x + mItemWidth / 2, y + mItemHeight - dipToPx(getContext(), 5));
                        canvas.drawRoundRect(rectF, 0, 0, mSchemeTextPaint);
                    }
                } else {
                    // Days inside a run: at week column 0 the left end stays round, and at column
                    // 6 the right end stays round. In mid-row, day 1 or the last day rounds its
                    // month-edge side, and any other day is a plain rectangle. Example: a midweek
                    // run tokened 0-0, 0-1, 0-2 reads round-flat, flat-flat, flat-round, which
                    // forms one bar.
                    if (calendar.getWeek() == 0) {
                        canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);
                        if (!isLast) {
                            rectF = new RectF(x + mItemWidth / 2, dipToPx(getContext(), 5) + y, x + mItemWidth, y + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF, 0, 0, mSchemeTextPaint);
                        }
                    } else if (calendar.getWeek() == 6) {
                        canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);
                        if (!isStart) {
                            rectF = new RectF(x, dipToPx(getContext(), 5) + y, x + mItemWidth / 2, y + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF, 0, 0, mSchemeTextPaint);
                        }
                    } else {
                        canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);
                        if (isStart) {
                            rectF = new RectF(x + mItemWidth / 2, dipToPx(getContext(), 5) + y, x + mItemWidth, y + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF, 0, 0, mSchemeTextPaint);
                        } else if (isLast) {
                            rectF = new RectF(x, dipToPx(getContext(), 5) + y, x + mItemWidth / 2, y + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF, 0, 0, mSchemeTextPaint);
                        } else {
                            canvas.drawRoundRect(rectF, SizeUtils.dp2px(0), SizeUtils.dp2px(0), mSchemeTextPaint);
                        }
                    }
                }
                // The white selection ring is drawn after the bar so that it stays on top.
                if (isSelected) {
                    mSelectRingPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mItemHeight / 2 - dipToPx(getContext(), 8), mSelectRingPaint);
                }

            } else if (indexs[0].equals("1")) {
                // Token 1 repeats the token 0 layout in green, except that its run end is marked
                // by x rather than 2.
                mSchemeTextPaint.setColor(Color.parseColor("#27BF16"));
                RectF rectF = new RectF(x, dipToPx(getContext(), 5) + y, x + mItemWidth, y + mItemHeight - dipToPx(getContext(), 5));
                if (indexs.length > 1 && indexs[1].equals("0")) {
                    canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);
                    if (calendar.getWeek() != 6 && !isLast) {
                        rectF = new RectF(x + mItemWidth / 2, dipToPx(getContext(), 5) + y, x + mItemWidth, y + mItemHeight - dipToPx(getContext(), 5));
                        canvas.drawRoundRect(rectF, 0, 0, mSchemeTextPaint);
                    }
                } else if (indexs.length > 1 && indexs[1].equals("x")) {
                    canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);
                    if (calendar.getWeek() != 0 && !isStart) {
                        rectF = new RectF(x, dipToPx(getContext(), 5) + y, x + mItemWidth / 2, y + mItemHeight - dipToPx(getContext(), 5));
                        canvas.drawRoundRect(rectF, 0, 0, mSchemeTextPaint);
                    }
                } else {
                    if (calendar.getWeek() == 0) {
                        canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);
                        if (!isLast) {
                            rectF = new RectF(x + mItemWidth / 2, dipToPx(getContext(), 5) + y, x + mItemWidth, y + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF, 0, 0, mSchemeTextPaint);
                        }
                    } else if (calendar.getWeek() == 6) {
                        canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);
                        if (!isStart) {
                            rectF = new RectF(x, dipToPx(getContext(), 5) + y, x + mItemWidth / 2, y + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF, 0, 0, mSchemeTextPaint);
                        }
                    } else {
                        canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);
                        if (isStart) {
                            rectF = new RectF(x + mItemWidth / 2, dipToPx(getContext(), 5) + y, x + mItemWidth, y + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF, 0, 0, mSchemeTextPaint);
                        } else if (isLast) {
                            rectF = new RectF(x, dipToPx(getContext(), 5) + y, x + mItemWidth / 2, y + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF, 0, 0, mSchemeTextPaint);
                        } else {
                            canvas.drawRoundRect(rectF, SizeUtils.dp2px(0), SizeUtils.dp2px(0), mSchemeTextPaint);
                        }
                    }
                    // Only green days inside a run can carry the icon: a second token containing y
                    // adds it when CommonUtil.isVip() is true, and a second token of exactly yy
                    // also adds the dashed white ring.
                    if (indexs.length > 1 && indexs[1].contains("y")&&CommonUtil.isVip()) {
                        Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sign);
                        // The bitmap is decoded on every draw and centered horizontally, with its
                        // top 1.5 bitmap heights below the cell's vertical center; a 20px-high
                        // icon starts 30px below center.
                        canvas.drawBitmap(b, cx - b.getWidth() / 2, cy + (int) ((double)b.getHeight()*1.5), mSchemePaint);
                        if(indexs.length > 1 && indexs[1].equals("yy")){
                            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mItemHeight / 2 - dipToPx(getContext(), 8), circlePaint);
                        }
                    }
                }
                if (isSelected) {
                    mSelectRingPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mItemHeight / 2 - dipToPx(getContext(), 8), mSelectRingPaint);
                }
            } else {
                // With any other first token, only today gets a background: a blue pill with TD in
                // white.
                if (calendar.isCurrentDay()) {
                    mSchemeTextPaint.setColor(Color.parseColor("#0EA5FD"));
                    canvas.drawRoundRect(new RectF(x, dipToPx(getContext(), 5) + y, x + mItemWidth, y + mItemHeight - dipToPx(getContext(), 5)), mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);
                    mSchemeTextPaint.setColor(Color.WHITE);
                    canvas.drawText("TD", cx, baselineY, mSchemeTextPaint);
                    if (isSelected) {
                        mSelectRingPaint.setColor(Color.parseColor("#ffffff"));
                        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mItemHeight / 2 - dipToPx(getContext(), 8), mSelectRingPaint);
                    }
                }
            }
        }
        // Text pass: a selected day with a negative gap from AppConstant.logLastDate is drawn in
        // translucent gray, where alpha 0x45 is about 27% opacity.
        if (isSelected) {
            int num = CommonUtil.getGapCount(AppConstant.logLastDate, calendarDate);
            if (num < 0) {
                {
                    mSchemeTextPaint.setColor(0x45333333);
                }
            } else {
                if (indexs[0].equals("0")) {
                    //月经
                    mSchemeTextPaint.setColor(Color.WHITE);
                } else if (indexs[0].equals("1")) {
                    mSchemeTextPaint.setColor(Color.WHITE);
                } else if (calendar.isCurrentDay()) {
                    mSchemeTextPaint.setColor(Color.WHITE);
                } else {
                    mSchemeTextPaint.setColor(Color.parseColor("#333333"));
                }
            }
            // Today shows TD instead of its number in every text branch.
            canvas.drawText(calendar.isCurrentDay() ? "TD" : String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSchemeTextPaint);
        } else if (hasScheme) {
            String date = PreferenceUtil.getString("lastDate", null);
            String startNotificationString = CommonUtil.getDateAfter(date, AppConstant.logCycleLenght);
            if (indexs[0].equals("0")) {
                //月经
                mSchemeTextPaint.setColor(Color.WHITE);
            } else if (indexs[0].equals("1")) {
                mSchemeTextPaint.setColor(Color.WHITE);
            } else if (calendar.isCurrentDay()) {
                mSchemeTextPaint.setColor(Color.WHITE);
            } else {
                mSchemeTextPaint.setColor(Color.parseColor("#333333"));
            }
            // Whatever the sign of this gap to one cycle length after lastDate, the text comes out
            // the same: mSchemeTextPaint for today or current-month days, and mOtherMonthTextPaint
            // for the rest.
            int num = CommonUtil.getGapCount(startNotificationString, calendarDate);
            if (num < 0) {
                canvas.drawText(calendar.isCurrentDay() ? "TD" : String.valueOf(calendar.getDay()),
                        cx,
                        baselineY,
                        calendar.isCurrentDay() ? mSchemeTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            } else {
                canvas.drawText(calendar.isCurrentDay() ? "TD" : String.valueOf(calendar.getDay()),
                        cx,
                        baselineY, calendar.isCurrentDay() ? mSchemeTextPaint
                                : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            }
        } else {
            // Unselected cells without a scheme: in both outcomes of the month test,
            // mCurDayTextPaint is dark gray, and it switches to white for today.
            int month = calendar.getMonth();
            calendar.isCurrentMonth();
            if (month == currentMonth) {
                //此为本月
                String date = PreferenceUtil.getString("lastDate", null);
                String startNotificationString = CommonUtil.getDateAfter(date, AppConstant.logCycleLenght);
                int num = CommonUtil.getGapCount(startNotificationString, calendarDate);
                if (num < 0) {
                    mCurDayTextPaint.setColor(Color.parseColor("#333333"));
                } else {
                    mCurDayTextPaint.setColor(Color.parseColor("#333333"));
                }
                if (calendar.isCurrentDay()) {
                    mCurDayTextPaint.setColor(Color.WHITE);
                }
                canvas.drawText(calendar.isCurrentDay() ? "TD" : String.valueOf(calendar.getDay()),
                        cx,
                        baselineY,
                        mCurDayTextPaint);
            } else {
                //别的月份
                String date = PreferenceUtil.getString("lastDate", null);
                String startNotificationString = CommonUtil.getDateAfter(date, AppConstant.logCycleLenght);
                int num = CommonUtil.getGapCount(startNotificationString, calendarDate);
                if (num < 0) {
                    mCurDayTextPaint.setColor(Color.parseColor("#333333"));
                } else {
                    mCurDayTextPaint.setColor(Color.parseColor("#333333"));
                }
                if (calendar.isCurrentDay()) {
                    mCurDayTextPaint.setColor(Color.WHITE);
                }
                canvas.drawText(calendar.isCurrentDay() ? "TD" : String.valueOf(calendar.getDay()),
                        cx,
                        baselineY,
                        mCurDayTextPaint);
            }
        }
        // Days the library's intercept check rejects get a diagonal stroke from top-left to
        // bottom-right, each end inset by mH, drawn with mDisablePaint, which the constructor
        // leaves at Paint defaults.
        if (onCalendarIntercept(calendar)) {
            canvas.drawLine(x + mH, y + mH, x + mItemWidth - mH, y + mItemHeight - mH, mDisablePaint);
        }
    }

    /**
     * @return 当月一共有多少天
     */
    public static int getMonthOfDay(int currentYear,int currentMonth) {
        boolean isLeapYear;// 是否为闰年
        // Gregorian rule: a leap year is divisible by 4 but not by 100, or divisible by 400, so
        // month 2 gives 28 days in 1900 and 29 in 2000.
        if(currentYear % 4 == 0 && currentYear % 100 != 0 || currentYear % 400 == 0){
            isLeapYear = true;
        }else{
            isLeapYear = false;
        }
        switch(currentMonth)    {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                if(isLeapYear){
                    return 29;
                }else{
                    return 28;
                }
        }
        // Months outside 1 to 12 fall through to 0, and no day number equals 0, so isLast stays
        // false for them.
        return 0;
    }


    private static String addZero(int i) {
        // Pads to two digits: 7 becomes 07, while 12 stays 12.
        return i < 10 ? "0" + i : "" + i;
    }

    private static int dipToPx(Context context, float dip) {
        // Scales by screen density and rounds to the nearest pixel by adding 0.5 before
        // truncating: 2dp at density 2.75 gives 5.5 + 0.5 = 6px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
