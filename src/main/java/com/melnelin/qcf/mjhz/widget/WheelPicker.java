/*
 * Keeps one integer scroll offset that drawing, touch and snapping all share. Drags move the
 * offset within 0 to maxOffset; on release a fast swipe hands it to an OverScroller fling, and a
 * slow one snaps it. computeScroll copies the scroller's position into offset on each frame and
 * snaps when the scroll has finished. onDraw works out the current item from offset and paints it
 * and its neighbours around the middle row.
 */
package com.melnelin.qcf.mjhz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The user drags or flings it; when it stops, the item nearest the
 * middle row snaps into that row and is the current item.
 */
public class WheelPicker extends View {
    /**
     * Sets the default height, five rows tall, and how many neighbours onDraw paints.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    /**
     * Row height of 44 dp in pixels; offset is measured in multiples of it.
     */
    private final int itemHeight;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private List<String> data = new ArrayList<>();
    /** Scroll position in px: item i sits in the middle row when offset is i * itemHeight. */
    private int offset;
    /**
     * Y of the previous touch event, used to get the drag distance of each move.
     */
    private float lastY;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setData(List<String> data) {
        this.data = data;
        requestLayout();
        // Clamps the kept position to the new list length; item 7 becomes item 2 when the new list
        // has three entries.
        setSelectedItemPosition(getCurrentItemPosition());
    }

    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        // With an empty list the upper bound is -1 and the max lifts it to 0, so offset becomes 0.
        offset = Math.max(0, Math.min(position, data.size() - 1)) * itemHeight;
        invalidate();
    }

    /** The item in (or nearest to) the middle row, 0 for an empty wheel. */
    public int getCurrentItemPosition() {
        // Rounds to the nearest item: with an itemHeight of 88, offset 130 gives 1.48 and so item
        // 1, while offset 140 gives 1.59 and so item 2.
        return Math.max(0, Math.min(Math.round((float) offset / itemHeight), data.size() - 1));
    }

    private int maxOffset() {
        return Math.max(0, data.size() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : data) {
            textWidth = Math.max(textWidth, paint.measureText(item));
        }
        // Wide enough for the longest item plus one row height on each side and tall enough for
        // five rows, within the limits of the parent's specs.
        setMeasuredDimension(resolveSize((int) textWidth + 2 * itemHeight, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        int current = getCurrentItemPosition();
        // Goes one item past the visible neighbours on each side so that a partly scrolled-in row
        // is still drawn; when current is 3 it draws items 0 to 6.
        for (int i = current - VISIBLE_ITEMS / 2 - 1; i <= current + VISIBLE_ITEMS / 2 + 1; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            // Each item sits its distance from the scroll position away from the centre, so the
            // current item is within half a row of centerY.
            float y = centerY + i * itemHeight - offset;
            paint.setColor(i == current ? 0xFFFD2172 : 0xFF999999);
            // Moves the baseline by half of ascent plus descent so the text is centred vertically
            // on y.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers event Y and raises offset, which scrolls towards later
                // items; the result is clamped to the data range.
                offset = Math.max(0, Math.min(offset + (int) (lastY - event.getY()), maxOffset()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    // Velocity is negated because a finger moving down must lower the offset; the
                    // fling is bounded to 0 to maxOffset, and computeScroll snaps it when it ends.
                    scroller.fling(0, offset, 0, -velocity, 0, 0, 0, maxOffset());
                    postInvalidateOnAnimation();
                } else {
                    snap();
                }
                // The tracker is released at the end of each gesture and a new one is obtained on
                // the next touch event.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            // After a fling this starts the snap; after a snap the offset already matches its
            // target, so no new scroll starts.
            if (scroller.isFinished()) {
                snap();
            }
            // Keeps frames coming while the scroller is still running.
            postInvalidateOnAnimation();
        }
    }

    /** Moves the item nearest the middle row exactly into it. */
    private void snap() {
        int target = getCurrentItemPosition() * itemHeight;
        if (target != offset) {
            // A 200 ms scroll that computeScroll applies frame by frame.
            scroller.startScroll(0, offset, 0, target - offset, 200);
        }
        postInvalidateOnAnimation();
    }
}
