/*
 * Multipart upload endpoint: the bucket name fills the {bucket} path segment, and each
 * MultipartBody.Part in the list is sent as one part of the body.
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
import retrofit2.http.Path;

public interface UpyunApi {
    // 又拍云上传文件
    @Multipart
    @POST("{bucket}")
    @Headers({"Domain-Name: upyun"})
    Flowable<ResponseBody> uploadParts(@Path("bucket") String projectName, @Part List<MultipartBody.Part> fps);
}
