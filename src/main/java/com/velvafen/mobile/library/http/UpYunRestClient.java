package com.velvafen.mobile.library.http;

import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

/**
 * bucket fills the path segment, while policy and signature travel as multipart fields.
 */
public interface UpYunRestClient {


	@Multipart
	@POST("/{bucket}")
	String upload(@Path("bucket")String bucket,
			@Part("policy") String policy, @Part("signature") String signature,
			@Part("file") TypedFile file);
}
