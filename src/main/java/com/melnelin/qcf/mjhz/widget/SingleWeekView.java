/*
 * Draws one row of a week calendar, painting per-cell colored bands, rings, icons and day text.
 * Each cell's scheme string is split on "-": the first token picks the band color ("0" red, "1"
 * green, anything else marks only today), and the second shapes the band so marked days in a run
 * join into one strip. onDrawText does nearly all of the drawing, and onDrawSelected adds a ring
 * and the day number for the picked day. Cells whose CommonUtil.getGapCount from
 * AppConstant.logLastDate is negative get no band. Paints are built once in the constructor and
 * recolored per cell, so each draw sets its colors before use.
 */
package com.melnelin.qcf.mjhz.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.haibin.calendarview.WeekView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.util.Calendar;

public class SingleWeekView extends WeekView {

    /**
     * Set in onPreviewHook from the cell size; see there for the formula.
     */
    private int mRadius;

    private int mTodayRadius;

    /**
     * Stroke ring paint whose color is copied from mSchemePaint once, at construction.
     */
    private Paint mRingPaint = new Paint();

    private Paint mNormalPaint = new Paint();

    /**
     * Stroke paint for the white or blue day rings; its color is reassigned before every draw.
     */
    private Paint mSelectRingPaint = new Paint();

    /**
     * Dashed white ring drawn around days whose second scheme token is "yy".
     */
    private Paint circlePaint = new Paint();

    private Paint mDisablePaint = new Paint();//画不可点击日期的斜线

    /**
     * Inset, 18dp in pixels, of both ends of the diagonal drawn over intercepted days.
     */
    private int mH;

    private int mRingRadius;

    /**
     * Month of the real current date, 1-based, captured once when the view is built.
     */
    private int currentMonth;

    public SingleWeekView(Context context) {
        super(context);
        Log.e("3231231", "SingleWeekView: ");
        //use the same typeface for text paint and ring paint
        Typeface typeface;

        // Both calls give the view a software layer; the second call replaces the layer paint set
        // by the first.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);

        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mSchemePaint.getColor());
        // One font loaded from assets is shared by the ring, select-ring and normal paints.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/BEBAS___.ttf");
        mRingPaint.setTypeface(typeface);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(dipToPx(context, 2));

        mSelectRingPaint.setAntiAlias(true);
        mSelectRingPaint.setTypeface(typeface);
        mSelectRingPaint.setStyle(Paint.Style.STROKE);
        mSelectRingPaint.setStrokeWidth(dipToPx(context, 3));

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        // The dash intervals are raw pixels, 14 drawn and 6 skipped, so the dash size does not
        // scale with screen density.
        circlePaint.setPathEffect(new DashPathEffect(new float[]{14, 6}, 0));
        circlePaint.setStrokeWidth(dipToPx(context, 2));
        circlePaint.setColor(Color.parseColor("#ffffff"));

        mNormalPaint.setAntiAlias(true);
        mNormalPaint.setStyle(Paint.Style.FILL);
        mNormalPaint.setStrokeWidth(1);
        mNormalPaint.setTypeface(typeface);

