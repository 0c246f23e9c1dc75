/*
 * Declares the Retrofit calls whose Domain-Name header keys are luodiv1 (most of them), luodiv2,
 * luodiv4 and, for one call, color-gateway. The calls cover order verification, cash-on-delivery
 * payment, pickup and fetch codes, phone calls, batch finishing, task lists, direct push and pull
 * lists and supplier settings. Each call returns either a RequestBuilder typed by the parsed
 * result or a Flowable of the raw ResponseBody. Request bodies are mostly untyped maps, so their
 * keys are set by the callers.
 */
package app.delivery.api;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.color.DdRequestType;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.BatchNotify;
import com.velvafen.mobile.delivery.pojo.BatchRequestParamData;
import com.velvafen.mobile.delivery.pojo.CodPayDialogInfo;
import com.velvafen.mobile.delivery.pojo.DirectPushList;
import com.velvafen.mobile.delivery.pojo.FinishChoices;
import com.velvafen.mobile.delivery.pojo.JDSimCardVerifyStatusResult;
import com.velvafen.mobile.delivery.pojo.LuodiBasketQuestionnaireInfo;
import com.velvafen.mobile.delivery.pojo.LuodiCodePayInfo;
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;
import com.velvafen.mobile.delivery.pojo.PhoneCallContent;
import com.velvafen.mobile.delivery.pojo.ReDeliveryTimeResult;
import com.velvafen.mobile.delivery.pojo.SignType;
import com.velvafen.mobile.delivery.pojo.landdelivery.BatchProgress;
import com.velvafen.mobile.delivery.pojo.landdelivery.CombinedList;
import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail;
import com.velvafen.mobile.delivery.pojo.landdelivery.PackageTaskListResult;
import com.velvafen.mobile.delivery.pojo.landdelivery.UnPassList;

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

public interface LandDeliveryApi {

    /**
     * This path has no leading slash, as with every path here except reportTaskFinished's, so
     * Retrofit appends it to the base URL path. The map goes out as the request body with whatever
     * keys the caller chose.
     */
    @Headers({"Domain-Name: luodiv1"})
    @POST("cancel/orderSet")
    RequestBuilder<String> cancelOrderSet(@Body Map<String, Object> parms);

    @Headers({"Domain-Name: luodiv1"})
    @POST("order/verification/validate")
    RequestBuilder<String> validateOrderVerification(@Body Map<String, Object> params);

    /**
     * Pairs with validateOrderVerification: both share the order/verification path prefix and both
     * return a plain String.
     */
    @Headers({"Domain-Name: luodiv1"})
    @POST("order/verification/send")
    RequestBuilder<String> sendOrderVerification(@Body Map<String, Object> params);

    @Headers({"Domain-Name: luodiv1"})
    @POST("cod/cash_pay")
    RequestBuilder<JSONObject> payCodByCash(@Body Map<String, Object> params);

    /**
     * The trailing slash is part of the path as written. This call and getCodPayStatus return the
     * raw ResponseBody stream rather than a parsed type.
     */
    @Headers({"Domain-Name: luodiv1"})
    @POST("cod/scanCode/payStatus/")
    Flowable<ResponseBody> getCodScanPayStatus(@Body Map<String, Object> params);

    /**
     * Reports an order's handwritten signature: clientStatus 1 with the two image URLs, or 0 when
     * the upload failed.
     */
    @Headers({"Domain-Name: luodiv1"})
    @POST("order/sign/status/update")
    Flowable<ResponseBody> updateSignStatus(@Body Map<String, Object> params);

    /**
     * Both query values are primitives, so both always appear in the URL; a 0 is sent as 0, not
     * omitted.
     */
    @GET("order/todayFinishedCount")
    @Headers({"Domain-Name: luodiv1"})
    RequestBuilder<JSONObject> getTodayFinishedCount(@Query("jdType") int jdType, @Query("supplierId") int supplierId);

    /**
     * One POST accepts several pickup orders, and the reply is a plain String.
     */
    @Headers({"Domain-Name: luodiv1"})
    @POST("pickup/order/batchAcceptAsync")
    RequestBuilder<String> batchAcceptPickupOrders(@Body Map<String, Object> params);


    /**
     * 拨打电话前获取通话内容
     */
    @Headers({"Domain-Name: luodiv1"})
    @POST("phoneCall/beforeCall")
    RequestBuilder<PhoneCallContent> getBeforeCallContent(@Body Map<String, Object> parms);


