/*
 * Retrofit contract for the v3 task calls. It covers task lists by state, single and batch accept,
 * single and batch finish, settlements, exception reports, checks and pulls, plus color-gateway
 * calls addressed by RemoteFunction id. As in TaskApi, each request carries a Domain-Name header
 * naming its host key. Results come back either as Flowable streams of raw responses or through
 * RequestBuilder with a typed result, and the interface holds no state.
 */
package app.delivery.api;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.CheckTaskPreConfigInfo;
import com.velvafen.mobile.delivery.pojo.account.SettleCreate;
import com.velvafen.mobile.delivery.pojo.account.SettlementCommitResult;
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel;
import com.velvafen.mobile.delivery.pojo.exception.ExceptionListModel;
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportResult;
import com.velvafen.mobile.delivery.pojo.im.RunningOrderIMInfo;
import com.jd.security.norbelor.core.Bridge;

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

public interface TaskApiV3 {
    /**
     * 获取任务列表
     */
    @Headers("Domain-Name: delivery-apiv3")
    @GET("task/list/")
    Flowable<ResponseBody> getTaskList(@QueryMap Map<String, Object> o);

    /**
     * Only this overload carries Bridge.MethodTag. Java picks the overload by argument types, so
     * passing a Map always selects this one. The query-parameter overload posts to the same path
     * with an empty body and puts task id, order id and scan time in the URL instead.
     */
    @Bridge.MethodTag
    @Headers("Domain-Name: delivery-apiv3")
    @POST("task/accept/")
    RequestBuilder<String> acceptTask(@Body Map<String, Object> o);

    // Accept by task id, order id and scan time (what AcceptOrderPresenter sends); path as above.
    @Headers("Domain-Name: delivery-apiv3")
    @POST("task/accept/")
    RequestBuilder<com.velvafen.mobile.delivery.pojo.v2.Task> acceptTask(@Query("taskId") Long taskId, @Query("orderId") int orderId, @Query("scanTime") String scanTime);

    // 获取验证码时带渠道参数
    @GET("account/dadasendSMSCode/")
    @Headers("Domain-Name: delivery-apiv3")
    RequestBuilder<String> sendSmsCodeWithChannel(@Query("phone") String mobile, @Query("type") int type, @Query("channelType") int channelType);

    /**
     * Same path as TaskApi.getExceptionDetail, but on the delivery-apiv3 host key.
     */
    @GET("order/exceptionReport/detail")
    @Headers("Domain-Name: delivery-apiv3")
    RequestBuilder<ExceptionDetailModel> getExceptionDetail(@Query("orderId") Long orderId, @Query("reasonId") Long reasonId);

    /**
     * Takes a QueryMap instead of TaskApi's reportId and newProcess arguments, so the caller
     * decides which keys go out; a null key or value in the map makes Retrofit throw
     * IllegalArgumentException.
     */
    @GET("order/exceptionReport/result")
    @Headers("Domain-Name: delivery-apiv3")
    RequestBuilder<ExceptionReportResult> getExceptionReportResult(@QueryMap Map<String, Object> querys);

    @Headers("Domain-Name: delivery-apiv3")
    @POST("transporter/cash/settlement/commit")
    RequestBuilder<SettlementCommitResult> commitSettlement(@Body Map<String, Object> body);

    @GET("task/list/accepted/")
    @Headers("Domain-Name: delivery-apiv3")
    Flowable<ResponseBody> getAcceptedTasks(@Query("offset") int offset, @Query("newProcess") boolean newProcess);

    /**
     * The Java parameter is named limit but is sent under the offset key, as in getAcceptedTasks;
     * getCanceledTasks, getFetchedTasks and getReturnedTasks do the same.
     */
    @GET("task/list/finished/")
    @Headers("Domain-Name: delivery-apiv3")
    Flowable<ResponseBody> getFinishedTasks(@Query("offset") int limit);