        mH = dipToPx(context, 18);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to compare with the 1-based
        // calendar.getMonth() in onDrawText.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        isSearch = false;
    }

    @Override
    protected void onPreviewHook() {
        // Radii scale with the smaller cell side: for a 90px side the three radii are 32, 37 and
        // 40px after the int cast.
        mRadius = (int) (Math.min(mItemWidth, mItemHeight) / 5.5 * 2);
        mRingRadius = (int) (Math.min(mItemWidth, mItemHeight) / 4.8 * 2);
        mTodayRadius = (int) (Math.min(mItemWidth, mItemHeight) / 4.5 * 2);
        // The selected text size is reset here each time the library calls this hook.
        mSelectTextPaint.setTextSize(dipToPx(getContext(), 17));
    }

    /**
     * 绘制选中的日子
     *
     * @param canvas   canvas
     * @param calendar 日历calendar
     * @param x        日历Card x起点坐标
     * @return true 则绘制onDrawScheme，因为这里背景色不是是互斥的，所以返回true
     */


    @Override
    protected boolean onDrawSelected(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, boolean isSelected) {
        Log.e("1904", "onDrawSelected: ");

        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;

        // Builds a year-month-day key from plain ints, so months and days have no zero padding;
        // getGapCount receives this form.
        String selected = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        int diy = CommonUtil.getGapCount(AppConstant.logLastDate, selected);
        // A negative gap from logLastDate means no ring and no text are drawn for this selected
        // day.
        if (diy < 0) {
            return false;
        }
        // A scheme without "-" yields a one-element array, and only split[0] is read here.
        String[] split = calendar.getScheme().split("-");
        if ("0".equals(split[0])) {
            mSelectRingPaint.setColor(Color.parseColor("#ffffff"));
        } else if ("1".equals(split[0])) {
            mSelectRingPaint.setColor(Color.parseColor("#ffffff"));
        } else {
            // Only days whose scheme is neither "0" nor "1" and that are not today get the blue
            // ring; the other cases set a color but draw no ring.
            if (calendar.isCurrentDay()) {
                mSelectRingPaint.setColor(Color.parseColor("#ffffff"));
            } else {
                mSelectRingPaint.setColor(Color.parseColor("#0EA5FD"));
                // Ring radius is half the cell height less 8dp: with a 60px height at density 2 it
                // is 30 - 16 = 14px.
                canvas.drawCircle(cx, cy, mItemHeight / 2 - dipToPx(getContext(), 8), mSelectRingPaint);
            }
        }
        float top = 0;
        // The text sits 1dp above the library's baseline; the same offset is used in onDrawText.
        float baseLine = mTextBaseLine + top - dipToPx(getContext(), 1);
        canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mSchemeTextPaint);

        return true;
    }

    /**
     * 绘制标记的事件日子
     *
     * @param canvas   canvas
     * @param calendar 日历calendar
     * @param x        日历Card x起点坐标
     */
    @Override
    protected void onDrawScheme(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x) {
        // Computes the cell key, the stored "lastDate" moved by AppConstant.logCycleLenght through
        // CommonUtil.getDateAfter, the cell centre and the gap between them, but puts nothing on
        // the canvas.
        String selected = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        String date = PreferenceUtil.getString("lastDate", null);
        date = CommonUtil.getDateAfter(date, AppConstant.logCycleLenght);
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;

        int diy = CommonUtil.getGapCount(date, selected);

    }

    private boolean isSearch = false;

    @Override
    protected void onDrawText(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        Log.e("3231231", "onDrawText: 11111");
        float top = 0;
        float baseLine = mTextBaseLine + top - dipToPx(getContext(), 1);
        String text;
        int cx = x + mItemWidth / 2;
        int cy = 0 + mItemHeight / 2;
        String selected = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        String[] split = calendar.getScheme().split("-");
        // Both run flags are cleared before each cell, so every isStart and isLast check below
        // sees false.
        isStart = false;
        isLast = false;
        //圆圈(今天)
        int diy = CommonUtil.getGapCount(AppConstant.logLastDate, selected);
        if (diy >= 0) {
            // Scheme "0" paints a red band, reusing mSchemeTextPaint as the fill paint before it
            // is recolored for the text.
            if (split[0].equals("0")) {//警告线
                mSchemeTextPaint.setColor(Color.parseColor("#FD2172"));
                // The band spans the full cell width, inset 5dp top and bottom; a corner radius of
                // half the cell height is more than half the band height, so the ends come out
                // fully round.
                RectF rectF = new RectF(x, 0 + dipToPx(getContext(), 5), x + mItemWidth, 0 + mItemHeight - dipToPx(getContext(), 5));

                // Second token "0" opens a run: a pill, plus a square right half that meets the
                // next cell unless the week value is 6. For a 100px cell the square covers x+50 to
                // x+100.
                if (split.length > 1 && split[1].equals("0")) {
                    canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);

                    if (calendar.getWeek() != 6 && !isLast) {
                        RectF rectF1 = new RectF(x + mItemWidth / 2, 0 + dipToPx(getContext(), 5), x + mItemWidth, 0 + mItemHeight - dipToPx(getContext(), 5));
                        canvas.drawRoundRect(rectF1, 0, 0, mSchemeTextPaint);
                    }

                } else if (split.length > 1 && split[1].equals("2")) {
                    // Second token "2" closes a red run: a pill, plus a square left half joining
                    // the previous cell unless the week value is 0.
                    canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);

                    if (calendar.getWeek() != 0 && !isStart) {
                        RectF rectF1 = new RectF(x, 0 + dipToPx(getContext(), 5), x + mItemWidth / 2, 0 + mItemHeight - dipToPx(getContext(), 5));
                        canvas.drawRoundRect(rectF1, 0, 0, mSchemeTextPaint);
                    }
                } else {
                    // Any other second token is inside a run: week value 0 squares the right half,
                    // 6 the left half, and other days are filled as a plain rectangle.
                    if (calendar.getWeek() == 0) {
                        canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);

                        if (!isLast) {
                            RectF rectF1 = new RectF(x + mItemWidth / 2, 0 + dipToPx(getContext(), 5), x + mItemWidth, 0 + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF1, 0, 0, mSchemeTextPaint);
                        }
                    } else if (calendar.getWeek() == 6) {
                        canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);

                        if (!isStart) {
                            RectF rectF1 = new RectF(x, 0 + dipToPx(getContext(), 5), x + mItemWidth / 2, 0 + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF1, 0, 0, mSchemeTextPaint);
                        }
                    } else {
                        // With both flags false this falls through to the zero-radius rectangle,
                        // which covers the pill and leaves square edges on both sides.
                        canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);
                        if (isStart) {
                            RectF rectF1 = new RectF(x + mItemWidth / 2, 0 + dipToPx(getContext(), 5), x + mItemWidth, 0 + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF1, 0, 0, mSchemeTextPaint);
                        } else if (isLast) {
                            RectF rectF1 = new RectF(x, 0 + dipToPx(getContext(), 5), x + mItemWidth / 2, 0 + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF1, 0, 0, mSchemeTextPaint);
                        } else {
                            canvas.drawRoundRect(rectF, SizeUtils.dp2px(0), SizeUtils.dp2px(0), mSchemeTextPaint);
                        }
                    }

                }
                // Today's white ring is drawn after the band so it stays visible on top.
                if (calendar.isCurrentDay()) {
                    mSelectRingPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(x + mItemWidth / 2, 0 + mItemHeight / 2, mItemHeight / 2 - dipToPx(getContext(), 8), mSelectRingPaint);
                }

            } else if (split[0].equals("1")) {//正常点(绿点)
                // Scheme "1" draws the same run shapes in green, except that its closing token is
                // "x" instead of "2".
                mSchemeTextPaint.setColor(Color.parseColor("#27BF16"));
                RectF rectF = new RectF(x, 0 + dipToPx(getContext(), 5), x + mItemWidth, 0 + mItemHeight - dipToPx(getContext(), 5));
                if (split.length > 1 && split[1].equals("0")) {
                    canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);


                    if (calendar.getWeek() != 6 && !isLast) {
                        RectF rectF1 = new RectF(x + mItemWidth / 2, 0 + dipToPx(getContext(), 5), x + mItemWidth, 0 + mItemHeight - dipToPx(getContext(), 5));
                        canvas.drawRoundRect(rectF1, 0, 0, mSchemeTextPaint);
                    }
                } else if (split.length > 1 && split[1].equals("x")) {
                    canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);

                    if (calendar.getWeek() != 0 && !isStart) {
                        RectF rectF1 = new RectF(x, 0 + dipToPx(getContext(), 5), x + mItemWidth / 2, 0 + mItemHeight - dipToPx(getContext(), 5));
                        canvas.drawRoundRect(rectF1, 0, 0, mSchemeTextPaint);
                    }
                } else {
                    if (calendar.getWeek() == 0) {
                        canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);

                        if (!isLast) {
                            RectF rectF1 = new RectF(x + mItemWidth / 2, 0 + dipToPx(getContext(), 5), x + mItemWidth, 0 + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF1, 0, 0, mSchemeTextPaint);
                        }
                    } else if (calendar.getWeek() == 6) {
                        canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);

                        if (!isStart) {
                            RectF rectF1 = new RectF(x, 0 + dipToPx(getContext(), 5), x + mItemWidth / 2, 0 + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF1, 0, 0, mSchemeTextPaint);
                        }
                    } else {
                        canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);

                        if (isStart) {
                            RectF rectF1 = new RectF(x + mItemWidth / 2, 0 + dipToPx(getContext(), 5), x + mItemWidth, 0 + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF1, 0, 0, mSchemeTextPaint);
                        } else if (isLast) {
                            RectF rectF1 = new RectF(x, 0 + dipToPx(getContext(), 5), x + mItemWidth / 2, 0 + mItemHeight - dipToPx(getContext(), 5));
                            canvas.drawRoundRect(rectF1, 0, 0, mSchemeTextPaint);
                        } else {
                            canvas.drawRoundRect(rectF, SizeUtils.dp2px(0), SizeUtils.dp2px(0), mSchemeTextPaint);
                        }
                    }


                    // The icon is added only for mid-run green days whose second token contains
                    // "y", and only when CommonUtil.isVip() is true; the bitmap is decoded again
                    // on every draw.
                    if (split.length > 1 && split[1].contains("y") && CommonUtil.isVip()) {//易孕日图标
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sign);
                        // The icon is centred horizontally, with its top 1.5 bitmap heights below
                        // the cell centre: a 20px icon with cy 40 has its top at 70.
                        canvas.drawBitmap(bitmap, (int) cx - bitmap.getWidth() / 2, cy + (int) (bitmap.getHeight() * 1.5), mSchemePaint);
                        // Only the exact token "yy" adds the dashed ring; "y" alone shows just the
                        // icon.
                        if (split.length > 1 && split[1].equals("yy")) {
                            canvas.drawCircle(x + mItemWidth / 2, 0 + mItemHeight / 2, mItemHeight / 2 - dipToPx(getContext(), 8), circlePaint);
                        }
                    }

                }
                if (calendar.isCurrentDay()) {
                    mSelectRingPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(x + mItemWidth / 2, 0 + mItemHeight / 2, mItemHeight / 2 - dipToPx(getContext(), 8), mSelectRingPaint);
                }
            } else {
                // For any other scheme, only today is marked: a blue pill with white "TD" text.
                if (calendar.isCurrentDay()) {
                    mSchemeTextPaint.setColor(Color.parseColor("#0EA5FD"));
                    RectF rectF = new RectF(x, 0 + dipToPx(getContext(), 5), x + mItemWidth, 0 + mItemHeight - dipToPx(getContext(), 5));
                    canvas.drawRoundRect(rectF, mItemHeight / 2, mItemHeight / 2, mSchemeTextPaint);
                    mSchemeTextPaint.setColor(Color.WHITE);
                    text = "TD";
                    canvas.drawText(text, cx, baseLine, mSchemeTextPaint);
                }
                if (calendar.isCurrentDay()) {
                    mSelectRingPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(x + mItemWidth / 2, 0 + mItemHeight / 2, mItemHeight / 2 - dipToPx(getContext(), 8), mSelectRingPaint);
                }
            }
        }

