/*
 * Retrofit declarations for the app's server calls; a RestAdapter turns each method into an HTTP
 * request. @Query arguments are appended to the URL in parameter order, and @Body maps or objects
 * are serialized by the adapter's converter. A method whose last parameter is a callback runs
 * asynchronously and reports through that callback. A method that returns ResponseBody runs on the
 * calling thread and blocks it, so it must not be called from the Android main thread. Many paths
 * are declared twice, once in each style.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Overloads such as orderCancle, fetchTask, addMyPhoto or urgeOrderMessage share one path. Java
 * picks the variant by whether a callback is passed and by its type, and each variant sends the
 * same request.
 */
public interface RestClientV1_0 {


    // 获取首页弹窗
    @GET("/dada/dialog/index/")
    public void dialogIndex(@Query("transporterId") int transporterId, ResponseCallback callback);

    // 获取骑士升级信息
    @GET("/dada/promote/index/info")
    public void promoteIndexInfo(ResponseCallback callback);

    // 获取骑士升级信息
    @GET("/dada/promote/side/info")
    public void promoteSideInfo(ResponseCallback callback);

    // 获取iMax城市推进页
    @GET("/dada/promote/push_imax/")
    public void promotePushImax(@Query("transporterId") int transporterId, @Query("cityId") int cityId,
                                @Query("pushIMaxId") int pushIMaxId, @Query("expireTime") long expireTime,
                                ResponseCallback callback);

    //自动接单轮询
    @GET("/task_distribute/pull_tasks")
    public void pullTask(@Query("userId") int userid, @Query("lat") double lat, @Query("lng") double lng, @Query
            ("total") int total, @Query("v") int version, @Query("tag") int tag, @Query("version") int mobileVersion
            , @Query("taskId") int taskId, ResponseCallback responseCallback);

    //骑士登出
    @POST("/account/logout/")
    public void logout(@Body Map<String, Object> params, ResponseCallback callback);

    /**
     * GET with the order id as a long query value, so order_id=123 gives
     * "/dada/comment/allow/check?order_id=123". The answer comes through the callback.
     */
    @GET("/dada/comment/allow/check")
    public void commentAllowCheck(@Query("order_id") long orderId, ResponseCallback callback);

    /**
     * Takes nothing but the callback, so the request declares no query values of its own.
     */
    @GET("/dada/comment/price/fetch")
    public void commentPriceFetch(ResponseCallback callback);

    /**
     * Paged GET: limit=10 and page=2 become "?limit=10&page=2", in the order the parameters are
     * declared.
     */
    @GET("/dada/comment/template/fetch")
    public void commentTemplateFetch(@Query("limit") int limit, @Query("page") int page, ResponseCallback callback);

    /**
     * Sends order_id (long) and template_id (int) as query values. Both are primitives, so both
     * are always present in the URL.
     */
    @GET("/dada/comment/fetch")
    public void commentFetch(@Query("order_id") long orderId, @Query("template_id") int template_id,
                             ResponseCallback callback);

    // 跳单理由原因列表
    @GET("/dada/cancel_reason/list/")
    public void orderCancleReasonList(@Query("order_id") long order_id, ResponseCallback callback);

    //订单跳单
    @POST("/dada/order/cancel/")
    public void orderCancle(@Body Map<String, Object> params, ResponseCallback callback);

    //订单跳单(同步)
    @POST("/dada/order/cancel/")
    public ResponseBody orderCancle(@Body Map<String, Object> params);

    // 点击接单
    @POST("/jd/order/accept/")
    public ResponseBody orderAcceptByJDOrderId(@Body Map<String, Object> params);

    // 点击接单
    @POST("/jd/order/accept/")
    public void orderAcceptByJDOrderId(@Body Map<String, Object> params, ResponseCallback callback);

    // 公告状态
    @GET("/dada/notice/status/")
    public void noticeStatus(@Query("userId") int userId,
                             ResponseCallback callback);

    // 公告列表
    @GET("/dada/notice/list/")
    public void noticeList(@Query("userId") int userId, @Query("pageIndex") int pageIndex, @Query("pageSize")
            int pageSize, ResponseCallback callback);

