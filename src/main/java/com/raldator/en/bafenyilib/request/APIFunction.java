/*
 * Retrofit endpoint declarations used by BFYRequest. Each method returns an RxJava Observable that
 * emits the parsed response: one form-encoded POST for the statistics report, and GET requests for
 * remote parameters, more-app banners and the server timestamp. Paths are relative to the Retrofit
 * base URL.
 */
package com.raldator.en.bafenyilib.request;

import com.raldator.en.bafenyilib.request.Bean.BaseEntity;
import com.raldator.en.bafenyilib.request.Bean.MoreAppBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface APIFunction {

    @POST("rest/count/v1/report")
    @FormUrlEncoded
    Observable<HashMap<String,String>>  reportDataInfo(@FieldMap Map<String, String> params);

  @GET("rest/comm/v1/param")
  Observable<HashMap<String,Object>>  getParams(@QueryMap Map<String, String> params);

  @GET("rest/comm/v1/moreapp-banner")
  Observable<BaseEntity<ArrayList<MoreAppBean>>>  getMoreAppPic(@QueryMap Map<String, String> params);

  @GET("rest/comm/v1/timestamp")
  Observable<HashMap<String,String>>  getTimeStampApi();


}
