package com.velvafen.mobile.library.http;

import com.pelbeza.commons.pojo.SignatureInfoV2;
import com.pelbeza.commons.tools.DevUtil;

import java.io.File;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.mime.TypedFile;
import web.urls.DadaApi;

/**
 * The older version's client for file signatures and app logs (JavaRestClient), on the app's API
 * host; made once, on first use. The uploads go to the two file hosts that a signature names (the upload
 * hosts the app knows, as in UploadApi); each is true once the host has stored the file.
 */
public class ApiClient {
    private static JavaRestClient api;

    public static synchronized JavaRestClient getApi() {
        if (api == null) {
            api = new RestAdapter.Builder()
                    .setEndpoint(DadaApi.getApiHost())
                    .setConverter(new RetrofitJsonConverter())
                    .setErrorHandler(HttpInterceptor.INSTANCE)
                    .setRequestInterceptor(HttpInterceptor.INSTANCE)
                    .setProfiler(HttpInterceptor.INSTANCE)
                    .setLog(new AndroidLog("Retrofit-javaapi"))
                    .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                    .build().create(JavaRestClient.class);
        }
        return api;
    }

    /** Drops the client, so the next use makes it on the host set then (the debug host switch). */
    public static synchronized void reset() {
        api = null;
    }

    public static boolean uploadToUpyun(SignatureInfoV2.Upyun upyun, String filePath) {
        try {
            new RestAdapter.Builder().setEndpoint("http://v0.api.upyun.com")
                    .setConverter(new RetrofitJsonConverter()).build().create(UpYunRestClient.class)
                    .upload(upyun.getBucket(), upyun.getPolicy(), upyun.getSignature(), new TypedFile("image/jpeg", new File(filePath)));
            return true;
        } catch (Exception e) {
            DevUtil.d("ApiClient", e);
            return false;
        }
    }

    public static boolean uploadToQiniu(SignatureInfoV2.Qiniu qiniu, String filePath) {
        try {
            new RestAdapter.Builder().setEndpoint("http://upload.qiniu.com")
                    .setConverter(new RetrofitJsonConverter()).build().create(QiniuRestClient.class)
                    .upload(qiniu.getKey(), qiniu.getToken(), new TypedFile("image/jpeg", new File(filePath)));
            return true;
        } catch (Exception e) {
            DevUtil.d("ApiClient", e);
            return false;
        }
    }
}
