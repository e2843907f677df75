/*
 * A callback with one argument-free method, run when a click is reported.
 */
package com.melnelin.qcf.mjhz.listener;

public interface ClickCallBack {
    void OnClick();
}
