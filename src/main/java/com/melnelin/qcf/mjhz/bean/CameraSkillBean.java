/*
 * Plain holder for one notice page, kept in getters and setters: an int picture value, a title and
 * a body text.
 */
package com.melnelin.qcf.mjhz.bean;

/** A notice page; firstPhoto -1 shows no picture. */
public class CameraSkillBean {
    /**
     * This default stays unless setFirstPhoto is called, so a bean built without a picture shows
     * none.
     */
    private int firstPhoto = -1;
    private String title;
    private String content;

    public int getFirstPhoto() {
        return firstPhoto;
    }

    public void setFirstPhoto(int firstPhoto) {
        this.firstPhoto = firstPhoto;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
