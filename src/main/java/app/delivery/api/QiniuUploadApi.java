/*
 * Declares one multipart upload that posts the given parts to the root path of the host key named
 * in its header.
 */
package app.delivery.api;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 七牛上传
 */
public interface QiniuUploadApi {

    /**
     * Retrofit adds each MultipartBody.Part in list order; the leading slash resolves against the
     * host root and drops any path in the base URL.
     */
    @Multipart
    @POST("/")
    @Headers("Domain-Name: qiniu")
    Flowable<ResponseBody> uploadFile(
            @Part List<MultipartBody.Part> parts
    );
}
