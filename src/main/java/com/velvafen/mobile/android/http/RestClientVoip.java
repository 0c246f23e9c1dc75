/*
 * Declares Retrofit 1 voice-call endpoints. Most values travel as path segments, which Retrofit
 * URL-encodes by default and rejects when null, so each path argument needs a value.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.callback.ResponseCallback;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RestClientVoip {

    /* 是否能拨打电话 */
    @GET("/app/voice/canCall")
    void isCallenable(ResponseCallback rb);

    /* 客户拨打电话 获取虚拟号码*/
    //type 0配送员给商户打电话  1商户给配送员打电话 2商户给收货人打电话 3配送员给收货人打电话
    @GET("/app/voice/getVirtualNumber/{type}/{orderId}/{userNumber}")
    void getVirtualNumber(@Path("type") int flag, @Path("orderId") long taskId, @Path("userNumber") String userNumber, ResponseCallback rb);


    /* 双向回拨：先呼叫配送员，接通后再呼叫被叫号码 */
    @GET("/app/voice/startCall/{orderId}")
    void startCall(@Path("orderId") long orderId, @Query("dadaNumber") String dadaNumber, @Query("userNumber") String userNumber, ResponseCallback rb);

    /**
     * The callee number becomes the alertphone path segment after the order id.
     */
    @GET("/app/voice/updatePhone/{orderId}/{alertphone}")
    void updatePhone(@Path("orderId") long taskId, @Path("alertphone") String callee, ResponseCallback rb);

}