    // 公告详情列表
    @GET("/dada/notice/detail_list/")
    public void noticeDetailList(@Query("userId") int userId, @Query("pageIndex") int pageIndex, @Query("pageSize")
            int pageSize, @Query("categoryId") int categoryId, ResponseCallback callback);

    // 更新公告
    @POST("/dada/notice/update/")
    public void noticeUpdate(@Body Map<String, Object> params, ResponseCallback callback);


    // 获取转出银行列表
    @GET("/dada/cash/bank/")
    public void bankList(ResponseCallback callback);

    // 通知收货人的短信模板（内容键 notificationSms）
    @GET("/dada/order/notification_sms/")
    public void getMessegeList(@Query("order_id") long orderId, com.velvafen.mobile.library.http.RestOkCallback callback);

    // 获取订单详情
    @GET("/order/detail/")
    public void orderDetails(@Query("orderid") long orderid, @Query("userid") int userid, ResponseCallback callback);

    // 上传骑士头像
    @POST("/transporterinfo/avatar/upload/")
    public void uploadTransporterAvatar(@Body Map<String, Object> params, ResponseCallback callback);

    // 发送短信验证码
    @POST("/account/sendSMSCode/")
    public void sendSMSCode(@Body Map<String, Object> params, ResponseCallback callback);

    // 关闭推送
    @GET("/transporterinfo/closepush/")
    public ResponseBody closePush(@Query("userid") int userid);

    // 开启推送
    @GET("/transporterinfo/openpush/")
    public ResponseBody openPush(@Query("userid") int userid);

    // 到店反馈
    @POST("/transporter/arrive_shop/")
    public void arrive(@Body Map<String, Object> params, ResponseCallback callback);

    // 完成订单前置校验
    @GET("/dada/comment/before/finish/check")
    public void beforeFinishCommentCheck(@Query("order_id") long orderId, ResponseCallback callback);


    // 任务取货完成
    @POST("/task/didFetched/")
    public void fetchTask(@Body Map<String, Object> params, ResponseCallback callback);

    // 任务取货完成
    @POST("/task/didFetched/")
    public ResponseBody fetchTask(@Body Map<String, Object> params);

    // 任务取货完成 (the older task detail screen's callback)
    @POST("/task/didFetched/")
    public void fetchTask(@Body Map<String, Object> params, RestCallback callback);

    // 接单 (the older task detail screen; v3_0's /task/accept/ path)
    @POST("/task/accept/")
    public void acceptTask(@Body Map<String, Object> params, RestCallback callback);

    /**
     * Callback-only GET with no declared query values. The reply arrives asynchronously.
     */
    @GET("/dada/cash/cash_info/")
    public void getCashRule(ResponseCallback callback);

    /**
     * A POST despite the get prefix. Its parameters travel in the serialized body map, not in the
     * URL, and the result comes through the callback.
     */
    @POST("/dada/polite_language/")
    public void getPoliteLanguage(@Body Map<String, Object> params, ResponseCallback callback);

    // 检查京东订单绑定
    @GET("/jd/check_order_bind/")
    public void checkBindOrder(@Query("userid") int userid, @Query("order_id") long orderId, @Query
            ("jd_order_no") String jdOrderNo, ResponseCallback callback);

    //  获取 个人详细信息
    @POST("/transporterinfo/detail/")
    public void dadaDetai(@Body Map<String, Object> params, com.velvafen.mobile.library.http.RestCallback callback);

    //获取订单赚钱明细 (the path of RestClientV2_0's)
    @GET("/order/earning/detail/")
    public void orderEarningDetail(@Query("orderid") long orderid, @Query("userid") int userId, com.velvafen.mobile.library.http.RestCallback callback);

    //标记小票拍错 (user_id, order_id; path guessed)
    @POST("/order/receipt/error/report/")
    public void orderErrorReport(@Body Map<String, Object> params, com.velvafen.mobile.library.http.RestCallback callback);

    // 订单推广: the promotion QR and invite code shown to the receiver of an order (path guessed)
    @GET("/plq/promotion/")
    void plqPromotion(@Query("userid") int userId, @Query("receiver_phone") String receiverPhone,
                      com.velvafen.mobile.library.http.RestCallback callback);

    // 补贴提示 (the allowance notice above the older task tabs; path guessed beside the detail)
    @GET("/transporterinfo/allowance/notice/")
    public void allowanceNotice(@Query("transporter_id") int transporterId, @Query("city_id") int cityId, ResponseCallback callback);

