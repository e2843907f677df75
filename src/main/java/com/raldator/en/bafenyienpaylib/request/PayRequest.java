/*
 * Sends the two backend payment calls through a Retrofit interface built by RxService. A caller
 * fetches a server timestamp with getTimeStamp, then passes it to confirmationPurchase, which
 * signs its fields with getSign and md5 before sending them as a query map. Both calls subscribe
 * on the IO scheduler without observeOn, so listener callbacks are not switched to the main
 * thread.
 */
package com.raldator.en.bafenyienpaylib.request;

import android.text.TextUtils;

import com.raldator.en.bafenyienpaylib.request.htto_config.RxService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PayRequest {

    /**
     * 获取时间戳
     */
    public static void getTimeStamp(PayResultListener.TimeStampResult timeStampResult) {
        APIFunction apiFunction = RxService.createApi(APIFunction.class);
        apiFunction.getTimeStampApi().subscribeOn(Schedulers.io()).subscribe(new Observer<HashMap<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HashMap<String, String> stringObjectHashMap) {
                // The timestamp is read from the "data" entry; if the response has no such entry,
                // onResult receives null.
                timeStampResult.onResult(stringObjectHashMap.get("data"));
            }

            @Override
            public void onError(Throwable e) {
                timeStampResult.onError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 确认购买
     */
    public static void confirmationPurchase(String appKey, String appSecret, String timeStamp, String token, String packageName, String productId, String tradeNo, String account, String accountJson, String amount, String name, boolean sandbox, PayResultListener.GetConfirmationOrderResult getConfirmationOrderResult) {
        // 签名参数包含appSecret，请求参数不包含
        HashMap<String, Object> signMap = new HashMap<String, Object>();
        signMap.put("appId", appKey);
        signMap.put("appSecret", appSecret);
        signMap.put("timeStamp", timeStamp);
        signMap.put("token", token);
        signMap.put("packageName", packageName);
        signMap.put("productId", productId);
        signMap.put("orderId", tradeNo);
        signMap.put("serviceAccount", account);
        signMap.put("serviceAccountJson", accountJson);
        signMap.put("amount", amount);
        signMap.put("goodsName", name);
        signMap.put("production", sandbox);
        String sign = getSign(signMap);
        HashMap<String, String> map = new HashMap<>();
        map.put("sign", sign);
        map.put("appId", appKey);
        map.put("timeStamp", timeStamp);
        map.put("token", token);
        map.put("packageName", packageName);
        map.put("productId", productId);
        map.put("orderId", tradeNo);
        map.put("serviceAccount", account);
        map.put("serviceAccountJson", accountJson);
        map.put("amount", amount);
        map.put("goodsName", name);
        // Concatenation gives "true" or "false", the same text getSign produced from the boolean,
        // so the signed and sent values match.
        map.put("production", sandbox + "");


        APIFunction apiFunction = RxService.createApi(APIFunction.class);
        apiFunction.confirmationPurchase(map).subscribeOn(Schedulers.io()).subscribe(new Observer<HashMap<String, Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HashMap<String, Object> stringObjectHashMap) {
                if (getConfirmationOrderResult != null) {
                    // Success means "msg" equals "success" exactly; any other message reports
                    // false rather than an error.
                    getConfirmationOrderResult.onResult(stringObjectHashMap.get("msg").equals("success"));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getConfirmationOrderResult != null) {
                    getConfirmationOrderResult.onError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Keys are lowercased only for sorting and matching, then written in original case as
     * key=value joined by "&" and hashed. For example, {"appId":"a","amount":"5"} sorts to amount,
     * appid and yields md5("amount=5&appId=a"). Values pass through string concatenation, so a
     * null value becomes "null".
     */
    public static String getSign(HashMap<String, Object> map) {
        String sign = "";
        // 获取所有Key数据
        ArrayList<String> arrayList = new ArrayList<>();
        Set<Map.Entry<String, Object>> entries = map.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            arrayList.add(entry.getKey().toLowerCase());
        }

        // 按照字母由小到大排序
        Collections.sort(arrayList);
        // 按照排序添加到参数
        String entity = "";
        for (String s : arrayList) {
            for (Map.Entry<String, Object> entry : entries) {
                if (s.equals(entry.getKey().toLowerCase())) {
                    // A key is appended only when its lowercase name does not already appear as
                    // text in entity, so keys differing only in case are written once.
                    if (!entity.contains(s)) {
                        entity += entry.getKey() + "=" + entry.getValue() + "&";
                    }
                }
            }
        }
        // Drops the trailing "&"; the map must be non-empty, since an empty entity gives
        // substring(0, -1), which throws.
        entity = entity.substring(0, entity.length() - 1);
        // MD5加密参数
        sign = md5(entity);
        return sign;
    }


    /**
     * Returns 32 lowercase hex characters, or "" for null or empty input or when MD5 is
     * unavailable.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which decides how non-ASCII values are
            // hashed.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking turns the signed byte into 0..255, so -1 becomes "ff"; single-digit
                // results such as "a" are padded to "0a".
                String temp = Integer.toHexString(b & 0xff);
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
