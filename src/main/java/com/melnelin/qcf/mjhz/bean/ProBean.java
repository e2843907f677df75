/*
 * Read-only holder of one pro pager page: an int image value, a title and a body text, exposed
 * only through getters.
 */
package com.melnelin.qcf.mjhz.bean;

/** A page of the pro pager. */
public class ProBean {
    private int src;
    private String title;
    private String content;

    public int getSrc() {
        return src;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
