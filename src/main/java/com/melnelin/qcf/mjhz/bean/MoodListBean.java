package com.melnelin.qcf.mjhz.bean;

/** One icon of a day's record; type 1 an item, 2 the note. mood "ad" marks an ad slot. */
public class MoodListBean {
    private int imageSrc;
    private String mood;
    private int type;

    public int getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
