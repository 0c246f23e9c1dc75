/*
 * Declares Retrofit 1 callback endpoints that fetch nearby available tasks and a task pool for a
 * location, with every argument sent as a query.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.callback.ResponseCallback;

import retrofit.http.GET;
import retrofit.http.Query;

public interface RestClientV5_0 {
    /**
     * Primitive values such as delivery_range, total and is_gold are always sent. A null citycode,
     * adcode or RefreshId is omitted.
     */
    @GET("/task/randomAvailableNearList/")
    void randomAvailableNearList(@Query("userid") int userId, @Query("lat") double lat, @Query("lng") double lng,
                                 @Query("citycode") String city, @Query("delivery_range") int delivery_range,
                                 @Query("adcode") String adcode, @Query("total") int total, @Query("is_gold") int is_gold,
                                 @Query("RefreshId") String refreshId, ResponseCallback rb);

    /** Path and query names guessed from the caller (AssignTaskOperation). */
    @GET("/task/randomTaskPool/")
    void randomTaskPool(@Query("userid") int userId, @Query("lat") double lat, @Query("lng") double lng,
                        @Query("adcode") String adcode, @Query("assign_point") int assignPoint,
                        @Query("limit_running_count") int limitRunningCount, @Query("RefreshId") String refreshId,
                        ResponseCallback rb);
}
