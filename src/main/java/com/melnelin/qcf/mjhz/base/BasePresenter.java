package com.melnelin.qcf.mjhz.base;

/** Holds a screen's view until the screen is destroyed. */
public class BasePresenter<V> {

    protected V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
