// Plain stand-in for the unavailable SwipeBackLayout library: the swipe-to-close gesture is not offered.
package me.imid.swipebacklayout.lib;

public class SwipeBackLayout {

    /** Without the gesture there is nothing to switch: every caller turns it off. */
    public void setEnableGesture(boolean enable) {
    }
}
