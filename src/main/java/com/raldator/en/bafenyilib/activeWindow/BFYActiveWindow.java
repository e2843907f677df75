package com.raldator.en.bafenyilib.activeWindow;

import com.raldator.en.bafenyilib.util.Enum.ShowActiveWindowType;
import com.raldator.en.bafenyilib.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Decides the rate / share promo window.
 */
public class BFYActiveWindow {

    /**
     * None on the first day it is asked, then one window at most every 10 days: the rate window
     * and the share window in turn, starting with rate.
     */
    public static ShowActiveWindowType isShowScoreOrShare() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(System.currentTimeMillis());
        String last = PreferenceUtil.getString("active_window_date", "");
        if (last.isEmpty()) {
            PreferenceUtil.put("active_window_date", today);
            return ShowActiveWindowType.ShowActiveWindowTypeNone;
        }
        if (PreferenceUtil.getGapCount(last, today) < 10) {
            return ShowActiveWindowType.ShowActiveWindowTypeNone;
        }
        PreferenceUtil.put("active_window_date", today);
        boolean share = PreferenceUtil.getBoolean("active_window_share", false);
        PreferenceUtil.put("active_window_share", !share);
        return share ? ShowActiveWindowType.ShowActiveWindowTypeShare : ShowActiveWindowType.ShowActiveWindowTypeScore;
    }
}
