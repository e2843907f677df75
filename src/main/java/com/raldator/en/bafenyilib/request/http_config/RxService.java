package com.raldator.en.bafenyilib.request.http_config;

import com.raldator.en.bafenyienpaylib.request.htto_config.AppConstant;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the SDK backend (the same backend as the pay lib). The system property
 * "bfy.server.url" overrides the base URL, which must end in "/".
 */
public class RxService {

    public static <T> T createApi(Class<T> clazz) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("bfy.server.url", AppConstant.Service_DOMAIN))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(clazz);
    }
}
