package com.velvafen.mobile.library.http;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Synchronous form post; the caller passes the whole log list already serialized into one string.
 */
public interface LogRestClient {

	@FormUrlEncoded
	@POST("/applog/logging")
	ResponseBody appLog(@Field("logList") String data);
}
