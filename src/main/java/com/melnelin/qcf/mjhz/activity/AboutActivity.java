/*
 * Shows the version label and closes on the back icon.
 */
package com.melnelin.qcf.mjhz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.util.CommonUtil;

/** The app's name and installed version. */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_about_version)
    TextView tv_about_version;

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The about_version string gets the version name as its format argument, so it needs a
        // matching placeholder.
        tv_about_version.setText(getString(R.string.about_version, CommonUtil.getVersionName(this)));
    }

    @OnClick({R.id.iv_about_back})
    public void onViewClicked(View view) {
        // Only one click is bound here, but the id check keeps any added id from closing the
        // screen.
        if (view.getId() == R.id.iv_about_back) {
            finish();
        }
    }
}
