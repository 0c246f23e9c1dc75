/*
 * Declares the Retrofit 2 endpoints for order, pickup, delivery, insurance, agreement, feedback
 * and advertising calls. Each method returns an RxJava 2 Flowable of the shared ResponseBody
 * wrapper, and the request is made when that Flowable is subscribed to. Paths have no leading
 * slash, so Retrofit resolves them against the path of the base URL instead of the host root. GET
 * methods send their arguments as query parameters. POST methods send a caller-built Map as the
 * body, written by whichever converter the Retrofit instance was built with.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestClientV1_0New {

    /*task*/
    @GET("order/detail/")
    Flowable<ResponseBody> orderDetails(@Query("orderid") long taskId, @Query("userid") int userId);

    /**
     * Nothing here checks which keys the options map holds, so supplying the fields the endpoint
     * expects is up to the caller.
     */
    @POST("jd/send_code/check/")
    Flowable<ResponseBody> checkSendCode(@Body Map<String, Object> options);

    /**
     * The resend path sits under order/ while the check above sits under jd/, so the two calls are
     * not interchangeable even though both take an options map.
     */
    @POST("order/send_code/resend/")
    Flowable<ResponseBody> resendParcelCode(@Body Map<String, Object> options);

    /*campaign*/

    @GET("transporter/ad/display")
    Flowable<ResponseBody> getBanner(@Query("p") int userId);

    /**
     * A long id is sent as its decimal text; for example, 9876543210 goes out as
     * order_id=9876543210.
     */
    @GET("jd/after_sale/fetch_detail/")
    Flowable<ResponseBody> getAfterServiceFetchDetails(@Query("order_id") long order_id);

    /*dengyue*/
    @GET("jd/delivery_order/dengyue/item_detail/")
    Flowable<ResponseBody> getReplenishmentDetails(
            @Query("delivery_id") long deliveryId);

    /**
     * The check and the completeReplenishment call below share the dengyue replenishment path
     * prefix and differ only in the last segment.
     */
    @POST("jd/delivery_order/dengyue/replenishment/check/")
    Flowable<ResponseBody> checkReplenishmentPosition(
            @Body Map<String, Object> options);

    @POST("jd/delivery_order/dengyue/replenishment/complete/")
    Flowable<ResponseBody> completeReplenishment(
            @Body Map<String, Object> options);

    /**
     * 保险管理
     */
    @POST("insurance/auto_purchase/")
    Flowable<ResponseBody> autoInsurance(@Body Map<String, Object> options);

    /**
     * Takes no arguments, so the request carries only what the Retrofit instance adds to every
     * call.
     */
    @GET("insurance/month_card/")
    Flowable<ResponseBody> getInsuranceCard();

    /**
     * The transporter id is a long here, while checkAgreeProtocol and prefsInfo-style calls take
     * an int.
     */
    @GET("order/settings/prompt_information/show")
    Flowable<ResponseBody> getPromptInfo(@Query("transporter_id") long transporterId);


    /**
     * 获取JD后置单取货详情
     */
    @GET("jd/delivery_order/package/fetch_detail/")
    Flowable<ResponseBody> getFetchDetails(@Query("delivery_id") long delivery_id);

    /**
     * get delivery order confirm detail for qr-code scanning
     **/
    @GET("jd/delivery_order/package/confirm_detail/")
    Flowable<ResponseBody> getConfirmDetails(@Query("delivery_id") long delivery_id);

    /**
     * 绑单
     */
    @POST("jd/pickup/bind_orders/")
    Flowable<ResponseBody> bindOrders(@Body Map<String, Object> options);

    /**
     * 七鲜 拒绝
     */
    @GET("batch/reject")
    Flowable<ResponseBody> rejectSevenFresh(@Query("transporter_id") long transporterId, @Query("reason_id") int strId, @Query("batch_no") String batchNo);

    /**
     * 七鲜 拒绝理由
     */
    @GET("batch/reject/reasonList")
    Flowable<ResponseBody> getRejectSevenFreshReasons();


    /**
     * 七鲜
     */
    @GET("batch/accept")
    Flowable<ResponseBody> acceptAndFetchSevenFresh(@Query("transporter_id") long transporterId, @Query("batch_no") String batch_no, @Query("source_id") int source_id,
                                                    @Query("shop_id") String shop_id, @Query("total_count") int total_count, @Query("lat") double lat, @Query("lng") double lng,
                                                    @Query("gps_enable") String gps_enable, @Query("location_provider") String location_provider,
                                                    @Query("accuracy") String accuracy, @Query("is_scan_code") int is_scan_code);

    /**
     * 查询货架
     */
    @GET("batch/progress")
    Flowable<ResponseBody> getSevenFreshDetail(@Query("transporter_id") long transporterId, @Query("source_id") int source_id, @Query("batch_no") String batch_no);

    /**
     * Both ids are longs and both are always sent, because primitives cannot be left out the way
     * null boxed values are.
     */
    @GET("training/suggest")
    Flowable<ResponseBody> getTrainingSuggest(@Query("order_id") long orderId, @Query("transporter_id") long transporterId);

    @GET("transporterinfo/rookieorder/info")
    Flowable<ResponseBody> getRookieOrderInfo(@Query("transporter_id") long transporterId);


    /**
     * 获取订单绑定看板
     */
    @GET("jd/order_set/detail/")
    Flowable<ResponseBody> getOrderSetDetail(@Query("userid") int user_id, @Query("order_set_no") String order_set_no);

    /**
     * Commits an order set through a body map; the GET above reads the same set by order_set_no as
     * a query.
     */
    @POST("jd/order_set/accept/")
    Flowable<ResponseBody> commitOrderSet(@Body Map<String, Object> options);

    /**
     * Retrofit sends a path exactly as written, so order/check/ here and orders/check/ in
     * carloadLuggageCheck are two different URLs.
     */
    @POST("jd/pickup/package/order/check/")
    Flowable<ResponseBody> checkCarloadNumberValid(@Body Map<String, Object> options);

    /**
     * This path has no trailing slash, unlike its neighbours, and it is sent that way.
     */
    @POST("jd/pickup/package/order/confirm")
    Flowable<ResponseBody> confirmCarloadStick(@Body Map<String, Object> options);

    /* 车提 */
    @GET("jd/pickup/package/order/list/")
    Flowable<ResponseBody> getCarloadList(@Query("delivery_id") long delivery_id,
                                     @Query("need_detail") int need_detail);

    /**
     * Removes one carload entry; its fields come only from the options map.
     */
    @POST("jd/pickup/package/order/delete/")
    Flowable<ResponseBody> deleteCarloadItem(@Body Map<String, Object> options);

    @POST("jd/pickup/package/orders/check/")
    Flowable<ResponseBody> carloadLuggageCheck(@Body Map<String, Object> options);

    /**
     * Reads the transfer detail by delivery id before carloadTransferConfirm posts the
     * confirmation map.
     */
    @GET("jd/pickup/package/confirm_detail/")
    Flowable<ResponseBody> getCarloadTransferDetail(@Query("delivery_id") long delivery_id);

    @POST("jd/pickup/package/confirm/")
    Flowable<ResponseBody> carloadTransferConfirm(@Body Map<String, Object> options);

    /*同城极速达*/
    @POST("jd/delivery_order/package/item/receipt/upload")
    Flowable<ResponseBody> uploadCityExpressPhoto(@Body Map<String, Object> options);

    /**
     * Fetch, confirm and list confirm all post to paths without a trailing slash, and each is sent
     * exactly as declared.
     */
    @POST("jd/delivery_order/package/item/fetch")
    Flowable<ResponseBody> fetchCityExpressItem(@Body Map<String, Object> options);

    @POST("jd/delivery_order/package/item/confirm")
    Flowable<ResponseBody> confirmCityExpressItem(@Body Map<String, Object> options);

    @POST("jd/delivery_order/package/confirm")
    Flowable<ResponseBody> confirmCityExpressList(@Body Map<String, Object> options);

    /*多仓*/
    @POST("jd/confirm_delivery_order/check/")
    Flowable<ResponseBody> checkDeliveryOrder(@Body Map<String, Object> options);

    //补签署协议
    @POST("transporter/agreement/save_agreed")
    Flowable<ResponseBody> agreeProtocol(@Body Map<String, Object> options);

    /**
     * The transporter id is an int here, so a caller holding a long must narrow it.
     */
    @GET("transporter/agreement/unanswered_agreement_list")
    Flowable<ResponseBody> checkAgreeProtocol(@Query("transporter_id") int transporterId);

    @POST("dada/evaluation/")
    Flowable<ResponseBody> evaluation(@Body Map<String, Object> options);

    @POST("dada/comment/setSms/")
    Flowable<ResponseBody> setSms(@Body Map<String, Object> options);

    /**
     * The Java parameter is named userid but goes out as transporterId.
     */
    @GET("dada/comment/smsList/")
    Flowable<ResponseBody> tempSmsList(@Query("transporterId") int userid);

    /**
     * The taskId argument is sent under the name order_id.
     */
    @GET("order/check/accurate/fetch/time")
    Flowable<ResponseBody> checkFetchTime(@Query("order_id") long taskId);

    @POST("delivery_failed/apply/")
    Flowable<ResponseBody> applyCantDeliver(@Body Map<String, Object> options);

    @POST("report/time_protect/apply/")
    Flowable<ResponseBody> applyOrderTimeLimitProtect(@Body Map<String, Object> options);

    /**
     * Reads transporter details with a POST, so its inputs travel in the body map and not in the
     * URL.
     */
    @POST("transporterinfo/detail/")
    Flowable<ResponseBody> getTransporterDetails(@Body Map<String, Object> options);

    @POST("transporter/error_log/url/save")
    Flowable<ResponseBody> uploadXLog(@Body Map<String, Object> options);

    @POST("inform/submit/")
    Flowable<ResponseBody> submitInform(@Body Map<String, Object> options);

    /**
     * Accepting an appointed order, on the same path and query as RestClientV1_0's; a null
     * distance sends no supplier_distance.
     */
    @GET("order_appoint/dada/accept/")
    Flowable<ResponseBody> acceptAssignOrder(@Query("transporterId") int transporterId, @Query("orderId") long orderId,
                                             @Query("lat") double lat, @Query("lng") double lng,
                                             @Query("gps_enable") String gpsEnable,
                                             @Query("location_provider") String locationProvider,
                                             @Query("accuracy") String accuracy,
                                             @Query("supplier_distance") Float distance);

    /**
     * Uses the same transporterId and orderId query names as acceptAssignOrder above.
     */
    @GET("order_appoint/dada/reject/")
    Flowable<ResponseBody> rejectAssignOrder(@Query("transporterId") int transporterId, @Query("orderId") long orderId);

    /**
     * Width and height are ints and always sent; a null adCode or platform is left out of the
     * query string.
     */
    @GET("transporter/screen/ads_list/")
    Flowable<ResponseBody> getScreenAds(@Query("userId") long userId,
                                        @Query("adCode") String adCode,
                                        @Query("width") int width,
                                        @Query("height") int height,
                                        @Query("platform") String platform);
    /**
     * orderId and forceCheck are boxed, so passing null drops that parameter; a Boolean true is
     * sent as forceCheck=true.
     */
    @GET("dada/dialog/post_before_order/")
    Flowable<ResponseBody> getSelfieStatus(@Query("transporterId") int transporterId,
                                            @Query("orderId") Long orderId,
                                            @Query("forceCheck") Boolean forceCheck);

    @POST("transporter/feedback/add")
    Flowable<ResponseBody> uploadFeedback(@Body Map<String, Object> options);

    /**
     * Takes no arguments; the feedback form's base data comes back inside ResponseBody.
     */
    @GET("transporter/feedback/baseinfo")
    Flowable<ResponseBody> getFeedbackBaseInfo();

    @POST("transporter/appInspection/add")
    Flowable<ResponseBody> uploadNetworkCheckResult(@Body Map<String, Object> options);

    /**
     * Takes no arguments, and its path lies outside the transporter and jd prefixes used
     * elsewhere.
     */
    @GET("city/express/monitor")
    Flowable<ResponseBody> checkMonitorUrl();

    @GET("wait_done_order_num/get")
    Flowable<ResponseBody> getMyTaskWaitDoneNum();

    /**
     * All six values are primitives, so each is always sent; for example, userLat 31.2 goes out as
     * userLat=31.2.
     */
    @GET("task_distribute/task_assgin_reject")
    Flowable<ResponseBody> rejectAssign(@Query("cityId") int cityId, @Query("taskId") long taskId, @Query("orderId") long orderId,
                                        @Query("userId") int userId, @Query("userLat") double userLat, @Query("userLng") double userLng);

    /**
     * The long order id goes out as order_id.
     */
    @GET("jd/get_cod_payment/")
    Flowable<ResponseBody> getArrivePayValue(@Query("order_id") long orderId);

}
