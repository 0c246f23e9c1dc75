package app.delivery.api;

import android.annotation.SuppressLint;

import com.velvafen.mobile.delivery.pojo.v2.AvailableNearList;
import com.jd.security.norbelor.core.Bridge;

import app.http.function.RemoteFunction;
import app.net.subscriber.RequestBuilder;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * DeliveryApi V6 Service Interface.
 * Contains v6 API endpoints for delivery operations.
 */
@SuppressLint({"FileTypeDetector", "CamelCaseDetector"})
public interface DeliveryApiV6Service {

    /**
     * Retrieves a list of nearby available tasks (v6).
     * Method ID: dda_task_randomAvailableNearList_v6
     * Domain: color-gateway
     */
    @RemoteFunction(functionId = "dda_task_randomAvailableNearList_v6")
    @GET("/")
    @Headers("Domain-Name: color-gateway")
    RequestBuilder<AvailableNearList> getRandomAvailableNearListV6(
            @Query("userid") int userId,
            @Query("lat") double latitude,
            @Query("lng") double longitude,
            @Query("citycode") String cityCode,
            @Query("delivery_range") int deliveryRange,
            @Query("adcode") String adCode,
            @Query("total") int total,
            @Query("RefreshId") String refreshId,
            @Query("listV2Gray") boolean listV2Gray,
            @Query("appLinkId") String appLinkId,
            @Query("refreshType") int refreshType);

    /**
     * Retrieves a list of nearby available tasks (v6) with expanded params in URL.
     * Method ID: dda_task_randomAvailableNearList_v6
     * Domain: color-gateway
     */
    @RemoteFunction(expandParamsOnUrl = true, functionId = "dda_task_randomAvailableNearList_v6")
    @GET("/")
    @Headers("Domain-Name: color-gateway")
    RequestBuilder<AvailableNearList> getRandomAvailableNearListExpanded(
            @Query("userid") int userId,
            @Query("lat") double latitude,
            @Query("lng") double longitude,
            @Query("citycode") String cityCode,
            @Query("delivery_range") int deliveryRange,
            @Query("adcode") String adCode,
            @Query("total") int total,
            @Query("RefreshId") String refreshId,
            @Query("listV2Gray") boolean listV2Gray,
            @Query("appLinkId") String appLinkId,
            @Query("refreshType") int refreshType);

    /**
     * Retrieves a list of nearby available tasks (v6) - Direct call mode.
     * Domain: delivery-apiv6
     */
    @Bridge.MethodTag
    @GET("task/randomAvailableNearList/")
    @Headers("Domain-Name: delivery-apiv6")
    RequestBuilder<AvailableNearList> getRandomAvailableNearListV6Direct(
            @Query("userid") int userId,
            @Query("lat") double latitude,
            @Query("lng") double longitude,
            @Query("citycode") String cityCode,
            @Query("delivery_range") int deliveryRange,
            @Query("adcode") String adCode,
            @Query("total") int total,
            @Query("RefreshId") String refreshId,
            @Query("listV2Gray") boolean listV2Gray,
            @Query("appLinkId") String appLinkId,
            @Query("refreshType") int refreshType);

}
