/*
 * Observer that, on each ON_RESUME of the lifecycle it is added to, asks BFYActiveWindow which
 * promo window to show and hands the answer to the given listener.
 */
package com.raldator.en.bafenyilib.activeWindow;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.raldator.en.bafenyilib.BFYMethodListener;

/**
 * Reports the promo window each time the observed activity or fragment resumes.
 */
public class BFYActivityWindowLifeCycle implements LifecycleObserver {
    private final BFYMethodListener.GetActiveWindowResult getActiveWindowResult;

    public BFYActivityWindowLifeCycle(BFYMethodListener.GetActiveWindowResult getActiveWindowResult) {
        this.getActiveWindowResult = getActiveWindowResult;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Each resume can move the stored date and the rate/share turn forward, so a non-None
        // result the listener ignores still uses up that turn.
        getActiveWindowResult.onResult(BFYActiveWindow.isShowScoreOrShare());
    }
}
