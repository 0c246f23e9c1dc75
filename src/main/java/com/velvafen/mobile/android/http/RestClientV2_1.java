/*
 * Declares a single Retrofit 1 heat-map GET that sends the city id and coordinates as queries and
 * delivers the result to a callback.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.callback.ResponseCallback;

import retrofit.http.GET;
import retrofit.http.Query;

public interface RestClientV2_1 {
    @Deprecated
    @GET("/supply_demand/heatmap/DadaHeatmap")
    void dadaHeatMap(@Query("city_id") int cityId, @Query("lat") double lat, @Query("lng") double lng, ResponseCallback result);


}
