/*
 * Declares three Retrofit GET calls that fetch file signatures as RxJava Flowable streams of
 * ResponseBody. The v2 call takes a file type, v3 adds scene id, source and file size as query
 * parameters, and the picture variant takes none.
 */
package app.delivery.api;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface FileSignatureApi {

	@GET("file/signature/v2")
	@Headers("Domain-Name: service")
	Flowable<ResponseBody> getSignatureV2(@Query("fileType") String fileType);

	@GET("file/signature/v3")
	@Headers("Domain-Name: service")
	Flowable<ResponseBody> getSignatureV3(
			@Query("fileType") String fileType,
			@Query("sceneId") int sceneId,
			@Query("source") String source,
			@Query("fileSize") String fileSize);

	@GET("file/pic/signature/v2")
	@Headers("Domain-Name: service")
	Flowable<ResponseBody> getPicSignatureV2();

}
