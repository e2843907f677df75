/*
 * A splash presenter that only stores its view through BasePresenter, where detachView clears it.
 */
package com.melnelin.qcf.mjhz.mvp.presenter;

import com.melnelin.qcf.mjhz.base.BasePresenter;
import com.melnelin.qcf.mjhz.mvp.contract.SplashContract;

public class SplashPresenter extends BasePresenter<SplashContract.View> {

    public SplashPresenter(SplashContract.View view) {
        super(view);
    }
}
