package com.melnelin.qcf.mjhz.listener;

/** Runs what a reward unlocks. */
public interface RewardCallBack {
    void onRewardSuccessShow();
}
