/*
 * Sets up the app process: loads a shared font, starts crash reporting, the app config, the ads
 * SDK and billing with three product ids, and grants a first-launch time window. It then registers
 * activity lifecycle callbacks that count started activities to tell when the app goes to the
 * background and comes back. On return, after skipping quick returns, a one-shot ban flag and the
 * splash screen, it opens the password screen if a password is stored. The shared state is the
 * activity counter, the background flag and the timestamp of the last background switch.
 */
package com.melnelin.qcf.mjhz.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.raldator.en.bafenyienpaylib.PayUtil;
import com.raldator.en.bafenyilib.base.BFYBaseActivity;
import com.raldator.en.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.PasswordActivity;
import com.melnelin.qcf.mjhz.activity.SplashActivity;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Date;

import org.litepal.LitePalApplication;

/**
 * The static instance is set only in onCreate, so getInstance returns null before the application
 * has been created.
 */
public class App extends LitePalApplication {
  private static App instance;

  private static long lastCheckCodeTime = 0;

  public static long getLastCheckCodeTime() {
    return lastCheckCodeTime;
  }

  public static void setLastCheckCodeTime(long lastCheckCodeTime) {
    App.lastCheckCodeTime = lastCheckCodeTime;
  }

  //获取应用实例
  public static synchronized App getInstance(){
    return instance;
  }

   //防止设置了字体大小后显示不同
    @Override
  public Resources getResources() {
      // Forces fontScale to 1 on the configuration each time resources are fetched, so text keeps
      // its designed size whatever the system font size setting is.
      Resources res = super.getResources();
      Configuration config = res.getConfiguration();
      config.fontScale = (float) 1;//1 设置正常字体大小的倍数
      res.updateConfiguration(null, null);
      return res;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs after super.attachBaseContext so the base context exists when the extra dex files are
    // loaded.
    MultiDex.install(this);
  }

  public boolean isFirstStart = true;//是否是第一次进入应用

  public static Typeface typeface;
  public static boolean isInitAd;

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    // Loaded once per process and kept in a static field so every screen can reuse the same
    // Typeface.
    typeface = Typeface.createFromAsset(getAssets(), "fonts/BEBAS___.ttf");

    // 初始化异常捕获工具
    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

    Application context = instance;
    //初始化 App ID 等配置
    BFYConfig.init(context.getResources().getString(R.string.app_name), context.getPackageName(), "YOUR_APP_ID", "YOUR_APP_KEY", CommonUtil.getVersionName(context),
        CommonUtil.getVersionCode(context) + "", "google", context);
    // Reset to 0 on every process start, not only on the first launch.
    PreferenceUtil.putLong("proTime", 0);

    //初始化广告 SDK
    initMopubAd();

    // Product ids handed to PayUtil.initPay below; the order is the order in which they are added
    // here.
    ArrayList<String> skus = new ArrayList<>();
    skus.add(AppConstant.skuPayString);
    skus.add(AppConstant.skuPayString2);
    skus.add("pregnancytrackervipseven");


    // The preference defaults to true, so this block runs only on the very first launch; writing
    // false right after keeps the proEndTime window from being renewed on later starts.
    if (PreferenceUtil.getBoolean("isFirstStart", true)) {
      // 首次启动时，proEndTime 设为当前时间之后 10 分钟
      PreferenceUtil.put("proEndTime", new Date().getTime() + 600000L);

      PreferenceUtil.put("isFirstStart", false);
    }


    //初始化PayUtil
    String appId = "YOUR_APP_ID";
    String rawResourceIdString = "api-6493821580332741144-789477-9eec84aa56ec.json";
    PayUtil.initPay(
        appId, "YOUR_APP_KEY",
        "YOUR_SERVICE_ACCOUNT_EMAIL",
        PayUtil.getOriginalFundData(instance, rawResourceIdString),
        true,
        instance, skus
    );


    //初始化监听app切到后台后的一些操作
    initBackgroundCallBack();
  }

  private void initMopubAd() {
    // The completion listener is empty, so nothing waits for the ads SDK to finish initializing.
    MobileAds.initialize(this, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {
      }
    });
  }

  /**
   * app切到后台后，再次返回要进行密码检测
   */

  //用来记录当前处于前台还是后台状态
  private boolean isBackground = false;
  //用来计数Activity
  private int countActivity = 0;

  private void initBackgroundCallBack() {
    registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      }

      @Override
      public void onActivityStarted(Activity activity1) {
        // Each started activity raises the count and each stopped one lowers it, so a value of 1
        // here means the app has just come back from zero visible activities.
        countActivity++;
        if (countActivity == 1) {
          // isBackground starts false, so a cold start never triggers the password check; only a
          // return after onActivityStopped set it does.
          if (isBackground) {
            Log.e("MyApplication", "onActivityStarted: 应用进入前台");
            isBackground = false;
            // lastClickTime was set when the app went to the background, so a return within 700 ms
            // is ignored, e.g. background at 10000 ms and start at 10500 ms gives 500 < 700.
            if (isFastClick(700)) {
              return;
            }
            // The flag skips one password check and is cleared at once, so the next return is
            // checked again.
            if (PreferenceUtil.getBoolean("banAd", false)) {
              PreferenceUtil.put("banAd", false);
              return;
            }
            if (activity1 instanceof SplashActivity) {
              return;
            }
            if (activity1 instanceof BFYBaseActivity) {
              // Delays the check by 100 ms; the Handler uses the looper of the thread running this
              // callback.
              Handler handler = new Handler();
              handler.postDelayed(new Runnable() {
                public void run() {
                  // 检测密码
                  if (!"".equals(PreferenceUtil.getString("password", ""))) {
                    // Avoids stacking a second password screen on top of one already shown.
                    if (ActivityUtils.getTopActivity() instanceof PasswordActivity) {
                      return;
                    }
                    Intent intent = new Intent(activity1, PasswordActivity.class);
                    intent.putExtra("type", 3);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity1.startActivity(intent);
                  }
                }
              }, 100);
            }
          }
        }
      }

      @Override
      public void onActivityResumed(Activity activity) {


      }

      @Override
      public void onActivityPaused(Activity activity) {


      }

      @Override
      public void onActivityStopped(Activity activity) {
        // Reaching zero or below marks the app as backgrounded once and records the time that
        // isFastClick later compares against.
        countActivity--;
        if (countActivity <= 0) {
          if (!isBackground) {
            Log.e("MyApplication", "onActivityStarted: 应用进入后台");
            isBackground = true;
            lastClickTime = System.currentTimeMillis();
          }
        }
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {

      }

    });
  }

  //上一次点击的时间
  private long lastClickTime = 0;

  /**
   * Returns true if less than delayTime ms have passed since lastClickTime; otherwise it stores
   * the current time and returns false.
   */
  private boolean isFastClick(int delayTime) { // 是否在间隔时间内重复触发
    long newtime = System.currentTimeMillis();
    long cha = newtime - lastClickTime;
    if (cha < delayTime) {
      return true;
    }
    lastClickTime = newtime;
    return false;
  }

}
