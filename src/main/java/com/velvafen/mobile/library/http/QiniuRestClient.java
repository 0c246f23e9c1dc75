package com.velvafen.mobile.library.http;

import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

/**
 * Multipart upload to the base URL root; key, token and file travel as separate parts.
 */
public interface QiniuRestClient {

	/**
	 * @param key
	 *            保存到服务器的文件名
	 * @param token
	 *            生成的token
	 * @param file
	 *            文件内容
	 * @return 上传后返回的信息
	 */
	@Multipart
	@POST("/")
	String upload(@Part("key") String key, @Part("token") String token,
			@Part("file") TypedFile file);
}
