/*
 * Presents a code-entry screen whose behavior depends on the "type" intent extra. Types 0 and 1
 * save the entry under the "password" preference and finish with result 101 or 102. Types 2 and 3
 * compare the entry with the saved value; on a match, 2 opens HomeTwoActivity and 3 just finishes.
 * After the first two wrong entries the screen shows error text and clears the input; after the
 * third it empties the stored password and leaves as if the entry had matched. The swipe gesture
 * is always off, and back navigation only works for type 1.
 */
package com.melnelin.qcf.mjhz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.widget.VerificationCodeView;

public class PasswordActivity extends BaseActivity{

    @BindView(R.id.verificationcodeview) VerificationCodeView verificationcodeview;
    @BindView(R.id.tv_create_pwd) TextView tv_create_pwd;
    @BindView(R.id.iv_pwd_back) ImageView iv_pwd_back;
    @BindView(R.id.tv_pwd_tip) TextView tv_pwd_tip;

    private int type = 0; //0 创建密码; 1 修改密码; 2、3 验证密码
    /**
     * Counts wrong entries. Nothing in this class sets it back to 0, so the limit holds for the
     * whole life of this activity instance.
     */
    private int count = 0;
    boolean isBack = true;

    @Override
    protected int getLayout() {
        return R.layout.activity_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        // Only type 1 lets the user leave with back; for the other types, both the back view and
        // the system back key do nothing.
        isBack = (type == 1)?true:false;
        getSwipeBackLayout().setEnableGesture(false);

        verificationcodeview.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                if(3 == type){
                    if(content.equals(PreferenceUtil.getString("password", ""))){
                        finish();
                    }else{
                        //密码错误提示
                        count ++;
                        // For example, the first mismatch makes count 1 and shows pwd_error_first.
                        // The second makes it 2, shows pwd_error_twice and reveals tv_pwd_tip. The
                        // third makes it 3 and falls through to the reset branch below.
                        if(count <= 2){
                            if(count == 1){
                                tv_create_pwd.setText(getResources().getString(R.string.pwd_error_first));
                            }else if(count == 2){
                                tv_create_pwd.setText(getResources().getString(R.string.pwd_error_twice));
                                tv_pwd_tip.setVisibility(View.VISIBLE);
                            }
                            // The clear runs 200 ms later on a Handler tied to the current
                            // thread's looper, not directly inside the completion callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    verificationcodeview.clearEditText();
                                }
                            }, 200);
                        }else{
                            // After the third wrong entry the saved password becomes an empty
                            // string and the screen closes, the same exit that a correct entry
                            // takes.
                            PreferenceUtil.put("password", "");
                            finish();
                        }
                    }
                }else if(2 == PasswordActivity.this.type){
                    if(content.equals(PreferenceUtil.getString("password", ""))){
                        startActivity(new Intent(PasswordActivity.this, HomeTwoActivity.class));
                        finish();
                    }else{
                        //密码错误提示
                        count ++;
                        if(count <= 2){
                            if(count == 1){
                                tv_create_pwd.setText(getResources().getString(R.string.pwd_error_first));
                            }else if(count == 2){
                                tv_create_pwd.setText(getResources().getString(R.string.pwd_error_twice));
                                tv_pwd_tip.setVisibility(View.VISIBLE);
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    verificationcodeview.clearEditText();
                                }
                            }, 200);
                        }else{
                            // Type 2 resets the stored value in the same way and then still opens
                            // HomeTwoActivity.
                            PreferenceUtil.put("password", "");
                            startActivity(new Intent(PasswordActivity.this, HomeTwoActivity.class));
                            finish();
                        }
                    }
                }else{
                    // Any type other than 2 or 3 stores the entry, but only 0 and 1 also set a
                    // result and finish, so any other value keeps the screen open after saving.
                    PreferenceUtil.put("password", content);
                    if(type == 0){
                        setResult(101);
                        finish();
                    }else if(1 == type){
                        setResult(102);
                        finish();
                    }
                }
            }
        });
        if(type == 0){
            tv_create_pwd.setText(getResources().getString(R.string.create_pwd));
        }else if(1 == type){
            tv_create_pwd.setText(getResources().getString(R.string.enter_new_pwd));
        }else if(2 == type || 3 == type){
            iv_pwd_back.setVisibility(View.GONE);
        }
        // Focus and the keyboard are requested 200 ms after setup; the null checks stop the
        // delayed task from acting on a field that has already been cleared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(verificationcodeview != null){
                    verificationcodeview.focus();
                    if(verificationcodeview.firstEditText != null){
                        showSoftInputFromWindow(verificationcodeview.firstEditText);
                    }
                }
            }
        }, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Type 3 repeats the focus request on every resume, so the keyboard comes back when the
        // user returns to this screen.
        if(3 == type){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(verificationcodeview != null){
                        verificationcodeview.focus();
                        if(verificationcodeview.firstEditText != null){
                            showSoftInputFromWindow(verificationcodeview.firstEditText);
                        }
                    }
                }
            }, 200);
        }
    }

    private void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(verificationcodeview, 0);
    }

    /**
     * Makes the view focusable in touch mode and requests focus before asking the input method to
     * show, because showSoftInput acts on a view that currently has focus.
     */
    public void showSoftInputFromWindow(View view){
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, 0);
    }

    @OnClick({R.id.iv_pwd_back})
    public void onViewClicked(View view) {
        if(view.getId() == R.id.iv_pwd_back){
            back();
        }
    }

    private void back(){
        if(isBack){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if(isBack){
            finish();
        }
    }
}