    @GET("task/list/canceled/")
    @Headers("Domain-Name: delivery-apiv3")
    Flowable<ResponseBody> getCanceledTasks(@Query("offset") int limit);

    @GET("task/list/fetched/")
    @Headers("Domain-Name: delivery-apiv3")
    Flowable<ResponseBody> getFetchedTasks(@Query("offset") int limit, @Query("newProcess") boolean newProcess);

    @GET("task/list/returned/")
    @Headers("Domain-Name: delivery-apiv3")
    Flowable<ResponseBody> getReturnedTasks(@Query("offset") int limit);

    @GET("task/list/count/")
    @Headers("Domain-Name: delivery-apiv3")
    RequestBuilder<JSONObject> getTaskCount();

    /**
     * Primitive arguments are always in the query, so an unset similarReceiverLat,
     * similarReceiverLng and forceReasonType go out as 0.0, 0.0 and 0. The boxed signType,
     * esignClientStatus, refuseCall and reportId, and any String, are dropped when null; a null
     * reportId yields no reportId key at all. Arguments bind by position, and the adjacent Strings
     * force, finish_code, gps_enable, location_provider and accuracy can be swapped without a
     * compiler error.
     */
    @GET("task/didFinished/")
    @Headers("Domain-Name: delivery_l_v3_header")
    RequestBuilder<JSONObject> finishTask(@Query("orderid") long orderid,
                                          @Query("userid") int userid,
                                          @Query("lat") double lat,
                                          @Query("lng") double lng,
                                          @Query("force") String force,
                                          @Query("finish_code") String finishCode,
                                          @Query("gps_enable") String gpsEnable,
                                          @Query("location_provider") String locationProvider,
                                          @Query("accuracy") String accuracy,
                                          @Query("similarReceiverLat") double similarReceiverLat,
                                          @Query("similarReceiverLng") double similarReceiverLng,
                                          @Query("forceReasonType") int forceReasonType,
                                          @Query("forceReasonRemark") String forceReasonRemark,
                                          @Query("designation") String designation,
                                          @Query("signType") Integer signType,
                                          @Query("esignClientStatus") Integer esignClientStatus,
                                          @Query("refuseCall") Integer refuseCall,
                                          @Query("realAddress") String realAddress,
                                          @Query("verificationCode") String verificationCode,
                                          @Query("togetherOrderIds") String togetherOrderIds,
                                          @Query("reportId") Long reportId);

    @Headers("Domain-Name: delivery-apiv3")
    @POST("transporter/cash/settlement/create")
    RequestBuilder<SettleCreate> createSettlement(@Body Map<String, Object> body);

    /**
     * Adds listV2Gray and appLinkId to TaskApi.pullTasks' query; as there, orderId, linkId and
     * appLinkId vanish when null, while taskId, being a long, is always sent.
     */
    @GET("task_distribute/pull_tasks")
    @Headers("Domain-Name: delivery-apiv3")
    Flowable<ResponseBody> pullTasksV3(@Query("userId") int userId,
                                       @Query("lat") double lat,
                                       @Query("lng") double lng,
                                       @Query("total") int total,
                                       @Query("v") int v,
                                       @Query("tag") int tag,
                                       @Query("version") int version,
                                       @Query("taskId") long taskId,
                                       @Query("orderId") Long orderId,
                                       @Query("appBlock") boolean appBlock,
                                       @Query("dispatchType") int dispatchType,
                                       @Query("linkId") String linkId,
                                       @Query("listV2Gray") boolean listV2Gray,
                                       @Query("appLinkId") String appLinkId);

    @GET("order/exceptionReport/list")
    @Headers("Domain-Name: delivery-apiv3")
    RequestBuilder<ExceptionListModel> getExceptionReportList(@Query("orderId") Long orderId, @Query("newProcess") boolean newProcess);

