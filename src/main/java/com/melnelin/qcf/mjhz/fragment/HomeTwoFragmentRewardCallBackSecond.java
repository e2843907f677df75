/*
 * Same steps as the first HomeTwoFragment callback: "proTime" becomes now plus 86,400,000 ms (24
 * h), then showUnlockDialog(0) is called.
 */
package com.melnelin.qcf.mjhz.fragment;

import com.melnelin.qcf.mjhz.listener.RewardCallBack;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.util.Date;

class HomeTwoFragmentRewardCallBackSecond implements RewardCallBack {
    final HomeTwoFragment homeTwoFragment;

    HomeTwoFragmentRewardCallBackSecond(HomeTwoFragment homeTwoFragment) {
        this.homeTwoFragment = homeTwoFragment;
    }

    @Override
    public void onRewardSuccessShow() {
        PreferenceUtil.put("proTime", new Date().getTime() + 24 * 60 * 60 * 1000);
        homeTwoFragment.showUnlockDialog(0);
    }
}
