/*
 * Reads the stored password on each refresh to decide the switch label and whether the change row
 * shows. A tap on the switch either clears the password at once or opens the password screen, and
 * a returning 101 or 102 redraws the state.
 */
package com.melnelin.qcf.mjhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

/**
 * Password protection: turns it on (PasswordActivity type 0, result 101), changes it (type 1,
 * result 102) and turns it off by storing "". A stored password is what the splash and the
 * return from the background check.
 */
public class PwdProtectActivity extends BaseActivity {
    @BindView(R.id.tv_pwd_switch)
    TextView tv_pwd_switch;
    @BindView(R.id.rl_pwd_change)
    RelativeLayout rl_pwd_change;

    @Override
    protected int getLayout() {
        return R.layout.activity_pwd_protect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showState();
    }

    private boolean isOn() {
        // An empty string stands for off, so any non-empty stored value counts as on.
        return !"".equals(PreferenceUtil.getString("password", ""));
    }

    private void showState() {
        tv_pwd_switch.setText(isOn() ? R.string.pwd_turn_off : R.string.pwd_turn_on);
        // GONE when off, so a change can only be started while a password is set.
        rl_pwd_change.setVisibility(isOn() ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.iv_pwd_protect_back, R.id.rl_pwd_switch, R.id.rl_pwd_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pwd_protect_back:
                finish();
                break;
            case R.id.rl_pwd_switch:
                if (isOn()) {
                    // Turning off needs no password screen, and the redraw is immediate.
                    PreferenceUtil.put("password", "");
                    showState();
                } else {
                    startActivityForResult(new Intent(this, PasswordActivity.class).putExtra("type", 0), 0);
                }
                break;
            case R.id.rl_pwd_change:
                startActivityForResult(new Intent(this, PasswordActivity.class).putExtra("type", 1), 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is 0 for both launches, so only the result code tells them apart; any other
        // result, such as backing out, leaves the screen unchanged.
        if (resultCode == 101 || resultCode == 102) {
            showState();
        }
    }
}
