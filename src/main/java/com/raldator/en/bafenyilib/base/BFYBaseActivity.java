/*
 * Base screen for the library's activities: onCreate runs a fixed setup sequence of subclass hooks
 * and library setup, and the first window focus change runs initAnylayerShow once. The
 * ImmersionBar instance is created during onCreate, so setBarForWhite and setBarForBlack can only
 * be called after that. Permission results are passed on to an optional listener held in the
 * public field.
 */
package com.raldator.en.bafenyilib.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.raldator.en.bafenyilib.R;
import com.gyf.immersionbar.ImmersionBar;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BFYBaseActivity extends SwipeBackActivity {
    protected ImmersionBar mImmersionBar;
    public PermissionsLinsten permissionsLinsten;
    private boolean is_first;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set on each creation so that the focus hook below fires once per activity instance.
        is_first = true;
        // Runs before super.onCreate and before the layout exists, so it cannot use views; it is
        // the place to set flags that the later setup steps read.
        onPrepareCreate();
        super.onCreate(savedInstanceState);
        // setContentView has to come before ButterKnife.bind, because binding looks up views in
        // the inflated layout.
        setContentView(getBaseLayout());
        initImmersionBar();
        ButterKnife.bind(this);
        getSwipeBackLayout();
        initBaseView(savedInstanceState);
    }


    // 当前Activity渲染完成后回调，在此方法中View大小和位置已确定
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // hasFocus is not checked, so the very first call runs the hook whether focus was gained
        // or lost.
        if (!is_first) { // 只在首次获得焦点时执行
            return;
        }
        // The flag is cleared before the hook is called, so a focus change caused inside
        // initAnylayerShow does not run it again.
        is_first = false;
        initAnylayerShow();
    }

    /*初始化沉浸式*/
    private void initImmersionBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // 底部导航栏颜色
        mImmersionBar.navigationBarColor(R.color.color_ffffff_100);
        // 状态栏深色字体
        mImmersionBar.statusBarDarkFont(true);
        // 顶部沉浸式
        mImmersionBar.init();
    }

    /*切换白色字体状态栏颜色*/
    public void setBarForWhite() {
        // A status bar change made on the builder takes effect only when init() is called again.
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.init();
    }

    /*切换黑色字体状态栏颜色*/
    public void setBarForBlack() {
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    public interface PermissionsLinsten {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 配置boolean变量and 其它
     */
    protected abstract void onPrepareCreate();


    /**
     * 设置布局
     * @return 布局layout id
     */
    protected abstract int getBaseLayout();

    /**
     * 初始化操作
     * @param savedInstanceState 设置状态
     */
    protected abstract void initBaseView(Bundle savedInstanceState);

    protected abstract void initAnylayerShow();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When no listener is set, results go only to the superclass.
        if (permissionsLinsten != null) {
            permissionsLinsten.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
