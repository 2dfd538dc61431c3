/*
 * Lazily builds one shared HomeApi through Retrofit, with a Gson converter and an RxJava 2
 * adapter.
 */
package com.example.light_year.network;

import com.example.light_year.constans.Constant;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetUtil {
    private static HomeApi homeApi;

    public static synchronized HomeApi getHomeApi() {
        // Constant.initConstant must have run first, because BASE_URL is read only here on the
        // first call; later changes to BASE_URL are not seen.
        if (homeApi == null) {
            homeApi = new Retrofit.Builder().baseUrl(Constant.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(HomeApi.class);
        }
        return homeApi;
    }
}