//点击
        if (isSelected) {
            // Text color for the selected day: translucent grey (alpha 0x45) when the gap is
            // negative, white on red or green bands and on today, and dark grey otherwise.
            int diy1 = CommonUtil.getGapCount(AppConstant.logLastDate, selected);
            if (diy1 < 0) {
                mSchemeTextPaint.setColor(0x45333333);
            } else if (split[0].equals("0")) {//警告线
                mSchemeTextPaint.setColor(Color.WHITE);
            } else if (split[0].equals("1")) {//正常点
                mSchemeTextPaint.setColor(Color.WHITE);
            } else {
                if (calendar.isCurrentDay()) {
                    mSchemeTextPaint.setColor(Color.WHITE);
                } else {
                    mSchemeTextPaint.setColor(0xFF333333);
                }
            }
            // Today is labelled "TD" instead of its number here and in the branches below.
            canvas.drawText(calendar.isCurrentDay() ? "TD" : String.valueOf(calendar.getDay()), cx, baseLine, mSchemeTextPaint);

        } else if (hasScheme) {
            // Unselected days that have a scheme: the text color follows the scheme token, and
            // both outcomes of the gap check draw the same text.
            String date = PreferenceUtil.getString("lastDate", null);
            date = CommonUtil.getDateAfter(date, AppConstant.logCycleLenght);

            if (split[0].equals("0")) {//警告线
                mSchemeTextPaint.setColor(Color.WHITE);
            } else if (split[0].equals("1")) {//正常点
                mSchemeTextPaint.setColor(Color.WHITE);
            } else {
                if (calendar.isCurrentDay()) {
                    mSchemeTextPaint.setColor(Color.WHITE);
                } else {
                    mSchemeTextPaint.setColor(0xFF333333);
                }
            }
            int diy1 = CommonUtil.getGapCount(date, selected);
            if (diy1 < 0) {
                text = calendar.isCurrentDay() ? "TD" : String.valueOf(calendar.getDay());
                // Today and days of the shown month use the scheme paint, and days from other
                // months use mOtherMonthTextPaint.
                canvas.drawText(text, cx, baseLine, calendar.isCurrentDay() ? mSchemeTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            } else {
                text = calendar.isCurrentDay() ? "TD" : String.valueOf(calendar.getDay());
                canvas.drawText(text, cx, baseLine, calendar.isCurrentDay() ? mSchemeTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            }

        } else {
            // Days without a scheme draw with mCurDayTextPaint: dark grey, or white for today, in
            // either month branch and for either gap result.
            int month = calendar.getMonth();
            calendar.isCurrentMonth();
            if (month == currentMonth) {
                String date = PreferenceUtil.getString("lastDate", null);
                date = CommonUtil.getDateAfter(date, AppConstant.logCycleLenght);
                int diy1 = CommonUtil.getGapCount(date, selected);
                if (diy1 < 0) {
                    mCurDayTextPaint.setColor(0xFF333333);
                } else {
                    mCurDayTextPaint.setColor(0xFF333333);
                }
                if (calendar.isCurrentDay())
                    mCurDayTextPaint.setColor(Color.WHITE);
                text = calendar.isCurrentDay() ? "TD" : String.valueOf(calendar.getDay());
                canvas.drawText(text, cx, baseLine, mCurDayTextPaint);

            } else {
                String date = PreferenceUtil.getString("lastDate", null);
                date = CommonUtil.getDateAfter(date, AppConstant.logCycleLenght);
                int diy1 = CommonUtil.getGapCount(date, selected);
                if (diy1 < 0) {
                    mCurDayTextPaint.setColor(0xFF333333);
                } else {
                    mCurDayTextPaint.setColor(0xFF333333);
                }
                if (calendar.isCurrentDay())
                    mCurDayTextPaint.setColor(Color.WHITE);
                text = calendar.isCurrentDay() ? "TD" : String.valueOf(calendar.getDay());
                canvas.drawText(text, cx, baseLine, mCurDayTextPaint);

            }

        }
        // Days refused by onCalendarIntercept get a diagonal inset by mH at both ends: with a
        // 100px cell and mH of 36px it runs from x+36 to x+64.
        if (onCalendarIntercept(calendar)) {
            canvas.drawLine(x + mH, 0 + mH, x + mItemWidth - mH, 0 + mItemHeight - mH, mDisablePaint);
        }

    }

    /**
     * dp转px
     *
     * @param context context
     * @param dpVal   dp val
     * @return px value
     */
    private static int dipToPx(Context context, float dpVal) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 2dp at density 2.75 gives
        // 5.5 + 0.5 = 6.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Run-edge flags read by onDrawText, which clears them at the start of every cell.
     */
    boolean isStart = false;

    boolean isLast = false;

    /**
     * Returns the number of days in a 1-based month, with February following the Gregorian
     * leap-year rule.
     */
    public static int getMonthOfDay(int year, int month) {
        int day = 28;
        // && binds tighter than ||, so a year divisible by 100 but not by 400 keeps 28 days, while
        // one divisible by 400 gets 29.
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            day = 29;
        }
        switch (month) {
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
                return day;
            // A month outside 1 to 12 returns 0.
            default:
                return 0;
        }
    }
}
