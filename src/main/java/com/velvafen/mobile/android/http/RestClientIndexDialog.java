/*
 * Retrofit interface that IndexDialogApi.client builds for a given host.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.callback.ResponseCallback;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * 首页模块做的弹窗
 *
 */

public interface RestClientIndexDialog {

    /**
     * Posting to "/" makes the host given to IndexDialogApi.client decide where the request goes.
     */
    @POST("/")
    public void post(@Body Map<String, Object> params, ResponseCallback cb);

}
