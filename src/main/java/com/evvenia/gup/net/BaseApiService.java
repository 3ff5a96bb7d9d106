/*
 * Retrofit service with one generic form POST and one GET. The path or full URL comes with each
 * call through @Url, so this single interface serves every endpoint against whatever base URL the
 * Retrofit instance holds.
 */
package com.evvenia.gup.net;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import okhttp3.ResponseBody;

import java.util.Map;

/**
 * post 和 get请求
 */

public interface BaseApiService {

    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String url, @FieldMap Map<String, Object> params,
                            @HeaderMap Map<String, Object> headerKeyValues);

    @GET
    Call<ResponseBody> get(@Url String url, @QueryMap Map<String, Object> params,
                           @HeaderMap Map<String, Object> headerKeyValues);
}