    /**
     * Returns ApiResponse rather than the ResponseBody type used by the other Flowable calls.
     */
    @Headers("Domain-Name: delivery-apiv3")
    @POST("check/upload")
    Flowable<ApiResponse> uploadCheck(@Body Map<String, Object> body);

    /**
     * taskId is a primitive and always sent; workmode is dropped when null.
     */
    @GET("check/pre")
    @Headers("Domain-Name: delivery-apiv3")
    RequestBuilder<CheckTaskPreConfigInfo> getCheckPre(@Query("workmode") String workmode, @Query("taskId") long taskId);

    @Headers("Domain-Name: delivery-apiv3")
    @POST("transporter/preference/update")
    RequestBuilder<JSONObject> updatePreference(@Body Map<String, Object> o);

    /**
     * Uses delivery_l_v3_header like finishTask, and its QueryMap follows the same no-null rule as
     * getExceptionReportResult.
     */
    @GET("jd/task/detail/")
    @Headers("Domain-Name: delivery_l_v3_header")
    Flowable<ResponseBody> getJdTaskDetail(@QueryMap Map<String, Object> o);

    @GET("transporter/identify/info/check")
    @Headers("Domain-Name: delivery-apiv3")
    Flowable<ResponseBody> checkIdentityInfo(@Query("accessToken") String accessToken, @Query("sourceType") int sourceType);

    @Headers("Domain-Name: delivery-apiv3")
    @POST("order/batch/queryStatus")
    Flowable<ResponseBody> queryBatchStatus(@Body Map<String, Object> o);

    /**
     * Batch counterpart of finishTask: a POST with a body map instead of query parameters, on a
     * path with no trailing slash.
     */
    @POST("task/batch/didFinished")
    @Headers("Domain-Name: delivery-apiv3")
    Flowable<ResponseBody> batchFinishTasks(@Body Map<String, Object> o);

    /**
     * A GET to the gateway root with no parameters; the RemoteFunction id is the only thing in
     * this declaration that tells it apart from the other color-gateway calls.
     */
    @Headers("Domain-Name: color-gateway")
    @GET("/")
    @RemoteFunction(functionId = "dda_run_with_im_v3")
    RequestBuilder<RunningOrderIMInfo> getRunningOrderIm();

    /**
     * Gateway form of TaskApi's order_appoint/dada/accept/, which is a GET with a QueryMap; this
     * one posts a body map instead.
     */
    @Headers("Domain-Name: color-gateway")
    @POST("/")
    @RemoteFunction(functionId = "dda_orderappoint_dada_accept_v3")
    RequestBuilder<String> acceptOrderAppoint(@Body Map<String, Object> body);

    @Headers("Domain-Name: color-gateway")
    @POST("/")
    @RemoteFunction(functionId = "dda_transporterinfo_closepush_v3")
    Flowable<ResponseBody> closePushV3(@Body Map<String, Object> o);

    // Batch accept (type 4 with the new batch switch); path set in the style of acceptTask.
    @Headers("Domain-Name: delivery-apiv3")
    @POST("task/batch/accept/")
    RequestBuilder<String> acceptOrdersInBatch(@Body Map<String, Object> o);

    // Order detail by task id and source, and the receipt upload (OrderDataSourceImpl's calls);
    // paths set in the style of order/detail/ and task/pickupPhotos/upload.
    @GET("order/detail/")
    @Headers("Domain-Name: delivery-apiv3")
    RequestBuilder<com.velvafen.mobile.delivery.pojo.Imax> getOrderDetail(@Query("taskId") long taskId, @Query("taskSource") int taskSource, @Query("courierStationType") Integer courierStationType);

    /**
     * Posts the receipt map to task/receipts/upload, a different path from
     * TaskApi.uploadReceiptUrl on the v2 host key.
     */
    @Headers("Domain-Name: delivery-apiv3")
    @POST("task/receipts/upload")
    Flowable<ResponseBody> uploadReceipts(@Body Map<String, Object> params);
}
