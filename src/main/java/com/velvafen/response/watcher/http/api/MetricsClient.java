package com.velvafen.response.watcher.http.api;

import com.velvafen.response.watcher.entity.NetStatus;
import com.velvafen.response.watcher.http.pojo.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Response 检测
 */
public interface MetricsClient {

    /**
     * 上传 Metrics
     */
    @POST("api/app/metrics/collect")
    Call<ResponseBody> collectMetrics(@Body NetStatus netStatus);

}
