package com.melnelin.qcf.mjhz.listener;

/** Taps on a day card: its mood row, its add button, or its lock for the given date. */
public interface OnRecyclerViewClick {
    void setOnRecyclerViewClick();

    void setOnAddClick();

    void setOnLockClickListener(String date);
}
