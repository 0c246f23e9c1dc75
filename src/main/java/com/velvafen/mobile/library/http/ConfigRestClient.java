package com.velvafen.mobile.library.http;

import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * getUpdatedConfigs returns a body and so runs synchronously; getConfig answers through its
 * callback.
 */
public interface ConfigRestClient {

	@GET("/config/delta/update/")
	ResponseBody getUpdatedConfigs(@Query("version") int version);

	
	/**
	 * The Java parameter key is sent as the query parameter paramName.
	 */
	@GET("/config/get/")
	void getConfig(@Query("paramName") String key,
			@Query("type") int type, ResponseCallback responseCallback);
}
