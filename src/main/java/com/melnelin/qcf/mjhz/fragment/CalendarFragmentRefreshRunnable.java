/*
 * When run, empties CalendarFragment's mData, then calls initData and initPagerView. The isAdded
 * check skips all of it once the fragment is detached.
 */
package com.melnelin.qcf.mjhz.fragment;

class CalendarFragmentRefreshRunnable implements Runnable {
    final CalendarFragment calendarFragment;

    CalendarFragmentRefreshRunnable(CalendarFragment calendarFragment) {
        this.calendarFragment = calendarFragment;
    }

    @Override
    public void run() {
        if (!calendarFragment.isAdded())
            return;
        calendarFragment.mData.clear();
        calendarFragment.initData();
        calendarFragment.initPagerView();
    }
}
