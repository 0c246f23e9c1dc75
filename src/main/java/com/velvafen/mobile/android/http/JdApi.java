package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.pojo.JdResponseBody;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

/**
 * Retrofit 1 interface of the express brand's host (DadaApi.jdApi()): a photo goes up as a multipart file.
 */
public interface JdApi {

    @Multipart
    @POST("/imgUpload")
    void imgUpload(@Part("file") TypedFile file, Callback<JdResponseBody> callback);
}
