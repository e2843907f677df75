/*
 * Retrofit endpoints returning RxJava Observables: one GET fetches the server timestamp, and one
 * GET sends purchase-confirmation parameters as query strings.
 */
package com.raldator.en.bafenyienpaylib.request;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface APIFunction {
    /**
     * 获取时间戳
     */
    @GET("rest/comm/v1/timestamp")
    Observable<HashMap<String, String>> getTimeStampApi();

    @GET("rest/pay/v1/google")
    Observable<HashMap<String, Object>> confirmationPurchase(@QueryMap Map<String, String> stringStringMap);
}
