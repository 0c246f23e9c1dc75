package com.velvafen.mobile.library.http;

import com.velvafen.mobile.library.http.callback.ResponseCallback;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit interface; the callback argument makes versionUpdate asynchronous, with the result
 * delivered to responseCallback.
 */
public interface CommonRestClientV1_0 {

	@GET("/version/update/")
	void versionUpdate(@Query("user_id") int user_id,
			@Query("app_name") String app_name,
			@Query("app_version") String app_version,
			ResponseCallback responseCallback);
}
