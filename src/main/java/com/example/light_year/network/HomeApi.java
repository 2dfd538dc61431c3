/*
 * Retrofit endpoints resolved against BASE_URL. Each posts a raw JSON body and emits one parsed
 * BaseResponse; the ad config is kept as an untyped JsonElement.
 */
package com.example.light_year.network;

import com.google.gson.JsonElement;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HomeApi {
    @POST("getLoginActiveData")
    Observable<BaseResponse<LoginActiveBean>> getLoginActiveData(@Body RequestBody body);

    @POST("getAdConfigAndUserCount")
    Observable<BaseResponse<JsonElement>> getAdConfigAndUserCount(@Body RequestBody body);
}
