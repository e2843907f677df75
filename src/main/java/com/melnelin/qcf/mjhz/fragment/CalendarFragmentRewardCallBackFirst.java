/*
 * After a successful reward, stores in "proTime" the current time plus 24*60*60*1000 = 86,400,000
 * ms, one day ahead. It then asks CalendarFragment to show its unlock dialog with argument 0.
 */
package com.melnelin.qcf.mjhz.fragment;

import com.melnelin.qcf.mjhz.listener.RewardCallBack;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.util.Date;

class CalendarFragmentRewardCallBackFirst implements RewardCallBack {
    final CalendarFragment calendarFragment;

    CalendarFragmentRewardCallBackFirst(CalendarFragment calendarFragment) {
        this.calendarFragment = calendarFragment;
    }

    @Override
    public void onRewardSuccessShow() {
        PreferenceUtil.put("proTime", new Date().getTime() + 24 * 60 * 60 * 1000);
        calendarFragment.showUnlockDialog(0);
    }
}
