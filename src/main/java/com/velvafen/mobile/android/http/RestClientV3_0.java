/*
 * Declares Retrofit 1 endpoints for the socket address, task acceptance, invite acceptance, SMS
 * codes, deposit charge types and order finishing. Blocking and callback forms share paths.
 * Primitive queries are always sent, while a null String query is left out.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RestClientV3_0 {
    /**
     * Blocking and argument-free; the caller receives the socket address inside ResponseBody.
     */
    @GET("/tools/socket_address")
    ResponseBody getSocketAddress();

    @Deprecated
    @GET("/supply_demand/heatmap/DadaHeatmap")
    void dadaHeatMap(@Query("city_id") int cityId, @Query("lat") double lat, @Query("lng") double lng, ResponseCallback result);

    /**
     * Callback form of the POST below; both send the same map as the body to /task/accept/.
     */
    @POST("/task/accept/")
    void taskAccept(@Body Map<String, Object> options, ResponseCallback responseCallback);

    @POST("/task/accept/")
    ResponseBody taskAccept(@Body Map<String, Object> params);

    @GET("/invitition/accept/")
    void inviteAccept(@Query("userid") int userId, @Query("invite_code") String tvInviteAcceptCodeContent, @Query("uniqueId") String uniqueId, @Query("memoryId") String memoryId, @Query("sdcardId") String sdcardId, @Query("systemId") String systemId, @Query("deviceId") String deviceId, @Query("serialId") String serialId, ResponseCallback responseCallback);

    /**
     * The parameter named i is sent as type, and the one named type is sent as channelType, so
     * arguments must be passed in declaration order.
     */
    @GET("/account/dadasendSMSCode/")
    void sendSMSCode(@Query("phone") String phone, @Query("type") int i, @Query("channelType") int type, ResponseCallback rb);

    @GET("/dada/account/deposit_charge_type/")
    void depositChargeType(@Query("userId") int userId, @Query("chargeValue") double chargeValue, ResponseCallback result);

    /**
     * Coordinates and the similarReceiver values are doubles and always sent. A null force,
     * finish_code, gps_enable, location_provider or accuracy is dropped from the query string.
     */
    @GET("/task/didFinished/")
    ResponseBody finishTask(@Query("orderid") long orderId, @Query("userid") int user_id,
                            @Query("lat") double lat, @Query("lng") double lng,
                            @Query("force") String force,
                            @Query("finish_code") String code, @Query("gps_enable") String gps_enable,
                            @Query("location_provider") String location_provider,
                            @Query("accuracy") String accuracy,
                            @Query("similarReceiverLat") double similarReceiverLat, @Query("similarReceiverLng") double similarReceiverLng);

    /* Older same-city abnormal sign-off: finishes the order with the picked reason (path guessed, beside didFinished). */
    @GET("/task/didFinishedSame/")
    void finishSameTask(@Query("orderid") long orderId, @Query("userid") int userId, @Query("lat") double lat,
                        @Query("lng") double lng, @Query("force") String force, @Query("finish_code") String code,
                        @Query("reasonId") int reasonId, com.velvafen.mobile.library.http.RestCallback callback);
}
