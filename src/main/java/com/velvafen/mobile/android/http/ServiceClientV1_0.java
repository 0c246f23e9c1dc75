/*
 * Declares Retrofit calls that post multipart form fields to push endpoints. One call registers an
 * account, token and device. Two overloads report a received push by id, receive time and device.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;

// 1.0 的Service用来处理1.0的接口数据
public interface ServiceClientV1_0 {
	@Multipart
	@POST("/push/dada/xinge/bind/")
	void xgRegistCallback(@Part("account") String account, @Part("token") String token, @Part("device") String device,
			RestOkCallback callback);

	@Multipart
	@POST("/push/dada/callback/")
	ResponseBody xgMsgCallback(@Part("pushId") String pushId, @Part("recvTime") long recvTime, @Part("device") String device);

	@Multipart
	@POST("/push/dada/callback/")
	void xgMsgCallback(@Part("pushId") String pushId, @Part("recvTime") long recvTime, @Part("device") String device,
			RestOkCallback callback);

}