    // 更新在线状态 (wakes a sleeping courier; path guessed beside the detail)
    @POST("/transporterinfo/status/update/")
    public void changeStatus(@Body Map<String, Object> params, com.velvafen.mobile.library.http.RestCallback callback);

    // 获取 个人详细信息
    @POST("/transporterinfo/detail/")
    public ResponseBody dadaDetai(@Body Map<String, Object> params);

    // 获取应用配置
    @GET("/dada/app/config")
    public void getDadaConfig(com.velvafen.mobile.library.http.RestCallback callback);

    // 获取用户投诉信息
    @GET("/complaintInfo/")
    public void getComplaintInfo(ResponseCallback callback);

    // 提交投诉
    @POST("/orderComplaint/add/")
    public void submitComplaintInfo(@Body Map<String, Object> params,
                                    ResponseCallback callback);

    // 完成已取消的订单
    @POST("/jd/order/finish_canceled_order/")
    public void finishCanceledOrder(@Body Map<String, Object> params,
                                    ResponseCallback callback);

    // 获取取货失败原因
    @GET("/jd/order/fetch/fail_info/")
    public void getDaoJiaOrderFetchErrors(@Query("user_id") int userId, @Query("order_id") long orderId,
                                          ResponseCallback callback);

    // 提交取货失败
    @POST("/jd/order/fetch_order_fail/")
    public void submitDaoJiaOrderFetchErrors(@Body Map<String, Object> params, ResponseCallback callback);

    // 拣货投诉原因 (path guessed after the fetch-fail requests)
    @GET("/jd/order/pick_complain/reasons/")
    public void complainPickReasons(@Query("order_id") long orderId, ResponseCallback callback);

    // 提交拣货投诉 (path guessed)
    @POST("/jd/order/pick_complain/")
    public void pickComplainSubmit(@Body Map<String, Object> params, ResponseCallback callback);

    /**
     * GET keyed by the transporter id alone, sent as the transporterId query value. The result
     * arrives through the callback.
     */
    @GET("/dada/activity/fetchdetail/")
    public void activityDetail(@Query("transporterId") int transporterId, ResponseCallback callback);

    /**
     * POST whose body map is serialized by the adapter's converter. The answer arrives
     * asynchronously through the callback.
     */
    @POST("/dada/activity/share/")
    public void activityShare(@Body Map<String, Object> params,
                              ResponseCallback callback);

    // 货到付款-支付方式选择
    @POST("/jd/cod_pay/")
    public void codPay(@Body Map<String, Object> params, ResponseCallback
            callback);

    // 货到付款-支付完成
    @GET("/cod/pay/status/")
    public void codPayFinish(@Query("order_id") long order_id, ResponseCallback callback);

    // 获取货到付款金额
    @GET("/jd/get_cod_payment/")
    public void getArrivePayValue(@Query("order_id") long order_id,
                                  ResponseCallback callback);

    //获取城配订单的配送包列表
    @POST("/jd/delivery_order/package/fetch")
    public void fetchCityExpressList(@Body Map<String, Object> params, ResponseCallback callback);

    /**
     * 完成订单后获取弹窗内容
     */
    @GET("/dada/dialog/post_finish_order/")
    public ResponseBody getFinishOrderDialog(@Query("transporterId") int transporterId, @Query("orderId") long
            orderId);

    /**
     * 我的自拍列表
     */
    @GET("/dada/daily_selfie/")
    public void getMyPhotoList(@Query("transporterId") int transporterId, ResponseCallback callback);

    /**
     * 我的自拍列表
     */
    @GET("/dada/daily_selfie/")
    public ResponseBody getMyPhotoList(@Query("transporterId") int transporterId);

    /**
     * 上传每日自拍
     */
    @POST("/dada/daily_selfie/add/")
    public void addMyPhoto(@Body Map<String, Object> params, ResponseCallback callback);

    /**
     * 上传每日自拍
     */
    @POST("/dada/daily_selfie/add/")
    public ResponseBody addMyPhoto(@Body Map<String, Object> params);

    /**
     * 拒绝每日自拍
     */
    @POST("/dada/daily_selfie/refuse_add/")
    void refuseTakePhoto(@Body Map<String, Object> params, ResponseCallback callback);

