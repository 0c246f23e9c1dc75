package app.delivery.api;

import com.velvafen.mobile.delivery.pojo.SideBarAllInfoV2;
import com.velvafen.mobile.delivery.pojo.StartWorkResult;
import com.velvafen.mobile.delivery.pojo.v2.AvailableNearList;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.jd.security.norbelor.core.Bridge;

import java.util.Map;

import app.http.function.RemoteFunction;
import app.net.subscriber.RequestBuilder;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * DeliveryApi V5 Service Interface.
 * Contains v5 API endpoints for delivery operations.
 */
public interface DeliveryApiV5Service {

    /**
     * Retrieves detailed information about a specific delivery task.
     */
    @GET("task/detail/")
    @Headers("Domain-Name: delivery-apiv5")
    RequestBuilder<Task> getTaskDetail(@Query("taskid") Long taskId,
                                       @Query("userid") int userId,
                                       @Query("RefreshId") String refreshId);

    /**
     * Updates the current work mode status of the delivery person.
     */
    @POST("transporter/work_mode/update")
    @Headers("Domain-Name: delivery-apiv5")
    RequestBuilder<SideBarAllInfoV2> updateWorkMode(@Body Map<String, Object> params);

    /**
     * Opens push via the gateway service.
     * Domain: color-gateway
     */
    @RemoteFunction(functionId = "dda_transporterinfo_openpush_v5")
    @Headers("Domain-Name: color-gateway")
    @POST("/")
    RequestBuilder<StartWorkResult> openPushViaGateway(@Body Map<String, Object> params);

    /**
     * Retrieves a list of nearby available tasks (GET method).
     */
    @Bridge.MethodTag
    @GET("task/randomAvailableNearList/")
    @Headers("Domain-Name: delivery-apiv5")
    RequestBuilder<AvailableNearList> getRandomAvailableNearList(@Query("userid") int userId,
                                                                 @Query("lat") double latitude,
                                                                 @Query("lng") double longitude,
                                                                 @Query("citycode") String cityCode,
                                                                 @Query("delivery_range") int deliveryRange,
                                                                 @Query("adcode") String adCode,
                                                                 @Query("total") int total,
                                                                 @Query("RefreshId") String refreshId);

    /**
     * Updates the current work mode status via the gateway service.
     * Domain: color-gateway
     */
    @RemoteFunction(functionId = "dda_transporter_workmode_update_v5")
    @Headers("Domain-Name: color-gateway")
    @POST("/")
    RequestBuilder<SideBarAllInfoV2> updateWorkModeViaGateway(@Body Map<String, Object> params);

}
