/*
 * A callback whose onRewardSuccessShow receives a View argument.
 */
package com.melnelin.qcf.mjhz.listener;

import android.view.View;

public interface RewardCallBackTwo {
    void onRewardSuccessShow(View view);
}