    /**
     * 京东每日自拍历史列表
     */
    @GET("/dada/jd_mall_daily_selfie/")
    void getMyJDHistoryPhotoList(@Query("transporterId") int transporterId, ResponseCallback callback);

    /**
     * 京东每日自拍历史列表
     */
    @GET("/dada/jd_mall_daily_selfie/")
    ResponseBody getMyJDHistoryPhotoList(@Query("transporterId") int transporterId);

    /**
     * 上传京东每日自拍
     */
    @POST("/dada/jd_mall_daily_selfie/add/")
    void addMyJDPhoto(@Body Map<String, Object> params, ResponseCallback callback);

    /**
     * Synchronous twin of the addMyJDPhoto above. It uses the same path and body, but returns the
     * ResponseBody on the calling thread instead of calling back.
     */
    @POST("/dada/jd_mall_daily_selfie/add/")
    ResponseBody addMyJDPhoto(@Body Map<String, Object> params);

    /**
     * 拒绝京东每日自拍
     */
    @POST("/dada/jd_mall_daily_selfie/refuse_add/")
    void refuseTakeJDPhoto(@Body Map<String, Object> params, ResponseCallback callback);

    /**
     * Synchronous POST that blocks until the reply is parsed into a ResponseBody, so it belongs on
     * a worker thread.
     */
    @POST("/jd/pickup/package/fetch/")
    ResponseBody carloadLuggageFetch(@Body Map<String, Object> params);

    /**
     * Asynchronous POST with a body map. This path has no synchronous twin here.
     */
    @POST("/insurance/purchase/")
    void insurancePurchase(@Body Map<String, Object> params, ResponseCallback callback);

    /**
     * Unlike most paths here, this one has no trailing slash, and Retrofit sends it exactly as
     * written.
     */
    @POST("/order/contact_situation/add")
    void contactSituation(@Body Map<String, Object> params, ResponseCallback callback);

    /**
     * Posts the body map and answers through ResponseCallback. changeTransportPhone below has the
     * same shape on its own path.
     */
    @POST("/transporter/phone/validate/")
    void validateTransportPhone(@Body Map<String, Object> params, ResponseCallback callback);

    /**
     * Same request shape as validateTransportPhone, on its own path.
     */
    @POST("/transporter/change/phone/")
    void changeTransportPhone(@Body Map<String, Object> params, ResponseCallback callback);

    /**
     * invite_code is a String query value that Retrofit URL-encodes, so characters such as spaces
     * or & cannot break the query string.
     */
    @GET("/bd/invite/dada/")
    void bdInviteCode(@Query("transporter_id") int transporterId, @Query("invite_code") String inviteCode,
                      ResponseCallback callback);

    /**
     * GET with transporter_id as its only query value. The result comes through the callback.
     */
    @GET("/check/transporter/order/")
    void checkTransportOrder(@Query("transporter_id") int transporterId,
                             ResponseCallback callback);
    /**
     * Synchronous POST in which the map is the whole request body. It blocks until the
     * ResponseBody arrives.
     */
    @POST("/dada/material_selfie/add/")
    ResponseBody addMaterialPhoto(@Body Map<String, Object> map);

    /**
     * Asynchronous POST of a body map to the refuse_add path. There is no synchronous twin here.
     */
    @POST("/dada/material_selfie/refuse_add/")
    void refuseMaterialPhoto(@Body Map<String, Object> map, ResponseCallback responseCallback);

    /**
     * Synchronous POST of a body map. The call blocks its thread until the ResponseBody arrives.
     */
    @POST("/jd/delivery_order/dengyue/replenishment/photos/upload/")
    ResponseBody uploadReplenishmentPhotos(@Body Map<String, Object> map);

    /**
     * 催单信息
     */
    @GET("/urging_order_message/")
    ResponseBody urgeOrderMessage(@Query("order_id") long orderId, @Query("user_id") int userId);

    /**
     * 催单信息
     */
    @GET("/urging_order_message/")
    void urgeOrderMessage(@Query("order_id") long orderId, @Query("user_id") int userId, ResponseCallback callback);

