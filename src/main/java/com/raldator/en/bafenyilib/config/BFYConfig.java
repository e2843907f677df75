/*
 * Holds the library's app-wide settings. init stores the identity and version strings through
 * PreferenceUtil, records whether the build flavor counts as an app market, sends a report,
 * registers lifecycle callbacks, and half a second later refreshes the remote parameters and the
 * more-app images. Remote parameters are one JSON string under the "params" key, which
 * BFYRequest.getParams writes. Each getter parses that string again and returns its own fixed
 * default when the string is empty, the key is missing or null, or the JSON does not parse. app
 * and moreAppPics live only in static fields.
 */
package com.raldator.en.bafenyilib.config;

import android.app.Application;
import android.os.Handler;

import com.raldator.en.bafenyilib.BFYMethod;
import com.raldator.en.bafenyilib.base.BFYBaseActivityLifecycleClassbacks;
import com.raldator.en.bafenyilib.request.BFYRequest;
import com.raldator.en.bafenyilib.util.PreferenceUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BFYConfig {
    private static Application app;

    /**
     * Stays null until setMoreAppPics is called, for example by a more-app request that returns at
     * least one URL.
     */
    private static ArrayList<String> moreAppPics;//存储更多应用图片地址

    private static BFYBaseActivityLifecycleClassbacks myActivityLifecycle;

    /**
     * Every value is stored before the report call and the delayed requests, so code that reads
     * them through the getters sees what was passed here; flavor must be non-null because contains
     * is called on it.
     */
    public static void init(String appName, String pkgName, String statisticalAppid, String statisticalAppSecret, String appVersion, String appVersionCode, String flavor, Application app) {
        setApp(app);
        setIsAppMarket(flavor);
        setAppName(appName);
        setPkgName(pkgName);
        setStatisticalAppSecret(statisticalAppSecret);
        setStaticticalAppid(statisticalAppid);
        setAppVersion(appVersion);
        setAppVersionCode(appVersionCode);
        BFYMethod.report(app.getApplicationContext());
        myActivityLifecycle = new BFYBaseActivityLifecycleClassbacks();
        app.registerActivityLifecycleCallbacks(myActivityLifecycle);
        // new Handler() uses the calling thread's Looper, so init must run on a thread that has
        // one; the task runs on that same thread 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            BFYMethod.updateParams();
            // The result callback is empty; the request itself stores the URLs through
            // setMoreAppPics when the list is not empty.
            BFYRequest.getMoreAppPic((isSuccess, urls) -> {});
        }, 500);
    }


    private static void setAppName(String appName) {
        PreferenceUtil.put("appName", appName);
    }

    public static String getAppName() {
        return PreferenceUtil.getString("appName", "");
    }

    private static void setPkgName(String pkgName) {
        PreferenceUtil.put("pkgName", pkgName);
    }

    public static String getPkgName() {
        return PreferenceUtil.getString("pkgName", "");
    }

    private static void setStatisticalAppSecret(String appSecret) {
        PreferenceUtil.put("statisticalAppSecret", appSecret);

    }

    public static String getStatisticalAppSecret() {
        return PreferenceUtil.getString("statisticalAppSecret", "");
    }

    private static void setStaticticalAppid(String appid) {
        PreferenceUtil.put("staticticalAppid", appid);
    }

    public static String getStaticticalAppid() {
        return PreferenceUtil.getString("staticticalAppid", "");
    }

    private static void setAppVersion(String appVersion) {
        PreferenceUtil.put("appVersion", appVersion);
    }

    public static String getAppVersion() {
        return PreferenceUtil.getString("appVersion", "");
    }

    private static void setAppVersionCode(String appVersionCode) {
        PreferenceUtil.put("appVersionCode", appVersionCode);
    }

    public static String getAppVersionCode() {
        return PreferenceUtil.getString("appVersionCode", "");
    }

    public static void setApp(Application app) {
        BFYConfig.app = app;
    }

    public static Application getApp() {
        return app;
    }

    private static void setIsAppMarket(String switchFlavor) {
        PreferenceUtil.put("bfyFlavor", switchFlavor);
        // isAppMarket is true unless the flavor contains one of the two listed substrings, so any
        // flavor that contains neither stores true.
        PreferenceUtil.put("isAppMarket", !switchFlavor.contains("juliang") && !switchFlavor.contains("kuaishou"));
    }

    public static boolean getIsAppMarket() {
        // The default of true applies when init has not stored a value yet.
        return PreferenceUtil.getBoolean("isAppMarket", true);
    }

    public static String getFlavor() {
        // Returns the raw flavor string passed to init, or the fixed default before init has run.
        return PreferenceUtil.getString("bfyFlavor", "google");
    }


    public static String getUpdateApk() {
        String params = PreferenceUtil.getString("params", "");
        // An empty string means no successful getParams response has been stored; the getters
        // below repeat this same three-case fallback with their own defaults.
        if (params.isEmpty()) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // isNull is true both for a missing key and for an explicit JSON null, so both cases
            // return "".
            if (!jsonObject.isNull("updateApk")) {
                // getString turns values that are not strings into text, so a stored number 3 is
                // returned as "3".
                return jsonObject.getString("updateApk");
            } else {
                return "";
            }
        } catch (JSONException e) {
            return "";
        }

    }

    public static String getAdServer() {
        String params = PreferenceUtil.getString("params", "");
        if (params.isEmpty()) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.isNull("adServer")) {
                return jsonObject.getString("adServer");
            } else {
                return "";
            }
        } catch (JSONException e) {
            return "";
        }

    }

    public static String getNewMoreApp() {
        String params = PreferenceUtil.getString("params", "");
        if (params.isEmpty()) {
            // When there are no parameters yet, the feature reads as "off".
            return "off";
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.isNull("new_more_app")) {
                return jsonObject.getString("new_more_app");
            } else {
                return "off";
            }
        } catch (JSONException e) {
            return "off";
        }

    }

    public static String getUpdateVersion() {
        String params = PreferenceUtil.getString("params", "");
        if (params.isEmpty()) {
            // "0" is the update version used when the server has not provided one.
            return "0";
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.isNull("update_version")) {
                return jsonObject.getString("update_version");
            } else {
                return "0";
            }
        } catch (JSONException e) {
            return "0";
        }
    }

    public static String getNewForceUpdate() {
        String params = PreferenceUtil.getString("params", "");
        if (params.isEmpty()) {
            return "off";
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.isNull("new_forceUpdate")) {
                return jsonObject.getString("new_forceUpdate");
            } else {
                return "off";
            }
        } catch (JSONException e) {
            return "off";
        }
    }

    public static String getMarketUrl() {
        String params = PreferenceUtil.getString("params", "");
        if (params.isEmpty()) {
            // The built-in market URL is used until the server supplies a marketUrl.
            return "https://m.app-market.example/index.html?language=en";
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.isNull("marketUrl")) {
                return jsonObject.getString("marketUrl");
            } else {
                return "https://m.app-market.example/index.html?language=en";
            }
        } catch (JSONException e) {
            return "https://m.app-market.example/index.html?language=en";
        }
    }

    public static String getLastUpdateTime() {
        String params = PreferenceUtil.getString("params", "");
        if (params.isEmpty()) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.isNull("lastUpdateTime")) {
                return jsonObject.getString("lastUpdateTime");
            } else {
                return "";
            }
        } catch (JSONException e) {
            return "";
        }

    }

    /**
     * General form of the getters above for any key; defaultValue is returned in every fallback
     * case, so the caller decides what an absent value means.
     */
    public static String getOtherParamsForKey(String key, String defaultValue) {
        String params = PreferenceUtil.getString("params", "");
        if (params.isEmpty()) {
            return defaultValue;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.isNull(key)) {
                return jsonObject.getString(key);
            } else {
                return defaultValue;
            }
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * Returns null until a more-app request has stored a non-empty list.
     */
    public static ArrayList<String> getMoreAppPics() {
        return moreAppPics;
    }

    public static void setMoreAppPics(ArrayList<String> moreAppPics) {
        BFYConfig.moreAppPics = moreAppPics;
    }
}
