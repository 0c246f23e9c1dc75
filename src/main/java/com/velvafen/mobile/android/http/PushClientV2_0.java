package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.RestCallback;
import com.velvafen.mobile.library.http.callback.ResponseCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 接收推送时的回调请求
 * 包括状态送达回执等
 *
 */
public interface PushClientV2_0 {

    //通用的消息送达回执
    @FormUrlEncoded
    @POST("/push/dada/callback/")
    public void xgMsgCallback(@Field("provider") int provider, @Field
            ("token") String account, @Field("pushId") String msgId, @Field("recvTime") long recvTime,
                              @Field
                                      ("device") String deviceName, ResponseCallback cb);

    //通知栏用户点击回执
    @FormUrlEncoded
    @POST("/push/click/callback/")
    public void notificationClickCallBack(@Field("pushId") String msgId, ResponseCallback cb);

    //通知栏用户点击回执 (older welcome screen: with the push provider and token)
    @FormUrlEncoded
    @POST("/push/click/callback/")
    public void xgClickCallback(@Field("provider") int provider, @Field("token") String token,
                                @Field("pushId") String msgId, RestCallback cb);
}
