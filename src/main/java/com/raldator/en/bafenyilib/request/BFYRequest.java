/*
 * Network calls of the library, each built from APIFunction through RxService and subscribed on
 * the io scheduler, with results delivered through the BFYRequestListener interfaces.
 * reportStatistical and getParams sign their parameters with getSign, which joins sorted key=value
 * pairs and returns the MD5 hex of that string. The app secret is in the signed map but not in the
 * sent parameters. getParams saves the server data as JSON under "params" for the BFYConfig
 * getters, and getMoreAppPic stores picture URLs in BFYConfig. No observeOn is applied, so
 * callbacks run off the main thread, except getMoreAppPic's error path, which posts to the main
 * thread.
 */
package com.raldator.en.bafenyilib.request;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.raldator.en.bafenyilib.config.BFYConfig;
import com.raldator.en.bafenyilib.request.Bean.BaseEntity;
import com.raldator.en.bafenyilib.request.Bean.MoreAppBean;
import com.raldator.en.bafenyilib.request.http_config.RxService;
import com.raldator.en.bafenyilib.util.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BFYRequest {

    public static void getTimeStamp(BFYRequestListener.TimeStampResult timeStampResult) {
        // subscribeOn(io) moves the request off the caller's thread, and the callback also runs on
        // that background thread.
        RxService.createApi(APIFunction.class).getTimeStampApi().subscribeOn(Schedulers.io()).subscribe(new Observer<HashMap<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HashMap<String, String> hashMap) {
                // On success the response's "data" entry is passed as the string; it is null if
                // the server left it out.
                timeStampResult.onResult(true, hashMap.get("data"));
            }

            @Override
            public void onError(Throwable e) {
                // On failure the exception message goes in the same argument, so callers must
                // check the flag before treating the string as a timestamp.
                timeStampResult.onResult(false, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    public static void reportStatistical(Context app, String timeStamp, BFYRequestListener.ReportStatisticalResult reportStatisticalResult) {
        String android_id = Settings.System.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = "";
        // Chooses the "IMEI" value. Above API 28 it is the Android ID. From API 23 to 28 it is the
        // telephony device ID only when READ_PHONE_STATE is granted, otherwise the Android ID.
        // Below 23 it is empty. For example, API 26 without the permission gives the Android ID.
        if (Build.VERSION.SDK_INT > 28) {
            deviceId = Settings.System.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 23) {
                int hasPermission = app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    deviceId = Settings.System.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    deviceId = tm.getDeviceId();
                }
            } else {
                deviceId = "";
            }
        }
        String appId = BFYConfig.getStaticticalAppid();
        String appSecret = BFYConfig.getStatisticalAppSecret();
        String appVersion = BFYConfig.getAppVersion();
        String phoneModel = android.os.Build.MODEL;
        String systemVersion = android.os.Build.VERSION.RELEASE;
        // signMap holds every field that is sent plus appSecret, so the sign covers the secret
        // without the secret being sent.
        HashMap<String, String> signMap = new HashMap<>();
        signMap.put("appId", appId);
        signMap.put("appSecret", appSecret);
        signMap.put("appVersion", appVersion);
        signMap.put("deviceId", android_id);
        signMap.put("phoneModel", phoneModel);
        signMap.put("systemVersion", systemVersion);
        signMap.put("timeStamp", timeStamp);
        signMap.put("IMEI", deviceId);

        String sign = getSign(signMap);
        // The sign is computed over signMap, so a field added here but not there is not covered by
        // the sign.
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("appId", appId);
        params.put("appVersion", appVersion);
        params.put("deviceId", android_id);
        params.put("phoneModel", phoneModel);
        params.put("systemVersion", systemVersion);
        params.put("timeStamp", timeStamp);
        params.put("IMEI", deviceId);


        RxService.createApi(APIFunction.class).reportDataInfo(params).subscribeOn(Schedulers.io()).subscribe(new Observer<HashMap<String,String>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HashMap<String,String> response) {
                // Success means the code is the string "0"; any other code reports false.
                if (response.get("code").equals("0")) {
                    reportStatisticalResult.onResult(true);
                } else {
                    reportStatisticalResult.onResult(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                reportStatisticalResult.onResult(false);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public static void getParams(String timeStamp, String lastUpdateTime, BFYRequestListener.GetParamsResult getParamsResult) {
        // record_code holds the app version code saved by the last successful getParams, or 0 when
        // none has been saved.
        int record_code = PreferenceUtil.getInt("record_code", 0);

        // 应用版本号变化时不传 lastUpdateTime
        if (record_code != Integer.valueOf(BFYConfig.getAppVersionCode())) {
            lastUpdateTime = "";
        }


        String appId = BFYConfig.getStaticticalAppid();
        String appSecret = BFYConfig.getStatisticalAppSecret();

        HashMap<String, String> signMap = new HashMap<>();
        signMap.put("appId", appId);
        signMap.put("appSecret", appSecret);
        signMap.put("timeStamp", timeStamp);
        // lastUpdateTime is signed and sent even when it is empty.
        signMap.put("lastUpdateTime", lastUpdateTime);


        String sign = getSign(signMap);
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("appId", appId);
        params.put("timeStamp", timeStamp);
        params.put("lastUpdateTime", lastUpdateTime);

        RxService.createApi(APIFunction.class).getParams(params).subscribeOn(Schedulers.io()).subscribe(new Observer<HashMap<String,Object>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HashMap<String,Object> response) {
                // When msg is anything other than "success", nothing is stored and getParamsResult
                // is not called.
                if (response.get("msg").equals("success")) {
                    // Gson parses JSON numbers in the map as Double, so 3 becomes 3.0; paramsGson
                    // writes it back as 3, and the BFYConfig getters then read "3".
                    PreferenceUtil.put("params", paramsGson().toJson(response.get("data")));
                    // Saving the current version code means later calls under the same version
                    // keep sending lastUpdateTime.
                    PreferenceUtil.put("record_code", Integer.valueOf(BFYConfig.getAppVersionCode()).intValue());
                    getParamsResult.onResult(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                getParamsResult.onResult(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static void getMoreAppPic(BFYRequestListener.getMoreAppPicResult resultListener) {

        HashMap<String, String> params = new HashMap<>();
        // Fixed query values: English language, and images resized to a width of 300.
        params.put("language", "en");
        params.put("system", "none");
        params.put("x-oss-process", "image/resize,w_300");

        RxService.createApi(APIFunction.class).getMoreAppPic(params).subscribeOn(Schedulers.io()).subscribe(new Observer<BaseEntity<ArrayList<MoreAppBean>>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<ArrayList<MoreAppBean>> response) {
                ArrayList<String> list = new ArrayList<>();
                // Null data reports failure with an empty list. Non-null data reports success even
                // when the list is empty, but an empty list does not replace pictures stored
                // earlier.
                if (response.getData() != null) {
                    for (int i = 0; i < response.getData().size(); i++) {
                        list.add(response.getData().get(i).getPicUrl());
                    }
                    if (list.size() > 0) {
                        BFYConfig.setMoreAppPics(list);
                    }
                    resultListener.onResult(true, list);
                } else {
                    resultListener.onResult(false, list);
                }
            }



            @Override
            public void onError(Throwable e) {
                // The error callback is posted to the main thread, while onNext runs on the
                // background thread, so the listener must handle either thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onResult(false, new ArrayList<>());
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A new Gson instance is built on each call; only the Double serialization is changed.
     */
    private static Gson paramsGson() {
        return new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
            @Override
            public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                // Whole numbers are written without a fraction, so 3 stays "3" rather than "3.0".
                if (src % 1 == 0 && Math.abs(src) < Long.MAX_VALUE) {
                    return new JsonPrimitive(src.longValue());
                }
                return new JsonPrimitive(src);
            }
        }).create();
    }

    /**
     * Lowercases and sorts the keys, then appends the original-case key=value& for each, drops the
     * final '&' and hashes the result. For example, {timeStamp:100, appId:a} gives
     * "appId=a&timeStamp=100" before MD5.
     */
    public static String getSign(HashMap<String, String> params) {
        ArrayList<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            list.add(entry.getKey().toLowerCase());
        }
        Collections.sort(list);
        String signString = "";
        for (String s : list) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (s.equals(entry.getKey().toLowerCase())) {
                    if (!signString.contains(s)) {
                        signString += (entry.getKey() + "=" + entry.getValue() + "&");
                    }
                }
            }
        }
        return md5(signString.substring(0, signString.length() - 1));
    }

    /**
     * Null or empty input returns "". Otherwise each digest byte becomes two lowercase hex digits,
     * so the result is 32 characters long; the string bytes use the platform default charset.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255, so -1 becomes 255 and then "ff".
                String temp = Integer.toHexString(b & 0xff);
                // Single digits are zero-padded, so byte 10 gives "0a" and not "a".
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


}
