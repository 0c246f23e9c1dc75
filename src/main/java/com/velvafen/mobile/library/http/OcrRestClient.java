/*
 * Retrofit endpoint that fetches an authorization ResponseBody for the given authTime, returning
 * it synchronously.
 */
package com.velvafen.mobile.library.http;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import retrofit.http.GET;
import retrofit.http.Query;

public interface OcrRestClient {
    @GET("/order/pic/authorization")
    ResponseBody authorization(@Query("authTime") long authTime);
}
