package app.delivery.api;

import com.velvafen.basic.module.color.DdRequestType;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.HeatMapData;
import com.velvafen.mobile.delivery.pojo.SideBarAllInfo;
import com.velvafen.mobile.delivery.pojo.StartWorkResult;
import com.velvafen.mobile.delivery.pojo.v2.Task;

import io.reactivex.Flowable;

import java.util.Map;

import app.http.function.RemoteFunction;
import app.net.subscriber.RequestBuilder;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * DeliveryApi V4 Service Interface
 *
 * Handles delivery API operations for network calls
 */
public interface DeliveryApiV4Service {

    /**
     * Retrieves detailed information about a specific delivery task.
     */
    @GET("task/detail/")
    @Headers("Domain-Name: delivery-apiv4")
    RequestBuilder<Task> getTaskDetail(@Query("taskid") Long taskId,
                                       @Query("userid") int userId,
                                       @Query("RefreshId") String refreshId);

    /**
     * Updates the current work mode status of the delivery person.
     */
    @POST("transporter/work_mode/update")
    @Headers("Domain-Name: delivery-apiv4")
    RequestBuilder<SideBarAllInfo> updateWorkMode(@Body Map<String, Object> params);

    /**
     * Retrieves the distant order heat map data.
     */
    @GET("supply_demand/heatmap/DadaHeatmapDistant")
    @Headers("Domain-Name: delivery-apiv4")
    RequestBuilder<HeatMapData> getHeatMapDistant(@Query("city_id") int cityId,
                                                  @Query("lat") double latitude,
                                                  @Query("lng") double longitude);

    /**
     * Fetches scan-to-order jump information.
     */
    @RemoteFunction(functionId = "dda_order_scan_jump_v4", type = DdRequestType.COLOR_AND_DADA,
            version = "12.21.0")
    @GET("order/scan/jump/")
    @Headers("Domain-Name: delivery-apiv4")
    Flowable<ResponseBody> getOrderScanJump(@QueryMap Map<String, Object> params);

    /**
     * Retrieves the list of fetched tasks for the current delivery person.
     */
    @GET("task/list/fetched/")
    @Headers("Domain-Name: delivery-apiv4")
    Flowable<ResponseBody> getFetchedTaskList(@Query("offset") int offset,
                                              @Query("listV2Gray") boolean isListV2Gray,
                                              @Query("newProcess") boolean isNewProcess,
                                              @Query("exRptGray") boolean isExRptGray);

    /**
     * Opens push for the current delivery person.
     */
    @GET("transporterinfo/openpush")
    @Headers("Domain-Name: delivery-apiv4")
    RequestBuilder<StartWorkResult> getOpenPush();

    /**
     * Retrieves the list of tasks the delivery person has accepted.
     */
    @GET("task/list/accepted/")
    @Headers("Domain-Name: delivery-apiv4")
    Flowable<ResponseBody> getAcceptedTaskList(@Query("offset") int offset,
                                               @Query("listV2Gray") boolean isListV2Gray,
                                               @Query("newProcess") boolean isNewProcess,
                                               @Query("exRptGray") boolean isExRptGray);

    /**
     * Retrieves order heat map data.
     */
    @GET("supply_demand/heatmap/DadaHeatmap")
    @Headers("Domain-Name: delivery-apiv4")
    RequestBuilder<HeatMapData> getHeatMap(@Query("city_id") int cityId,
                                           @Query("lat") double latitude,
                                           @Query("lng") double longitude);

}
