/*
 * Scroll container that logs its touch callbacks and decides interception itself. Down and up go
 * through NestedScrollView's own check, while a move is intercepted only by its distance from the
 * recorded down point.
 */
package com.melnelin.qcf.mjhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that takes every move past the touch slop away from its children.
 */
public class MyScrollview extends NestedScrollView {
    /**
     * Written on each ACTION_DOWN and compared on later moves; before any down they hold 0.
     */
    private int downX;
    private int downY;
    /**
     * The device-scaled touch slop, in pixels, read once per constructor.
     */
    private int mTouchSlop;
    Context context;

    public MyScrollview(Context context) {
        super(context);
        Log.e("2313123", "MyScrollview: " + 2);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Log.e("2313123", "MyScrollview: " + 2);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    public MyScrollview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.e("2313123", "dispatchTouchEvent");
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e("2313123", "onInterceptTouchEvent");
        boolean result = false;

        // Intercept moves past the touch slop; down/up go through the default handling
        switch (ev.getAction()) {
            // No break here: after recording the point, a down falls into the up case, so the
            // parent class still sees it. Actions not listed, such as cancel, leave result false.
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
            case MotionEvent.ACTION_UP:
                result = super.onInterceptTouchEvent(ev);
                break;
            // With a slop of 8 px, a down at (100, 200) and a move to (105, 210) give dx 5 and dy
            // 10. Since 10 > 8, the move is intercepted and the child receives ACTION_CANCEL.
            case MotionEvent.ACTION_MOVE:
                result = Math.abs((int) ev.getX() - downX) > mTouchSlop
                        || Math.abs((int) ev.getY() - downY) > mTouchSlop;
                break;
        }
        return result;
    }


}
