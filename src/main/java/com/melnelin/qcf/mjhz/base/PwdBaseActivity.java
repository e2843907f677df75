/*
 * Base activity that sets up the immersion bar, the presenter, the layout and the Butter Knife
 * bindings in onCreate, then hands over to initView. It wraps the base context with the language
 * saved in preferences and records the running subclass's simple name under "className". On
 * destroy it detaches the presenter and unbinds views, and finishing also hides the soft keyboard.
 */
package com.melnelin.qcf.mjhz.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.util.LanguageUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class PwdBaseActivity<T extends BasePresenter> extends RxAppCompatActivity {

    protected @Nullable
    T mPresenter;
    private Unbinder bind;
    private @Nullable
    InputMethodManager imm;
    protected Activity activity;
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: the presenter is created before setContentView and binding, so it already
        // exists when initView runs. Bindings exist only after setContentView.
        super.onCreate(savedInstanceState);
        initImmersionBar();
        activity = this;
        //初始化Presenter
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        setContentView(getLayout());
        //Butterknife
        bind = ButterKnife.bind(this);
        PreferenceUtil.put("className",getClass().getSimpleName());
        initView(savedInstanceState);

    }

    /**
     * fitsSystemWindows 根布局参数
     */
    private void initFitsSystemWindows() {
        View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        if (rootView != null) {
            rootView.setFitsSystemWindows(true);
        }
    }
    /**
     * Empty hooks that subclasses may override; switchAccount and updatepushInfos do nothing here.
     */
    protected void switchAccount(){

    }

    protected void updatepushInfos(String message){

    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        configuration.fontScale = 1;
        res.updateConfiguration(null, null);
        return res;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = PreferenceUtil.getString("language", "");
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract int getLayout();

    @Nullable
    protected T createPresenter() {
        return null;
    }

    private void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);  //解决软键盘与底部输入框冲突问题
        mImmersionBar.navigationBarColor(R.color.white);
        mImmersionBar.init();   //所有子类都将继承这些相同的属性
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
        if (bind != null)
            bind.unbind();
        // imm is dropped here; hideSoftKeyBoard fetches the service again if it is called later.
        imm = null;
    }

    @Override
    public void finish() {
        // The keyboard is hidden after super.finish.
        super.finish();
        hideSoftKeyBoard();
    }

    //隐藏软键盘
    public void hideSoftKeyBoard() {

        // 获取当前Activity中焦点所在的控件
        View localView = getCurrentFocus();
        // The input method service is looked up lazily and cached in imm. It needs a focused view
        // for the window token, so with no focus nothing is hidden.
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (null != localView && imm != null) {
            imm.hideSoftInputFromWindow(localView.getWindowToken(), 2);
        }
    }
}
