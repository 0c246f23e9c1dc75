/*
 * Declares two asynchronous GET calls, task pulling and task rejection, that AssignApi turns into
 * a Retrofit proxy.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.callback.ResponseCallback;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * 这个类封装了调用restful API的一个子系统。
 */
public interface AssignRestClient {

    /**
     * Every argument becomes a query value; gpsType goes out as v and preload as tag.
     */
    @GET("/task_distribute/pull_tasks")
    void pullTask(@Query("userId") int userId,
                  @Query("lat") double lat,
                  @Query("lng") double lng,
                  @Query("total") int total,
                  @Query("v") int gpsType,
                  @Query("tag") int preload,
                  @Query("version") int version,
                  @Query("taskId") int taskId,
                  ResponseCallback callback);

    /**
     * cityCode fills the first path segment and taskAction is sent as reason.
     */
    @GET("/{city_code}/task/reject/")
    void refuseTask(@Path("city_code") String cityCode,
                    @Query("userId") int userId,
                    @Query("taskId") long taskId,
                    @Query("reason") int taskAction,
                    com.velvafen.mobile.library.http.RestCallback callback);

}
