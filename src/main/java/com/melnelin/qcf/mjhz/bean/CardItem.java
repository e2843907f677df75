/*
 * Mutable holder for one day card. It keeps the card's date, its phase code and day within that
 * phase, a pregnancy value and the record icons drawn on it.
 */
package com.melnelin.qcf.mjhz.bean;

import java.util.List;

/** One day card: cycleNum 0 period, 1 fertile window, else normal; days counts within the phase. */
public class CardItem {
    private String date;
    /**
     * Java's default of 0 reads as the period phase until setCycleNum is called.
     */
    private int cycleNum;
    private int days;
    private int pregnancy;
    /**
     * Null until setMoodListBeans runs; the getter hands back the stored list itself, so edits to
     * it show on the card.
     */
    private List<MoodListBean> moodListBeans;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCycleNum() {
        return cycleNum;
    }

    public void setCycleNum(int cycleNum) {
        this.cycleNum = cycleNum;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(int pregnancy) {
        this.pregnancy = pregnancy;
    }

    public List<MoodListBean> getMoodListBeans() {
        return moodListBeans;
    }

    public void setMoodListBeans(List<MoodListBean> moodListBeans) {
        this.moodListBeans = moodListBeans;
    }
}
