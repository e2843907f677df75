/*
 * Full-screen ad step that leads into the app's home or password screen. VIP users wait briefly
 * and go straight to skipNext. Others get an interstitial whose callbacks race a 15 s
 * CountDownTimer. skipNext is guarded by isSKip, so only the first of the timer, the dismiss
 * callback or a delayed runnable navigates, and onDestroy sets the same flag so later callbacks do
 * nothing.
 */
package com.melnelin.qcf.mjhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

public class SplashAdActivity extends BaseActivity {
    /**
     * Set by the first skipNext call or by onDestroy, after which every navigation path returns at
     * once.
     */
    private boolean isSKip;
    private InterstitialAd mInterstitialAd;

    /**
     * Fallback of 15000 ms with 300 ms logging ticks; it is cancelled once the ad is shown or
     * fails to show, otherwise onFinish calls skipNext.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(15000, 300) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("countDownTimer", "onTick: " + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            skipNext();
        }
    };
    @Override
    public void initView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        ImmersionBar.with(this).fullScreen(true).init();
        // Fullscreen ImmersionBar is applied above before either branch runs.
        if (CommonUtil.isVip()) {
            // 延迟1.5秒
            new Handler().postDelayed(()->{
                skipNext();
            },1500);
        } else {
            // Non-VIP users see an interstitial; the 15 s countdown moves on if none is shown.
            showInsertAd();
        }
    }

    /**
     * Routing: an empty stored password opens HomeActivity; any other value opens PasswordActivity
     * with type 2. If the target is already on top, it returns without starting a duplicate or
     * calling finish().
     */
    private void skipNext(){
        if (isSKip) {
            return;
        }
        isSKip = true;
        if ("".equals(PreferenceUtil.getString("password", ""))) {
            if (ActivityUtils.getTopActivity() instanceof HomeActivity) {
                return;
            }
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            if (ActivityUtils.getTopActivity() instanceof PasswordActivity) {
                return;
            }
            Intent intent = new Intent(this, PasswordActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
        finish();
    }

    private boolean isFirst() {
        return PreferenceUtil.getString("lastDate", "").equals("") || PreferenceUtil.getInt("cycleLength", 0) == 0
                || PreferenceUtil.getInt("periodLength", 0) == 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This makes pending delayed runnables and ad callbacks return without navigating.
        isSKip = true;
        if (countDownTimer != null) countDownTimer.cancel();
    }

    // 点击返回的时候，什么也不执行
    @Override
    public void onBackPressed() {

    }

    private void showInsertAd() {
        // The timer starts before the request, so a failed or slow load still ends in skipNext
        // after 15 s.
        countDownTimer.start();
        showSplashAd();
    }

    private void showSplashAd() {
        // A load is not requested if navigation has already happened.
        if (isSKip) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.google_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // Unlike the load-failure path, this callback is the only way the ad's own
                        // events can navigate.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                                if (!isSKip) {
                                    //关闭广告之后跳转到主页面
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            skipNext();
                                        }
                                    }, 200);
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                                Log.e("haichang", "插屏失败 " + adError.getMessage());
                                String s = "errorCode" + adError;
                                // The timer is cancelled so only the 1500 ms delayed skipNext
                                // below runs.
                                countDownTimer.cancel();
                                new Handler().postDelayed(()->{
                                    skipNext();
                                },1500);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                mInterstitialAd = null;
                                // After the ad shows, the deadline no longer applies and
                                // navigation waits for dismissal.
                                countDownTimer.cancel();
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        mInterstitialAd.show(SplashAdActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A load failure leaves the countdown running; its onFinish performs the
                        // navigation.
                        Log.i("weibo", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_splash_main;
    }

}
