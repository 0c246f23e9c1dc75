/*
 * Declares Retrofit 1 callback endpoints for registration, login, task detail and two heat maps,
 * with every value sent as a query parameter.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.callback.ResponseCallback;

import retrofit.http.GET;
import retrofit.http.Query;

public interface RestClientV4_0 {

    /**
     * Register and login send the same four queries to different paths. A null agreementIds or
     * agreementVersions string is left out of the request.
     */
    @GET("/account/register/")
    void register(@Query("phone") String phone, @Query("code") String code, @Query("agreementIds") String agreementIds, @Query("agreementVersions") String agreementVersions, ResponseCallback rb);

    @GET("/account/login/")
    void login(@Query("phone") String phone, @Query("code") String code, @Query("agreementIds") String agreementIds, @Query("agreementVersions") String agreementVersions, ResponseCallback rb);

    /**
     * RefreshId is a String, so passing null drops it, which leaves the same request as the
     * RestCallback overload.
     */
    @GET("/task/detail/")
    void taskDetail(@Query("taskid") long taskid, @Query("userid") int userId, @Query("RefreshId") String refreshId, ResponseCallback callback);

    /**
     * The same task detail without a refresh id, for the older group screen's callback.
     */
    @GET("/task/detail/")
    void taskDetail(@Query("taskid") long taskid, @Query("userid") int userId, com.velvafen.mobile.library.http.RestCallback callback);

    @GET("/supply_demand/heatmap/DadaHeatmap")
    void dadaHeatMap(@Query("city_id") int cityId, @Query("lat") double lat, @Query("lng") double lng, ResponseCallback result);

    /**
     * Takes the same three queries as dadaHeatMap but sends them to the distant heat-map path.
     */
    @GET("/supply_demand/heatmap/DadaHeatmapDistant")
    void dadaFarDistanceHeatMap(@Query("city_id") int cityId, @Query("lat") double lat, @Query("lng") double lng, ResponseCallback result);

}
