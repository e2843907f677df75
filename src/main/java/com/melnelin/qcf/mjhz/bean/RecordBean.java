/*
 * Mutable holder for one choice in the record lists: its icon, its caption and whether it is
 * picked.
 */
package com.melnelin.qcf.mjhz.bean;

/** One choice in the record lists. */
public class RecordBean {
    private int imageSrc;
    private String bottomText;
    /**
     * Starts false, so a new choice shows as unpicked until setSelect(true).
     */
    private boolean select;

    public int getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
