/*
 * Decides where the app goes after the splash screen, showing an interstitial ad first to non-VIP
 * users. initView waits for CommonUtil.initDaHangHaiParams, then either navigates at once (VIP) or
 * starts showInsertAd. The ad path races a 15 s CountDownTimer against the ad's load, show and
 * dismiss callbacks. Each exit funnels into startToMain, whose isSKip flag lets only the first
 * caller navigate; onDestroy sets the same flag so late callbacks do nothing.
 */
package com.melnelin.qcf.mjhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.melnelin.qcf.mjhz.MainActivity;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.mvp.contract.SplashContract;
import com.melnelin.qcf.mjhz.mvp.presenter.SplashPresenter;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;


public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashContract.View {

    private static final String TAG = "SplashActivity";
    @BindView(R.id.splash_container)
    ViewGroup container;
    @BindView(R.id.skip_view)
    TextView skipView;
    @BindView(R.id.ll_splash)
    ImageView ll_splash;
    /**
     * Once-only navigation guard shared by startToMain, the ad dismiss callback and onDestroy.
     */
    private boolean isSKip;
    private InterstitialAd mInterstitialAd;
    private boolean initReward;
    /**
     * Fallback deadline of 15000 ms that ticks every 300 ms only to log; showing the ad or failing
     * to show it cancels the timer, otherwise onFinish navigates.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(15000, 300) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("countDownTimer", "onTick: " + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            startToMain();
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        AppConstant.isReview = false;
        PreferenceUtil.put("language", "en");
        // The stored flag is re-checked on every launch so setSevenPro can clear it once its
        // period has run out.
        Boolean isSevenPro = PreferenceUtil.getBoolean("isSevenPro", false);
        if (isSevenPro) {
            setSevenPro();
        }
        // The isSuccess value is not consulted, so VIP status alone decides whether an ad is
        // loaded; runOnUiThread keeps navigation and the ad load on the main thread.
        CommonUtil.initDaHangHaiParams(isSuccess -> {
            runOnUiThread(() -> {
                if (CommonUtil.isVip()) {
                    startToMain();
                } else {
                    showInsertAd();
                }
            });
        });
    }

    private void showInsertAd() {
        // Started before the request, so a slow or failed load still reaches startToMain after 15
        // s.
        countDownTimer.start();
        MobileAds.initialize(this, initializationStatus -> {
            Log.e("545334", "showInsertAd: " + initializationStatus.getAdapterStatusMap().entrySet().toString());
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.google_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // An ad that arrives after the splash is no longer on top, for example
                        // because the countdown already navigated, is dropped instead of shown.
                        if(!(ActivityUtils.getTopActivity() instanceof  SplashActivity)){
                            return;
                        }
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        if (mInterstitialAd != null) {
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.d("TAG", "The ad was dismissed.");
                                    if (!isSKip) {
                                        //关闭广告之后跳转到主页面
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startToMain();
                                            }
                                        }, 200);
                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.d("TAG", "The ad failed to show.");
                                    // Waits 1500 ms, then navigates; the timer is cancelled so it
                                    // does not fire as well.
                                    new Handler().postDelayed(()->{
                                       startToMain();
                                    },1500);
                                    if(countDownTimer!=null){
                                        countDownTimer.cancel();
                                    }
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Once the ad is on screen, the deadline no longer applies and
                                    // navigation waits for the dismiss callback.
                                    if(countDownTimer!=null){
                                        countDownTimer.cancel();
                                    }
                                    mInterstitialAd = null;
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                            mInterstitialAd.show(SplashActivity.this);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(TAG, "onAdFailedToLoad: "+loadAdError.toString() );
                        Log.i(TAG, loadAdError.getMessage());
                        // A load failure does not navigate; the still-running countdown calls
                        // startToMain when it finishes.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Routing: incomplete setup opens MainActivity; otherwise a non-empty stored password opens
     * PasswordActivity with type 2, else HomeTwoActivity. If the chosen screen is already on top,
     * it returns without starting a duplicate or calling finish().
     */
    private void startToMain() {
        Log.e("SplashActivity", "startToMain:1111111 ");
        if (isSKip) {
            return;
        }
        isSKip = true;
        if (isFirst()) {
            if (ActivityUtils.getTopActivity() instanceof MainActivity) {
                return;
            }
            startActivity(new Intent(this, MainActivity.class));
        } else {
            if (!"".equals(PreferenceUtil.getString("password", ""))) {
                if (ActivityUtils.getTopActivity() instanceof PasswordActivity) {
                    return;
                }
                Intent intent = new Intent(this, PasswordActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            } else {
                if (ActivityUtils.getTopActivity() instanceof HomeTwoActivity) {
                    return;
                }
                startActivity(new Intent(this, HomeTwoActivity.class));

            }
        }
        finish();
    }

    /**
     * True if any setup value is missing. Example: lastDate set, cycleLength 28, periodLength 0
     * gives true, so startToMain opens MainActivity.
     */
    private boolean isFirst() {
        return PreferenceUtil.getString("lastDate", "").equals("") || PreferenceUtil.getInt("cycleLength", 0) == 0 ||
                PreferenceUtil.getInt("periodLength", 0) == 0;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler runnables and ad callbacks then return without starting an activity.
        isSKip = true;
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    protected SplashPresenter createPresenter() {
        mPresenter = new SplashPresenter(this);
        return mPresenter;
    }

    private void setSevenPro() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = simpleDateFormat.format(new Date());
        // When the gap count between the stored start date and today (both yyyy-MM-dd) exceeds 6,
        // the flag is cleared: 6 keeps it and 7 ends it. A fixed default string is used if no
        // start date is stored.
        int day = CommonUtil.getGapCount(PreferenceUtil.getString("startSevenProDate", "2021-12-03"), curDate);
        if (day > 6) {
            PreferenceUtil.put("isSevenPro", false);
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_splash_main;
    }

    /**
     * These contract callbacks are empty; navigation runs through startToMain instead.
     */
    @Override
    public void startLoginActivity() {
    }

    @Override
    public void startMain() {
    }

    @Override
    public void startMainActivity() {
    }
}