    /**
     * First of the batch-finish trio with batchFinishTasks and queryBatchFinishStatus; all three
     * share the task/batchFinish path on luodiv1.
     */
    @Headers({"Domain-Name: luodiv1"})
    @POST("task/batchFinish/list")
    RequestBuilder<CombinedList> getBatchFinishList(@Body Map<String, Object> parms);

    @Headers({"Domain-Name: luodiv1"})
    @POST("simcard/verifyStatus")
    RequestBuilder<JDSimCardVerifyStatusResult> getSimCardVerifyStatus(@Body Map<String, Object> parms);


    /**
     * One of the few luodiv2 calls. Each map entry becomes a query parameter, and Retrofit rejects
     * a null key or value in a QueryMap.
     */
    @GET("task/list/")
    @Headers({"Domain-Name: luodiv2"})
    RequestBuilder<PackageTaskListResult> getTaskList(@QueryMap Map<String, Object> params);

    @GET("express/queryNeedShowExpressBox")
    @Headers({"Domain-Name: luodiv1"})
    RequestBuilder<LuodiBasketQuestionnaireInfo> getNeedShowExpressBox(@Query("transporterId") long transporterId);

    @GET("cod/pay/status/")
    @Headers({"Domain-Name: luodiv1"})
    Flowable<ResponseBody> getCodPayStatus(@Query("order_id") long orderId);

    @Headers({"Domain-Name: luodiv1"})
    @POST("jd/order_set/accept/")
    RequestBuilder<String> acceptJdOrderSet(@Body Map<String, Object> params);

    /**
     * orderId is boxed, so Retrofit leaves a null Long out of the query; scene and orderSource are
     * always sent.
     */
    @GET("transporter/selfie/dialog/beforeAcceptOrder")
    @Headers({"Domain-Name: luodiv1"})
    RequestBuilder<NoticePhotoInfo> getSelfieDialogBeforeAccept(@Query("orderId") Long orderId, @Query("scene") int scene, @Query("orderSource") int orderSource);

    /**
     * Accepts through a GET with a query map rather than a POST body, unlike the other accept
     * calls here.
     */
    @GET("order_appoint/dada/accept/")
    @Headers({"Domain-Name: luodiv2"})
    RequestBuilder<String> acceptAppointOrder(@QueryMap Map<String, Object> params);

    /**
     * A null ignoreTypes drops the parameter from the URL.
     */
    @GET("exp/direct/pull/list")
    @Headers({"Domain-Name: luodiv1"})
    RequestBuilder<DirectPushList> getDirectPullList(@Query("ignoreTypes") String ignoreTypes);

    @Headers({"Domain-Name: luodiv1"})
    @POST("phoneCall/notifyCall")
    RequestBuilder<String> notifyCall(@Body Map<String, Object> params);

    /**
     * The taskId argument goes out under the query name orderId. getRedeliveryTimes and
     * getFinishChoices do the same, and getAccurateFetchTime sends it as order_id.
     */
    @GET("jd/codPayStatus/")
    @Headers({"Domain-Name: luodiv2"})
    RequestBuilder<CodPayDialogInfo> getJdCodPayStatus(@Query("orderId") long taskId, @Query("payMethod") int payMethod);

    @Headers({"Domain-Name: luodiv1"})
    @POST("codPay/cancel/")
    RequestBuilder<String> cancelCodPay(@Body Map<String, Object> params);

    @GET("jd/order/redeliveryTime/")
    @Headers({"Domain-Name: luodiv1"})
    RequestBuilder<List<ReDeliveryTimeResult>> getRedeliveryTimes(@Query("orderId") long taskId);

    @Headers({"Domain-Name: luodiv1"})
    @POST("pickup/fetchCode/send")
    RequestBuilder<String> sendFetchCode(@Body Map<String, Object> params);


    @Headers({"Domain-Name: luodiv1"})
    @POST("jd/order/acceptAndFetch/")
    RequestBuilder<String> acceptAndFetchJdOrder(@Body Map<String, Object> parms);

    @GET("order/phone/finishChoices")
    @Headers({"Domain-Name: luodiv1"})
    RequestBuilder<FinishChoices> getFinishChoices(@Query("orderId") long taskId);

    @Headers({"Domain-Name: luodiv1"})
    @POST("order/operation/pre/validation")
    RequestBuilder<String> validateOrderOperation(@Body Map<String, Object> params);

