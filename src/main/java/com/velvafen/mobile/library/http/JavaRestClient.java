package com.velvafen.mobile.library.http;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Every method here returns ResponseBody directly, so each call blocks and must not run on the
 * main thread.
 */
public interface JavaRestClient {

	@GET("/file/signature/v2")
	ResponseBody signFileV2(@Query("fileType") String filetype);

	@GET("/file/pic/signature")
	ResponseBody signPic();

	@GET("/file/pic/signature/v2")
	ResponseBody signPicV2();

	@GET("/file/pic/signature/v3")
	ResponseBody signPicV3();

	@GET("/file/poi/signature")
	ResponseBody signPoi(@Query("fileName") String fileName);

	/**
	 * This overload posts a single pre-serialized logList string; the other appLog posts one
	 * action as separate fields.
	 */
	@FormUrlEncoded
	@POST("/log/app/list")
	ResponseBody appLog(@Field("logList") String logs);

	/**
	 * @param actionId
	 * @param actionData
	 * @param actionTime
	 * @param deviceId
	 *            设备号
	 * @param serialId
	 *            设备唯一号
	 * @param systemId
	 *            操作系统id
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 */

	@FormUrlEncoded
	@POST("/log/app")
	ResponseBody appLog(@Field("actionId") String actionId,
			@Field("actionData") String actionData,
			@Field("actionTime") Long actionTime,
			@Field("deviceId") String deviceId,
			@Field("serialId") String serialId,
			@Field("systemId") String systemId,
			@Field("lat") double latitude, @Field("lng") double longitude);

}