    /**
     * 接单确认
     */
    @GET("/order_appoint/dada/accept/")
    void acceptAssignOrder(@Query("transporterId") int transporterId, @Query("orderId") long orderId, @Query("lat")
            double lat, @Query("lng") double lng, @Query("gps_enable")
                                   String gpsEnable, @Query("location_provider")
                                   String locationProvider,
                           @Query("accuracy") String accuracy, @Query
                                   ("supplier_distance") Float distance,
                           ResponseCallback callback);

    /**
     * 拒单确认
     */
    @GET("/order_appoint/dada/reject/")
    void rejectAssignOrder(@Query("transporterId") int transporterId, @Query("orderId") long orderId,
                           ResponseCallback callback);

    // 账户变更明细: userid, startTime, endTime (seconds), pageNumber, pageSize
    @POST("/dada/account/record_list/")
    void recordList(@Body Map<String, Object> params, retrofit.Callback<ResponseBody> callback);

    // 当面付历史订单: the "orderList" of the user's in-person payments
    @GET("/dada/face_pay/order_list/")
    void showPayResultList(@Query("userId") int userId, com.velvafen.mobile.library.http.RestCallback callback);

    // 当面付: a QR code (content "qrCode") for the amount the customer pays on the order
    @GET("/dada/face_pay/qr_code/")
    void getFacePayQRCode(@Query("orderId") long orderId, @Query("userId") int userId, @Query("amount") double amount,
                          com.velvafen.mobile.library.http.RestCallback callback);

    // 当面付结果: content "payResult" (1 failed) and "accountAmount"
    @GET("/dada/face_pay/result/")
    void showPayResult(@Query("orderId") long orderId, com.velvafen.mobile.library.http.RestCallback callback);

    /* Older beacon set-up screen (ActivityBloothCrm): a shop's beacon on or off, its contacts and devices, and the
       binding of a beacon's written identity to a shop (paths guessed). */
    @POST("/beacon/supplier/use/")
    void beaconUse(@Body Map<String, Object> params, com.velvafen.mobile.library.http.RestCallback callback);

    /**
     * Counterpart of beaconUse on the disuse path, with the same body map and RestCallback shape.
     */
    @POST("/beacon/supplier/disuse/")
    void beaconDisuse(@Body Map<String, Object> params, com.velvafen.mobile.library.http.RestCallback callback);

    /**
     * GET with supplier_id as an int query value. The result arrives through the library's
     * RestCallback.
     */
    @GET("/beacon/supplier/info/")
    void beaconSupplierInfo(@Query("supplier_id") int supplierId, com.velvafen.mobile.library.http.RestCallback callback);

    /**
     * The only synchronous call among the beacon requests: it returns the ResponseBody directly
     * and blocks its thread.
     */
    @POST("/beacon/device/bind/")
    ResponseBody beaconBindDevice(@Body Map<String, Object> params);

    /* Older account screens: the code sent by SMS, the old password and the new one. */
    @POST("/account/verifySMSCode/")
    void verifySMSCode(@Body Map<String, Object> params, ResponseCallback callback);

    /**
     * Uses the library's RestCallback rather than the ResponseCallback that the SMS and reset
     * calls beside it take.
     */
    @POST("/account/verifyPassword/")
    void verifyPassword(@Body Map<String, Object> params, com.velvafen.mobile.library.http.RestCallback callback);

    /**
     * Posts the body map, and ResponseCallback receives the answer asynchronously.
     */
    @POST("/account/resetPassword/")
    void resetPassword(@Body Map<String, Object> params, ResponseCallback callback);

    /* Older Baidu push receiver: binds the Baidu user and channel ids to the app's user (path guessed). */
    @POST("/push/baidu/saveOrUpdateUserId/")
    void saveOrUpdateUserId(@Body Map<String, Object> params, com.velvafen.mobile.library.http.RestCallback callback);

    /* Older same-city abnormal sign-off (ActivitySameCityOrderError): the reasons, each with its children (path guessed). */
    @GET("/dada/same_city/abnormal_reason/list/")
    void getSameCityReasonList(@Query("transporterId") int transporterId, @Query("orderId") long orderId,
                               com.velvafen.mobile.library.http.RestCallback callback);

