/*
 * Declares Retrofit 2 Flowable endpoints for the socket address, order preferences, SMS codes and
 * picture upload, with paths resolved against the base URL.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestClientV3_0New {

    @GET("tools/socket_address")
    Flowable<ResponseBody> getSocketAddress();

    @POST("transporter/preference/update")
    Flowable<ResponseBody> updateOrderPreference(@Body Map<String, Object> options);

    /**
     * As in the Retrofit 1 form, i goes out as type and type goes out as channelType.
     */
    @GET("account/dadasendSMSCode")
    Flowable<ResponseBody> sendSMSCode(@Query("phone") String phone, @Query("type") int i, @Query("channelType") int type);

    @POST("task/pics/upload/")
    Flowable<ResponseBody> uploadPics(@Body Map<String, Object> params);
}
