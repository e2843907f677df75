/*
 * When run, empties HomeTwoFragment's mData, calls initData and rebuilds its pager. It does
 * nothing if the fragment is no longer added.
 */
package com.melnelin.qcf.mjhz.fragment;

class HomeTwoFragmentRefreshRunnable implements Runnable {
    final HomeTwoFragment homeTwoFragment;

    HomeTwoFragmentRefreshRunnable(HomeTwoFragment homeTwoFragment) {
        this.homeTwoFragment = homeTwoFragment;
    }

    @Override
    public void run() {
        if (!homeTwoFragment.isAdded())
            return;
        homeTwoFragment.mData.clear();
        homeTwoFragment.initData();
        homeTwoFragment.initPagerView();
    }
}