    /* 驻店 (older resident screens, ActivityResidentOrder* and FragmentOrderList*): the shop's orders
       by status, one order, cancel, finish, completing an order's receiver, sending a picked-up
       receipt and the receiver addresses to choose from (paths guessed). */
    /* 开启驻店: the courier starts his resident shift (older ActivityResidentList; path guessed beside
       /station/status_info/). */
    @GET("/station/status_open/")
    ResponseBody statusOpen(@Query("userid") int userid);

    /**
     * Paged GET: userid=7, status="1", page=1 and page_size=20 give
     * "?userid=7&status=1&page=1&page_size=20". status is a String and can be null, unlike the
     * three int values.
     */
    @GET("/station/order/list/")
    void orderList(@Query("userid") int userid, @Query("status") String status, @Query("page") int page,
                   @Query("page_size") int pageSize, com.velvafen.mobile.library.http.RestCallback callback);

    /**
     * order_id is an int here, unlike the long order ids of most other calls in this interface. A
     * caller holding a long must narrow it with a cast.
     */
    @GET("/station/order/detail/")
    void stationOrderDetail(@Query("transporter_id") int transporterId, @Query("order_id") int orderId,
                            com.velvafen.mobile.library.http.RestCallback callback);

    /**
     * A GET, so this cancel request carries its order_id and userid in the URL rather than in a
     * body.
     */
    @GET("/station/order/cancel/")
    void cancleOrder(@Query("order_id") int orderId, @Query("userid") int userid,
                     com.velvafen.mobile.library.http.RestCallback callback);

    /**
     * Twelve query values, all in the URL. Seven are primitives and are always sent. Five are
     * Strings (phone, address, price, POI name and POI address), and each is URL-encoded.
     */
    @GET("/station/order/full/")
    void orderFull(@Query("transporter_id") int transporterId, @Query("order_id") int orderId,
                   @Query("receiver_phone") String receiverPhone, @Query("receiver_address") String receiverAddress,
                   @Query("receiver_lat") double receiverLat, @Query("receiver_lng") double receiverLng,
                   @Query("order_price") String orderPrice, @Query("source_type") int sourceType,
                   @Query("poi_name") String poiName, @Query("poi_address") String poiAddress,
                   @Query("app_poi_type") int appPoiType, @Query("receiver_id") int receiverId,
                   com.velvafen.mobile.library.http.RestCallback callback);

    /**
     * Carries the location as lat and lng doubles, plus gps_enable, location_provider and accuracy
     * as Strings. These are the same five location fields that acceptAssignOrder sends.
     */
    @GET("/station/order/finished/")
    void orderFinished(@Query("userid") int userid, @Query("order_id") int orderId, @Query("lat") double lat,
                       @Query("lng") double lng, @Query("gps_enable") String gpsEnable,
                       @Query("location_provider") String locationProvider, @Query("accuracy") String accuracy,
                       com.velvafen.mobile.library.http.RestCallback callback);

    /**
     * The body here is a LocalOrderParam object rather than a map. The adapter's converter
     * serializes it, and the call blocks until the ResponseBody returns.
     */
    @POST("/station/order/add/")
    ResponseBody addOrder(@Body com.velvafen.mobile.android.pojo.resident.LocalOrderParam params);

    /**
     * Synchronous GET that puts a point, the receiver phone and a search keyword into the query
     * string.
     */
    @GET("/station/receiver_address/list/")
    ResponseBody receiverAddressList(@Query("lat") double lat, @Query("lng") double lng, @Query("phone") String phone,
                                     @Query("keyword") String keyword);

    /**
     * Synchronous GET like receiverAddressList, but without the phone value.
     */
    @GET("/station/poi/list/")
    ResponseBody poiList(@Query("lat") double lat, @Query("lng") double lng, @Query("keyword") String keyword);

    /**
     * Asynchronous GET keyed by a phone String and an int type. The result arrives through the
     * library's RestCallback.
     */
    @GET("/station/receiver_address/autocomplete/")
    void autocompleteReceiveraddr(@Query("phone") String phone, @Query("type") int type,
                                  com.velvafen.mobile.library.http.RestCallback callback);

    /* Older ID upload (ActivityUploadIdCard): the name, the ID number and the URLs of the two uploaded photos (path guessed). */
    @POST("/transporterinfo/certification/update/")
    void updateCertification(@Body Map<String, Object> params, com.velvafen.mobile.library.http.RestCallback callback);
}
