/*
 * Retrofit interface with one asynchronous POST, which sends a body map and answers through the
 * callback.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.callback.ResponseCallback;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

public interface RestClientJsonV1_0 {
    @POST("/urging_transporter_reply/")
    public void replyUrgeOrder(@Body Map<String, Object> params,
                               ResponseCallback callback);

}
