/*
 * Static helpers for an Android app that open the store listing or a download link, share the app,
 * decide whether to show notification, update, ad and "more apps" prompts, open in-app web pages,
 * and report statistics or refresh remote parameters. Most decisions compare values read from
 * BFYConfig, such as the flavor, the version codes and switch strings. Throttle dates and retry
 * counters live in PreferenceUtil, so a result depends on earlier calls. updateParams fetches a
 * timestamp, then parameters, then reapplies setShowMoreApp to the stored view, and
 * showScoreOrShare can trigger that refresh. getUpdateType and report answer later through Handler
 * delays, so they must be called on a thread with a Looper.
 */
package com.raldator.en.bafenyilib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.raldator.en.bafenyilib.activeWindow.BFYActiveWindow;
import com.raldator.en.bafenyilib.activeWindow.BFYActivityWindowLifeCycle;
import com.raldator.en.bafenyilib.activity.WebActivity;
import com.raldator.en.bafenyilib.base.BFYBaseActivity;
import com.raldator.en.bafenyilib.base.BFYBaseFragment;
import com.raldator.en.bafenyilib.config.BFYConfig;
import com.raldator.en.bafenyilib.request.BFYRequest;
import com.raldator.en.bafenyilib.util.Enum.UrlType;
import com.raldator.en.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;

import java.text.SimpleDateFormat;

import static com.raldator.en.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeForceUpdate;
import static com.raldator.en.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeNone;
import static com.raldator.en.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeUpdate;

