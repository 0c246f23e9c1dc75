package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * 请求接口
 *
 */
public interface LocationClient {

    // 上报坐标
    @POST("/transporterinfo/updateCoordinator/")
    public void updateCoordinator(@Body Map<String, Object> params,
                                  ResponseCallback cb);

    // 上报坐标
    @POST("/transporterinfo/updateCoordinator/")
    public ResponseBody updateCoordinator(@Body Map<String, Object> params);
}
