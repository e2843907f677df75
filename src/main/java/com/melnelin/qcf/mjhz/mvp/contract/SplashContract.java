/*
 * The splash screen's view contract, naming three screens the view can start.
 */
package com.melnelin.qcf.mjhz.mvp.contract;

public interface SplashContract {

    interface View {
        void startLoginActivity();

        void startMain();

        void startMainActivity();
    }
}
