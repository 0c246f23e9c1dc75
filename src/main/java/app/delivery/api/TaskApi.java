/*
 * Retrofit contract for the courier task flow. It covers listing and pulling tasks, order and
 * earning detail, accept, fetch, arrive-shop and finish steps, exception reports, deposits, selfie
 * and face checks, and settlement history. Each request carries a Domain-Name header that tags it
 * with a host key. Methods return either Flowable<ResponseBody> for reactive callers or
 * RequestBuilder<T> with a typed result, and several paths are declared twice, once in each style.
 * The interface holds no state.
 */
package app.delivery.api;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.color.DdRequestType;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.BeaconSupplierInfo;
import com.velvafen.mobile.delivery.pojo.CheckTaskPreConfigInfo;
import com.velvafen.mobile.delivery.pojo.EarningDetailV2;
import com.velvafen.mobile.delivery.pojo.GuoBuResultV2;
import com.velvafen.mobile.delivery.pojo.Imax;
import com.velvafen.mobile.delivery.pojo.RealTimeResult;
import com.velvafen.mobile.delivery.pojo.SideBarAllInfoV2;
import com.velvafen.mobile.delivery.pojo.StartWorkVerifyResult;
import com.velvafen.mobile.delivery.pojo.WeakAssignRefusePreResult;
import com.velvafen.mobile.delivery.pojo.account.DepositChargeInfo;
import com.velvafen.mobile.delivery.pojo.account.FaceToken;
import com.velvafen.mobile.delivery.pojo.account.WithdrawResponse;
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel;
import com.velvafen.mobile.delivery.pojo.exception.ExceptionListModel;
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportResult;
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportStatus;
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionTimeSelect;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.offline.OfflineResultEntity;
import com.velvafen.mobile.delivery.pojo.ordersetting.OrderSettingNew;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.delivery.pojo.routeplan.RoutePlanNodeList;
import com.velvafen.mobile.delivery.pojo.transfer.TransferOrderDetail;
import com.velvafen.mobile.delivery.pojo.v2.AvailableNearList;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import app.http.function.RemoteFunction;
import app.net.subscriber.RequestBuilder;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface TaskApi {
    /**
     * 获取任务列表
     */
    @Headers("Domain-Name: delivery_l_v2_header")
    @GET("task/list/")
    Flowable<ResponseBody> getTaskList(@QueryMap Map<String, Object> o);

    /**
     * Each map entry becomes a query parameter on this GET; Retrofit throws
     * IllegalArgumentException for a null key or value in a QueryMap, so callers have to drop
     * empty entries first.
     */
    @Headers("Domain-Name: delivery_l_v2_header")
    @GET("order_appoint/dada/accept/")
    RequestBuilder<String> acceptAppointOrder(@QueryMap Map<String, Object> o);

    /**
     * Primitive parameters are always sent, so newProcess=false and exRptGray=false still appear
     * in the URL; workmode is a String and is left out when null.
     */
    @GET("order/detail/")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<Order> getOrderDetail(@Query("orderid") long orderid, @Query("userid") int userid, @Query("workmode") String workmode, @Query("newProcess") boolean newProcess, @Query("exRptGray") boolean exRptGray);

    /**
     * Same path and host key as getOrderDetail, but keyed by scene instead of workmode and without
     * exRptGray.
     */
    @GET("order/detail/")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<Order> getOrderDetailByScene(@Query("orderid") long orderid, @Query("userid") int userid,
                                                @Query("scene") int scene, @Query("newProcess") boolean newProcess);

    /**
     * Uses the delivery_l_v2_header host key rather than delivery-apiv2, unlike the neighbouring
     * detail calls.
     */
    @GET("order/earning/detail/")
    @Headers("Domain-Name: delivery_l_v2_header")
    RequestBuilder<EarningDetailV2> getEarningDetail(@Query("orderid") long orderid, @Query("userid") int userid);

    /**
     * The query key here is orderId in camel case, while order/detail/ uses orderid; what goes out
     * is exactly the spelling in the annotation.
     */
    @GET("final_state_order/detail/")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<FinalStateOrder> getFinalStateOrder(@Query("orderId") long orderid);

    @GET("order/realtimeInfo")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<RealTimeResult> getRealTimeInfo(@Query("orderId") long orderId);

    // Today's finished orders of a courier in a city, for the finished-task list's header.
    @GET("order/todayFinishedCount")
    @Headers("Domain-Name: delivery-apiv1")
    RequestBuilder<JSONObject> getTodayFinishedCount(@Query("userId") int userId, @Query("cityId") int cityId);

    // Accept by task id, order id and scan time; v2 twin of TaskApiV3's task/accept/.
    @Headers("Domain-Name: delivery-apiv2")
    @POST("task/accept/")
    RequestBuilder<com.velvafen.mobile.delivery.pojo.v2.Task> acceptTask(@Query("taskId") Long taskId, @Query("orderId") int orderId, @Query("scanTime") String scanTime);

    /**
     * orderId is a boxed Long, so null leaves it out of the query, while taskId is a primitive
     * long and is always sent; for example, 0 becomes taskId=0. linkId is likewise omitted when
     * null.
     */
    @GET("task_distribute/pull_tasks")
    @Headers("Domain-Name: delivery-apiv2")
    Flowable<ResponseBody> pullTasks(@Query("userId") int userId, @Query("lat") double lat, @Query("lng") double lng,
                                     @Query("total") int total, @Query("v") int v, @Query("tag") int tag,
                                     @Query("version") int version, @Query("taskId") long taskId, @Query("orderId") Long orderId,
                                     @Query("appBlock") boolean appBlock, @Query("dispatchType") int dispatchType, @Query("linkId") String linkId);

    @Headers("Domain-Name: delivery-apiv2")
    @POST("transporter/mobile/change")
    Flowable<ResponseBody> changeTransporterMobile(@Body Map<String, Object> hashMap);

    /**
     * The Java parameter mobile is sent under the phone query key.
     */
    @GET("account/sendVoiceSMSCode/")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<String> sendVoiceSmsCode(@Query("phone") String mobile, @Query("type") int type);

    @Headers("Domain-Name: delivery-apiv2")
    @POST("dada/daily_selfie/add/")
    Flowable<ResponseBody> uploadDailySelfie(@Body Map<String, Object> parameters);

    /**
     * Carries a RemoteFunction tag with a function id, version and request type but still posts to
     * its own path on delivery-apiv2, unlike the color-gateway calls that post to the root. The
     * body is an untyped Object, so whatever the converter accepts can be sent.
     */
    @RemoteFunction(functionId = "dda_dada_order_cancel_v2",
            version = "12.21.0",
            type = DdRequestType.COLOR_AND_DADA)
    @Headers("Domain-Name: delivery-apiv2")
    @POST("dada/order/cancel")
    RequestBuilder<String> cancelOrder(@Body Object object);

    @Headers("Domain-Name: delivery-apiv2")
    @POST("transporter/phone/validate/")
    RequestBuilder<String> validatePhone(@Body Map<String, Object> body);

    @GET("vip_assign/pull/order")
    @Headers("Domain-Name: delivery-apiv2")
    Flowable<ResponseBody> pullVipOrder(@Query("listV2Gray") boolean listV2Gray);

    @Headers("Domain-Name: delivery-apiv2")
    @POST("verify/comparison")
    Flowable<ResponseBody> verifyComparison(@Body Map<String, Object> o);

    /**
     * Same comparison theme as verifyComparison, but the result is parsed into
     * StartWorkVerifyResult through RequestBuilder instead of a raw ResponseBody.
     */
    @Headers("Domain-Name: delivery-apiv2")
    @POST("transporterinfo/certification/comparison")
    RequestBuilder<StartWorkVerifyResult> compareStartWorkCertification(@Body Map<String, Object> o);

    /**
     * Posts to the gateway root, so its URL matches every other color-gateway POST; only the
     * RemoteFunction function id sets it apart from refuseWeakAssign, which shares this path and
     * host key.
     */
    @Headers("Domain-Name: color-gateway")
    @POST("/")
    @RemoteFunction(functionId = "dda_orderappoint_dada_reject_v2")
    Flowable<ResponseBody> rejectOrderAppoint(@Body Map<String, Object> body);

    /**
     * Query keys are snake case (transporter_id, level_id) while the Java parameters are camel
     * case; the annotation value is what goes on the wire.
     */
    @GET("dada/deposit/charge/pay_type/")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<DepositChargeInfo> getDepositChargeInfo(@Query("transporter_id") int transporterId, @Query("level_id") long levelId);

    @Headers("Domain-Name: delivery-apiv2")
    @POST("dada/deposit/charge/create/")
    RequestBuilder<JSONObject> createDepositCharge(@Body Map<String, Object> o);

    @Headers("Domain-Name: delivery-apiv2")
    @POST("task/uploadReceiptUrl/")
    Flowable<ResponseBody> uploadReceiptUrl(@Body Map<String, Object> o);

    @GET("transporterinfo/detail/")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<Transporter> getTransporterDetail(@Query("scene") int scene);

    /**
     * transporterId is a long here but an int in getDepositChargeInfo; both are written as decimal
     * text, so the query looks the same for any id that fits in an int.
     */
    @GET("transporter/finished_order_count")
    @Headers("Domain-Name: delivery_l_v2_header")
    RequestBuilder<JSONObject> getFinishedOrderCount(@Query("transporter_id") long transporterId, @Query("work_mode") int workMode);

    @GET("transporter/order/settings")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<OrderSettingNew> getOrderSettings();

    /**
     * Both ids are boxed Longs; a null id is dropped from the query rather than sent as an empty
     * value.
     */
    @GET("delivery_failed/page")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<ExceptionTimeSelect> getDeliveryFailedPage(@Query("orderId") Long orderId, @Query("reasonId") Long reasonId);

    @GET("transporter/sidebar/info")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<SideBarAllInfoV2> getSideBarInfo();

    /**
     * The leading slash makes this path absolute, so Retrofit resolves it from the host root and
     * discards any path segment of the base URL; the relative paths around it keep that segment.
     */
    @POST("/check/selfie/_refuse")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<String> refuseSelfieCheck(@Body Map<String, Object> o);

    @GET("verify/getToken")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<FaceToken> getFaceToken(@Query("businessId") String businessId);

    @GET("order/exceptionReport/result")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<ExceptionReportResult> getExceptionReportResult(@Query("reportId") Long reportId, @Query("newProcess") boolean newProcess);

    @GET("order/exceptionReport/detail")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<ExceptionDetailModel> getExceptionDetail(@Query("orderId") Long orderId, @Query("reasonId") Long reasonId);

    /**
     * Returns the exceptionreport package's ExceptionReportResult, written fully qualified because
     * the exception package's class with the same simple name is imported for
     * getExceptionReportResult.
     */
    @Headers("Domain-Name: delivery-apiv2")
    @POST("order/exceptionReport/submit")
    RequestBuilder<com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportResult> submitExceptionReport(@Body Map<String, Object> o);

    @Headers("Domain-Name: delivery-apiv2")
    @POST("report/time_protect/apply/")
    RequestBuilder<JSONObject> applyTimeProtect(@Body Map<String, Object> o);

    /**
     * markTaskFetched and markTaskFetchedRx send the same request to the same path and host key
     * and differ only in return type, so a caller picks RequestBuilder or Flowable handling
     * without changing what is sent.
     */
    @Headers("Domain-Name: delivery_l_v2_header")
    @POST("task/didFetched/")
    RequestBuilder<JSONObject> markTaskFetched(@Body Map<String, Object> o);

    @Headers("Domain-Name: delivery_l_v2_header")
    @POST("task/didFetched/")
    Flowable<ResponseBody> markTaskFetchedRx(@Body Map<String, Object> o);

    @Headers("Domain-Name: delivery-apiv2")
    @POST("transporter/arrive_shop/")
    RequestBuilder<JSONObject> reportArriveShop(@Body Map<String, Object> o);

    /**
     * Reactive twin of reportArriveShop: the request is identical, and the result is a raw
     * ResponseBody instead of a JSONObject.
     */
    @Headers("Domain-Name: delivery-apiv2")
    @POST("transporter/arrive_shop/")
    Flowable<ResponseBody> reportArriveShopRx(@Body Map<String, Object> o);

    /**
     * The offline variants return OfflineResultEntity and post to task/offline/ or
     * transporter/offline/ paths, kept apart from the online fetch and arrive calls above.
     */
    @Headers("Domain-Name: delivery_l_v2_header")
    @POST("task/offline/didFetched/")
    RequestBuilder<OfflineResultEntity> markOfflineTaskFetched(@Body Map<String, Object> map);

    @Headers("Domain-Name: delivery-apiv2")
    @POST("transporter/offline/arrive_shop/")
    RequestBuilder<OfflineResultEntity> offlineArriveShop(@Body Map<String, Object> o);

    @Headers("Domain-Name: delivery-apiv2")
    @POST("task/offline/finish/")
    RequestBuilder<OfflineResultEntity> uploadOfflineContent(@Body Map<String, Object> map);


    @GET("countryAllowance/finish/condition/")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<GuoBuResultV2> getFinishConditions(@Query("orderId") long orderId);

    @GET("check/tasks/todo")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<RandomCheckTask> getTodoRandomCheckTask();

    @GET("check/selfie/pre")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<CheckTaskPreConfigInfo> getSelfiePreConfig(@QueryMap Map<String, Object> o);

    @GET("weak_assign/pull_tasks_list")
    @Headers("Domain-Name: delivery-apiv2")
    Flowable<ResponseBody> pullWeakAssignTasks(@Query("listV2Gray") boolean listV2Gray,
                                               @Query("enableVoice") boolean enableVoice,
                                               @Query("enableReply") boolean enableReply);

    /**
     * Narrows the list call to one task; with a null taskId and linkId both are omitted, leaving
     * only the three flags, the same query as pullWeakAssignTasks on a different path.
     */
    @GET("weak_assign/pull_task")
    @Headers("Domain-Name: delivery-apiv2")
    Flowable<ResponseBody> pullWeakAssignTask(@Query("taskId") Long taskId, @Query("linkId") String linkId,
                                              @Query("listV2Gray") boolean listV2Gray,
                                              @Query("enableVoice") boolean enableVoice,
                                              @Query("enableReply") boolean enableReply);

    /**
     * Shares the gateway root with rejectOrderAppoint, but parses the response into
     * WeakAssignRefusePreResult through RequestBuilder.
     */
    @Headers("Domain-Name: color-gateway")
    @POST("/")
    @RemoteFunction(functionId = "dda_weakassign_refuse_v2")
    RequestBuilder<WeakAssignRefusePreResult> refuseWeakAssign(@Body Map<String, Object> o);

    @GET("order/exceptionReport/list")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<ExceptionListModel> getExceptionReportList(@Query("orderId") Long orderId, @Query("newProcess") boolean newProcess);

    @GET("order/exceptionReport/switch")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<ExceptionReportStatus> getExceptionReportSwitch(@Query("orderId") Long orderId, @Query("newProcess") boolean newProcess);

    /**
     * The Java parameter status is sent under the routePlanOrderStatus key.
     */
    @GET("transporter/route/plan")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<RoutePlanNodeList> getRoutePlan(@Query("routePlanOrderStatus") int status, @Query("sceneId") int sceneId);

    @GET("transfer/order/detail")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<TransferOrderDetail> getTransferOrderDetail(@Query("orderId") long orderId, @Query("transporterId") int transporterId, @Query("listV2Gray") boolean listV2Gray);

    @Headers("Domain-Name: delivery-apiv2")
    @POST("transporter/verify/upgrade")
    Flowable<ResponseBody> upgradeTransporterVerify(@Body Map<String, Object> map);

    @GET("task/list/runningWithIM")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<String> getRunningTasksWithIm();

    /**
     * Both paging values are primitives and always sent; a call with 1 and 20 produces
     * pageIndex=1&pageSize=20.
     */
    @GET("transporter/cash/settlement/history/")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<WithdrawResponse> getSettlementHistory(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("transporter/running/bluetooth/orders")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<List<BeaconSupplierInfo>> getRunningBluetoothOrders();

    @Headers("Domain-Name: delivery-apiv2")
    @POST("order/finish_code/send/")
    RequestBuilder<String> sendFinishCode(@Body Map<String, Object> map);

    @GET("transporterinfo/closepush/check")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<JSONObject> checkClosePush();

    /**
     * imaxId is a boxed Integer, so null drops it from the query, while transporter_id and
     * high_screen_pos, being primitives, are always sent.
     */
    @Headers("Domain-Name: delivery-apiv2")
    @GET("dada/promote/imax")
    RequestBuilder<Imax> getImaxPromotion(@Query("transporter_id") long transporterId, @Query("high_screen_pos") int highScreenPos, @Query("imax_id") Integer imaxId);

    /**
     * The leading slash resolves this from the host root, as with refuseSelfieCheck, so heatmap/
     * is not appended to any base path.
     */
    @Headers("Domain-Name: delivery-apiv2")
    @POST("/heatmap/task/randomAvailableNearList")
    RequestBuilder<AvailableNearList> getRandomAvailableNearList(@Body Map<String, Object> o);

    /**
     * 扫码到店（order_id, qr_code, deliver_shop_type）
     */
    @Headers("Domain-Name: delivery-apiv2")
    @POST("order/arrive_shop/scan")
    RequestBuilder<String> arriveShopByQr(@Body Map<String, Object> body);

    /**
     * 退货二次确认起点的弹窗内容；body 为空时不弹窗
     */
    @Headers("Domain-Name: delivery-apiv2")
    @GET("order/return/arrive_shop/popup")
    RequestBuilder<JSONObject> returnArriveShop(@Query("orderId") long orderId, @Query("scene") String scene);

    @Headers("Domain-Name: delivery-apiv2")
    @POST("order/hand_over")
    RequestBuilder<String> handOverGoods(@Body Map<String, Object> body);

    /**
     * 扫码取货（order_ids 及药箱码）
     */
    @Headers("Domain-Name: delivery-apiv2")
    @POST("order/scan/fetch")
    RequestBuilder<String> fetchScanOrders(@Body Map<String, Object> body);

    /**
     * The status query is sent as a POST body rather than as query parameters, and the reply is
     * parsed as a JSONObject.
     */
    @Headers("Domain-Name: delivery-apiv2")
    @POST("order/pay/status")
    RequestBuilder<JSONObject> queryPayStatus(@Body Map<String, Object> body);

    /**
     * 人脸比对：提交上传后的 bestImageUrl
     */
    @Headers("Domain-Name: delivery-apiv2")
    @POST("transporter/face/best_image/submit")
    Flowable<ResponseBody> submitBestImage(@Body Map<String, Object> body);

    /**
     * No multipart annotation here: the photo has to be carried inside the body map.
     */
    @Headers("Domain-Name: delivery-apiv2")
    @POST("transporter/face/recognition_photo/upload")
    Flowable<ResponseBody> uploadRecognitionPhoto(@Body Map<String, Object> body);

    /** The debug page's finish sample: task/didFinished/ as TaskApiV3.finishTask sends it, its fields from a map. */
    @Headers("Domain-Name: delivery_l_v3_header")
    @GET("task/didFinished/")
    RequestBuilder<JSONObject> finishTask(@QueryMap Map<String, Object> params);
}