    @Headers({"Domain-Name: luodiv1"})
    @POST("jd/order/accept/")
    RequestBuilder<String> acceptJdOrder(@Body Map<String, Object> parms);

    @GET("order/check/accurate/fetch/time")
    @Headers({"Domain-Name: luodiv1"})
    RequestBuilder<String> getAccurateFetchTime(@Query("order_id") long taskId);

    @GET("sms/otherSign/type/list")
    @Headers({"Domain-Name: luodiv1"})
    RequestBuilder<List<SignType>> getOtherSignTypes();

    /**
     * Listen notify and getPickupListenDetail both sit on luodiv2 and both return raw ResponseBody
     * streams.
     */
    @Headers({"Domain-Name: luodiv2"})
    @POST("pickup/order/listen/notify")
    Flowable<ResponseBody> listenPickupNotify(@Body Map<String, Object> params);

    @GET("pickup/order/scan")
    @Headers({"Domain-Name: luodiv1"})
    RequestBuilder<FetchBScanCodeDetail> getFetchScanDetail(@QueryMap Map<String, Object> params);

    @Headers({"Domain-Name: luodiv1"})
    @POST("exp/notice/receive/upload")
    RequestBuilder<String> uploadNoticeReceive(@Body Map<String, Object> body);

    @Headers({"Domain-Name: luodiv1"})
    @POST("phoneCall/updateBindPhone")
    RequestBuilder<String> updateBindPhone(@Body Map<String, Object> body);

    /**
     * The only call on luodiv4. Besides the header, it carries a RemoteFunction id with an
     * explicit version and type.
     */
    @RemoteFunction(functionId = "ddb_jd_task_detail_v4", version = "12.21.0", type = DdRequestType.COLOR_AND_DADA)
    @GET("jd/task/detail/")
    @Headers({"Domain-Name: luodiv4"})
    Flowable<ResponseBody> getJdTaskDetail(@Query("supplier_id") long supplyId, @Query("jd_order_no") String jdOrderNo, @Query("jd_type") int jdtype);

    /**
     * Takes a typed BatchRequestParamData body instead of a map.
     */
    @Headers({"Domain-Name: luodiv1"})
    @POST("task/batchFinish")
    RequestBuilder<UnPassList> batchFinishTasks(@Body BatchRequestParamData batchRequestParamData);

    @Headers({"Domain-Name: luodiv1"})
    @POST("task/batchFinish/queryStatus")
    RequestBuilder<BatchProgress> queryBatchFinishStatus(@Body Map<String, Object> body);

    /**
     * The leading slash makes Retrofit resolve "/" to the host root. This is the one color-gateway
     * call, and its RemoteFunction gives only a functionId, leaving version and type at the
     * annotation's defaults.
     */
    @RemoteFunction(functionId = "ddb_task_didFinished_v4")
    @Headers("Domain-Name: color-gateway")
    @POST("/")
    RequestBuilder<JSONObject> reportTaskFinished(@Body Map<String, Object> body);

    /**
     * Like batchFinishTasks, this sends a typed object as the body.
     */
    @Headers({"Domain-Name: luodiv1"})
    @POST("esign/batchNotify")
    RequestBuilder<String> sendBatchNotify(@Body BatchNotify batchNotify);

    @Headers({"Domain-Name: luodiv1"})
    @POST("cod/payment_scan_code_activities")
    RequestBuilder<LuodiCodePayInfo> getCodPaymentScanActivities(@Body Map<String, Object> params);


    /**
     * Returns an untyped fastjson JSONObject rather than a parsed type.
     */
    @Headers({"Domain-Name: luodiv1"})
    @POST("jd/cod_pay/")
    RequestBuilder<JSONObject> payJdCod(@Body Map<String, Object> body);

    @GET("exp/direct/push/list")
    @Headers({"Domain-Name: luodiv1"})
    RequestBuilder<DirectPushList> getDirectPushList();


    @Headers({"Domain-Name: luodiv2"})
    @POST("pickup/order/listen/detail")
    Flowable<ResponseBody> getPickupListenDetail(@Body Map<String, Object> params);

    // A supplier's setting of one type (TaskRequester.fetchInsurance asks type 15); the path is set beside
    // the other luodiv1 queries.
    @GET("supplier/config/queryByType")
    @Headers({"Domain-Name: luodiv1"})
    RequestBuilder<JSONObject> queryByType(@Query("type") int type, @Query("supplierId") int supplierId);
}
