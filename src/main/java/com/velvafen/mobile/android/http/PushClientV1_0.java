/*
 * Retrofit declarations for push registration. The two form-encoded POSTs bind and unbind a push
 * token for an account and device, and they answer asynchronously through the callback.
 * appPointEventList is a synchronous GET: it blocks its calling thread, so it must not run on the
 * Android main thread.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface PushClientV1_0 {

    // 获取当前事件的消息列表
    @GET("/app/point/event/list")
    public ResponseBody appPointEventList(@Query("groupId") int groupId);

    //信鸽客户端注册
    @FormUrlEncoded
    @POST("/push/bind/")
    public void xgRegistCallbackV2(@Field("provider") int provider, @Field
            ("account") String account, @Field("token") String token, @Field("device") String deviceName,
                                   ResponseCallback cb);

    //信鸽客户端注销
    @FormUrlEncoded
    @POST("/push/unbind/")
    public void xgUnRegistCallbackV2(@Field("provider") int provider, @Field
            ("account") String account, @Field("token") String token, @Field("device") String deviceName,
                                     ResponseCallback cb);

}
