package com.melnelin.qcf.mjhz.widget;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.sothree.slidinguppanel.ScrollableViewHelper;

/**
 * Lets the sliding panel know how far its androidx NestedScrollView is scrolled, so the panel
 * drags only once the content is at its edge.
 */
public class NestedScrollableViewHelper extends ScrollableViewHelper {

    @Override
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        if (!(scrollableView instanceof NestedScrollView)) {
            return super.getScrollableViewScrollPosition(scrollableView, isSlidingUp);
        }
        NestedScrollView scrollView = (NestedScrollView) scrollableView;
        if (isSlidingUp) {
            return scrollView.getScrollY();
        }
        View child = scrollView.getChildAt(0);
        return child == null ? 0 : child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
    }
}