public class BFYMethod {
    /**
     * Kept across calls so that setShowMoreApp(null), as called from updateParams, can restyle the
     * last view it was given.
     */
    private static View newMoreAppView;
    /**
     * The order matters: openUrl checks index 0 and index 1 separately, and requests both
     * together.
     */
    private static String[] feedbackPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Opens the store listing for the configured package; for the "google" flavor, the intent is
     * limited to the store package set below.
     */
    public static void score(Context context) {
        String flavor = BFYConfig.getFlavor();
        try {
            Uri uri = Uri.parse("market://details?id=" + BFYConfig.getPkgName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (flavor.equals("google")) {
                intent.setPackage("com.android.vending");
            }
            context.startActivity(intent);


        } catch (Exception e) {
            // If no activity can handle the intent, startActivity throws, and the user gets a
            // toast instead.
            Toast.makeText(context, context.getString(R.string.no_marker), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Chooses where to send the user to update. The "google" flavor goes straight to scoreGoogle.
     * An empty update URL opens a store. Otherwise the configured URL is opened, and if that
     * fails, the same store choice is used as a fallback.
     */
    public static void updateApk(Context context) {
        String flavor = BFYConfig.getFlavor();
        if (flavor.equals("google")) {
            scoreGoogle(context);
            return;
        }
        if (BFYConfig.getUpdateApk().isEmpty()) {
            try {
                // Build.BRAND is compared exactly, so a brand string with different case takes the
                // generic market branch.
                if ("samsung".equals(Build.BRAND)) {
                    // This branch targets an explicit store activity by class name and passes a
                    // details URI built from the package name.
                    Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + BFYConfig.getPkgName()); // samsung apps
                    Intent intent = new Intent();
                    intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                    intent.setData(uri);
                    context.startActivity(intent);
                } else {
                    Uri uri = Uri.parse("market://details?id=" + BFYConfig.getPkgName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                Toast.makeText(context, "未安装应用市场", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            try {
                //本地下载升级
                Uri uri = Uri.parse(BFYConfig.getUpdateApk());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                try {
                    if ("samsung".equals(Build.BRAND)) {
                        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + BFYConfig.getPkgName()); // samsung apps
                        Intent intent = new Intent();
                        intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                        intent.setData(uri);
                        context.startActivity(intent);
                    } else {
                        Uri uri = Uri.parse("market://details?id=" + BFYConfig.getPkgName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, "The app market is not installed！", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as score, but always limited to the store package, whatever the flavor.
     */
    public static void scoreGoogle(Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + BFYConfig.getPkgName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.vending");
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.no_marker), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static void share(Context context, String downloadUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share string resource is a format string that takes the app name and then the
        // download URL, in that order.
        intent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.share), BFYConfig.getAppName(), downloadUrl));
        context.startActivity(Intent.createChooser(intent, "Share"));
    }


    /**
     * 判断app是否开启了通知权限
     *
     * @return true，没有⽤户权限
     */
    public static boolean isShowNotification(Context context) {
        // Returns true only when notifications are off and the last prompt is at least 10 units
        // old, as measured by PreferenceUtil.getTimeExpend. A stored time of 0 means the user was
        // never prompted.
        boolean isNotification = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (isNotification) return false;
        long time = PreferenceUtil.getFirstSetNotificationDate();
        if (time != 0 && PreferenceUtil.getTimeExpend(time) < 10) {
            return false;
        }
        // The current time is stored before returning true, so the next prompt waits another 10
        // units.
        PreferenceUtil.setFirstSetNotificationDate(System.currentTimeMillis());
        return true;
    }


    /**
     * 方法功能：调用方法，展示好评或者分享活动弹窗
     */
    public static void showScoreOrShare(AppCompatActivity activity, BFYBaseFragment baseFragment, BFYMethodListener.GetActiveWindowResult getActiveWindowResult) {
        // Without a fragment, the activity must be non-null, because its lifecycle gets the
        // observer.
        BFYActivityWindowLifeCycle activityWindowLifeCycle = new BFYActivityWindowLifeCycle(getActiveWindowResult);
        if (baseFragment != null) {
            // When the callback reports true, the caller gets the current score-or-share decision
            // at once, and a remote parameter refresh starts.
            baseFragment.is_hidden(isScreenLock -> {
                if (isScreenLock) {
                    getActiveWindowResult.onResult(BFYActiveWindow.isShowScoreOrShare());
                    updateParams();
                }
            });
            baseFragment.getLifecycle().addObserver(activityWindowLifeCycle);
        } else {
            activity.getLifecycle().addObserver(activityWindowLifeCycle);
        }
    }

    /**
     * After 1000 ms on the calling thread's Looper, reports one of three prompt types. A manual
     * click always gets a plain update when a newer version exists. Forced update wins next.
     * Otherwise main and non-main screens keep separate throttle dates. For example, a gap of 3
     * from getGapCount gives None, while a gap of 12 gives Update and stores today.
     */
    public static void getUpdateType(boolean isMain, boolean isClick, BFYMethodListener.GetUpdateResult getUpdateResult) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dates are stored as day-only strings, so getGapCount compares whole days of this
                // format.
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                if (isUpdate()) {
                    if (isClick) {
                        getUpdateResult.onResult(ShowUpdateTypeUpdate);
                        return;
                    }
                    //强制更新
                    if (BFYConfig.getNewForceUpdate().equals("on")) {
                        getUpdateResult.onResult(ShowUpdateTypeForceUpdate);
                        return;
                    }
                    if (isMain) {
                        // An empty stored date means the prompt was never shown, so it counts as
                        // due.
                        if (!PreferenceUtil.getString("main_update_date", "").equals("") && PreferenceUtil.getGapCount(PreferenceUtil.getString("main_update_date", ""), df.format(System.currentTimeMillis())) < 10) {
                            getUpdateResult.onResult(ShowUpdateTypeNone);
                            return;
                        }
                        PreferenceUtil.put("main_update_date", df.format(System.currentTimeMillis()));
                        getUpdateResult.onResult(ShowUpdateTypeUpdate);
                    } else {
                        if (!PreferenceUtil.getString("update_date", "").equals("") && PreferenceUtil.getGapCount(PreferenceUtil.getString("update_date", ""), df.format(System.currentTimeMillis())) < 10) {
                            getUpdateResult.onResult(ShowUpdateTypeNone);
                            return;
                        }
                        PreferenceUtil.put("update_date", df.format(System.currentTimeMillis()));
                        getUpdateResult.onResult(ShowUpdateTypeUpdate);
                    }
                } else {
                    // Once no newer version exists, both throttle dates are cleared, so the next
                    // newer version prompts right away.
                    PreferenceUtil.put("update_date", "");
                    PreferenceUtil.put("main_update_date", "");
                    getUpdateResult.onResult(ShowUpdateTypeNone);
                }

            }
        }, 1000);

    }

    /**
     * 是否有比当前版本更新的版本
     */
    private static boolean isUpdate() {
        // Both config values must be integer strings, or parseInt throws NumberFormatException.
        // For example, an update version of "12" against an app version code of "10" gives true.
        return Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode());
    }

    /**
     * A null argument keeps the previously stored view, which lets a parameter refresh reapply the
     * rule.
     */
    public static void setShowMoreApp(View newMoreAppView) {
        if (newMoreAppView != null) BFYMethod.newMoreAppView = newMoreAppView;

        if (BFYMethod.newMoreAppView != null) {
            // The switch is matched case-insensitively by substring, and "off" is tested first, so
            // a value containing both words hides the view.
            if (BFYConfig.getNewMoreApp().toLowerCase().contains("off")) {
                BFYMethod.newMoreAppView.setVisibility(View.GONE);
            } else if (BFYConfig.getNewMoreApp().toLowerCase().contains("review")) {
                // In "review" mode the view is shown only when the app is not newer than the
                // update version. For example, code 11 with update version 10 is hidden.
                BFYMethod.newMoreAppView.setVisibility(Integer.parseInt(BFYConfig.getAppVersionCode()) <= Integer.parseInt(BFYConfig.getUpdateVersion()) ? View.VISIBLE : View.GONE);
            } else {
                BFYMethod.newMoreAppView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Uses "en" as the language.
     */
    public static void openUrl(BFYBaseActivity activity, UrlType urlType, int imgSrc, int titleColor) {
        openUrl(activity, urlType, imgSrc, titleColor, "en");
    }

    public static void openUrl(BFYBaseActivity activity, UrlType urlType, int imgSrc, int titleColor, String language) {
        // The listener is set before any permission request, so the request code 1314 result below
        // finds it on the base activity.
        activity.permissionsLinsten = (requestCode, permissions, grantResults) -> {
            // Only grantResults[0], the camera permission, is checked here.
            if (requestCode == 1314 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Builds the same feedback URL as the branch taken when both permissions are
                // already granted.
                String deviceId = Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);
                String url = "https://platform.vendor.example/h5-chat?appId=" + BFYConfig.getStaticticalAppid() +
                        "&deviceId=" + deviceId +
                        "&lang=" + language;
                String title = activity.getString(R.string.feedback);
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("imgSrc", imgSrc);
                intent.putExtra("titleColor", titleColor);
                activity.startActivity(intent);
            } else {
                // 拒绝授权的处理
                ToastUtils.showShort(activity.getString(R.string.no_permissions));
            }
        };
        String url = "";
        String title = "";
        if (urlType == UrlType.UrlTypeFeedBack) {
            // Both permissions must already be granted; if either is missing, both are requested
            // and the page opens from the listener instead.
            if (!(ContextCompat.checkSelfPermission(activity, feedbackPermissions[0])
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity,
                    feedbackPermissions[1]) == PackageManager.PERMISSION_GRANTED)) {
                // 请求摄像头和存储权限的授权
                ActivityCompat.requestPermissions(activity, feedbackPermissions, 1314);
                return;
            } else {
                String deviceId = Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);
                url = "https://platform.vendor.example/h5-chat?appId=" + BFYConfig.getStaticticalAppid() +
                        "&deviceId=" + deviceId +
                        "&lang=" + language;

                title = activity.getString(R.string.feedback);
            }
        } else if (urlType == UrlType.UrlTypeMoreApp) {
            // The package name and language are passed as query parameters so the page can list
            // the apps.
            url = "https://m.vendor.example/index.html?system=android&packages=" + BFYConfig.getPkgName() + "&language=" + language;
            title = activity.getString(R.string.moreapp);
        } else if (urlType == UrlType.UrlTypeUserAgreement) {
            title = activity.getString(R.string.terms);
            url = "https://h5.vendor.example/privacy/service-protocol-en.html";
        } else if (urlType == UrlType.UrlTypePrivacy) {
            title = activity.getString(R.string.privacy);
            url = "https://h5.vendor.example/privacy/index.html";
        }
        // If urlType matches none of the branches, url and title stay empty strings and
        // WebActivity is still started with them.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("imgSrc", imgSrc);
        intent.putExtra("titleColor", titleColor);
        activity.startActivity(intent);
    }

    /**
     * 判断是否需要展示广告
     */
    public static boolean isShowAd() {
        // Ads are hidden only in "review" mode when the app's version code exceeds the update
        // version, the same rule that hides the more-app view. For example, "review" with code 11
        // and update version 10 gives false.
        return !BFYConfig.getNewMoreApp().toLowerCase().contains("review") || Integer.parseInt(BFYConfig.getAppVersionCode()) <= Integer.parseInt(BFYConfig.getUpdateVersion());

    }

    /**
     * Uses report_num as a persistent attempt counter. 0 means a fresh start and 1 means one retry
     * is pending, so each call makes at most two attempts, 3000 ms apart plus request time. Any
     * other stored value makes the call do nothing.
     */
    public static void report(Context context) {
        if (PreferenceUtil.getInt("report_num", 0) == 0 || PreferenceUtil.getInt("report_num", 0) == 1) {
            new Handler().postDelayed(() -> BFYRequest.getTimeStamp((getParamsResult, timestamp) -> {
                if (getParamsResult) {
                    BFYRequest.reportStatistical(context, timestamp, aBoolean -> {
                        if (!aBoolean) {
                            // A first failure sets the counter to 1 and tries once more; a second
                            // failure resets it to 0 and stops.
                            if (PreferenceUtil.getInt("report_num", 0) == 0) {
                                PreferenceUtil.put("report_num", 1);
                                // The retry is posted to the main thread, because report creates a
                                // new Handler, which needs a Looper on the calling thread.
                                new Handler(Looper.getMainLooper()).post(() -> report(context));
                            } else {
                                PreferenceUtil.put("report_num", 0);
                            }
                        } else {
                            PreferenceUtil.put("report_num", 0);
                        }
                    });
                } else {
                    // A failed timestamp fetch follows the same one-retry rule as a failed report.
                    if (PreferenceUtil.getInt("report_num", 0) == 0) {
                        PreferenceUtil.put("report_num", 1);
                        new Handler(Looper.getMainLooper()).post(() -> report(context));
                    } else {
                        PreferenceUtil.put("report_num", 0);
                    }
                }
            }), 3000);
        }
    }


    /**
     * Fetches a timestamp, then the remote parameters, and counts every failure of either step in
     * updateParamsNum. With the counter starting at 0, three failures in a row raise it to 3. The
     * next recursive call then resets it, shows a network toast and stops.
     */
    public static void updateParams() {
        if (PreferenceUtil.getInt("updateParamsNum", 0) >= 3) {
            PreferenceUtil.put("updateParamsNum", 0);
            ToastUtils.showShort("Network anomaly, please check it！");
            return;
        }
        BFYRequest.getTimeStamp((aBoolean, timeStamp) -> {
            if (!aBoolean) {
                PreferenceUtil.put("updateParamsNum", PreferenceUtil.getInt("updateParamsNum", 0) + 1);
                updateParams();
            } else {
                BFYRequest.getParams(timeStamp, BFYConfig.getLastUpdateTime(), aBoolean1 -> {
                    if (!aBoolean1) {
                        PreferenceUtil.put("updateParamsNum", PreferenceUtil.getInt("updateParamsNum", 0) + 1);
                        updateParams();
                        return;
                    }
                    // New parameters may change the more-app switch, so the stored view is
                    // restyled on the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> setShowMoreApp(null));
                    PreferenceUtil.put("updateParamsNum", 0);


                });
            }
        });
    }
}
