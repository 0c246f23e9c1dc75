package com.velvafen.mobile.android.common.rxserver;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.di.app.OkHttpClientProviderModule;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.DeliveryFailedResp;
import com.velvafen.mobile.android.pojo.HeatMapData;
import com.velvafen.mobile.android.pojo.JDAfterServiceDetail;
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReportStatus;
import com.velvafen.mobile.android.pojo.resident.AbnormalDeliveryResponse;
import com.velvafen.mobile.delivery.pojo.EarningDetailV2;
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory;
import com.velvafen.mobile.delivery.pojo.account.SubBranchResponse;
import com.velvafen.mobile.android.rxserver.BaseCallAdapterFactory;
import com.velvafen.mobile.android.rxserver.ObservableWrapper;

import app.net.subscriber.JsonConverterFactory;
import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The older screens' Retrofit APIs, each created once on the host that the host setting (DadaApi)
 * names: the API host for orders and the heat map, the service host for push, the location host
 * for coordinates. An interface method returns an ObservableWrapper (subscribed with a view and an
 * ApiObserver) or a plain Flowable of the ResponseBody. Callers reach the one factory as
 * ApiFactory.ApiContainer.getInstance().
 */
public final class ApiFactory {

    private static volatile ApiFactory instance;

    private HeatMapApi heatMapApi;
    private OrderApi orderApi;
    private DadaApiV1 dadaApiV1;
    private PushApi pushApi;
    private LocationApi locationApi;
    private RestClientDeliveryV1_0 restClientDeliveryV1_0;
    private RestClientInShopV1_0 restClientInShopV1_0;
    private RestClientCustomerService restClientCustomerService;
    private PayApi payApi;
    private RestClient restClient;
    private AccountApi accountApi;
    private TransporterApi transporterApi;
    private EarningApi earningApi;
    private SmsApi smsApi;
    private UserApi userApi;
    private MessageApi messageApi;

    private ApiFactory() {
    }

    public static ApiFactory getInstance() {
        if (instance == null) {
            synchronized (ApiFactory.class) {
                if (instance == null) {
                    instance = new ApiFactory();
                }
            }
        }
        return instance;
    }

    public synchronized HeatMapApi getApi() {
        if (heatMapApi == null) {
            heatMapApi = create(HeatMapApi.class, DadaApi.getApiHost());
        }
        return heatMapApi;
    }

    public synchronized OrderApi getOrderApi() {
        if (orderApi == null) {
            orderApi = create(OrderApi.class, DadaApi.getApiHost());
        }
        return orderApi;
    }

    public synchronized DadaApiV1 getDadaApiV1() {
        if (dadaApiV1 == null) {
            dadaApiV1 = create(DadaApiV1.class, DadaApi.getApiHost());
        }
        return dadaApiV1;
    }

    public synchronized PushApi getPushApi() {
        if (pushApi == null) {
            pushApi = create(PushApi.class, DadaApi.getServiceHost());
        }
        return pushApi;
    }

    public synchronized LocationApi locationApi() {
        if (locationApi == null) {
            locationApi = create(LocationApi.class, DadaApi.getApiHostLocationNew());
        }
        return locationApi;
    }

    public synchronized RestClientInShopV1_0 getRestClientInShopV1_0() {
        if (restClientInShopV1_0 == null) {
            restClientInShopV1_0 = create(RestClientInShopV1_0.class, web.urls.DadaApi.getInShopHost());
        }
        return restClientInShopV1_0;
    }

    public synchronized RestClientDeliveryV1_0 getRestClientDeliveryV1_0() {
        if (restClientDeliveryV1_0 == null) {
            restClientDeliveryV1_0 = create(RestClientDeliveryV1_0.class, DadaApi.getApiHost());
        }
        return restClientDeliveryV1_0;
    }

    public synchronized RestClientCustomerService getRestClientCustomerService() {
        if (restClientCustomerService == null) {
            restClientCustomerService = create(RestClientCustomerService.class, DadaApi.getApiHost());
        }
        return restClientCustomerService;
    }

    public synchronized PayApi payApi() {
        if (payApi == null) {
            payApi = create(PayApi.class, DadaApi.getApiHost());
        }
        return payApi;
    }

    public synchronized RestClient getRestClient() {
        if (restClient == null) {
            restClient = create(RestClient.class, DadaApi.getApiHost());
        }
        return restClient;
    }

    public synchronized AccountApi getAccountApi() {
        if (accountApi == null) {
            accountApi = create(AccountApi.class, DadaApi.getApiHost());
        }
        return accountApi;
    }

    public synchronized TransporterApi getTransporterApi() {
        if (transporterApi == null) {
            transporterApi = create(TransporterApi.class, DadaApi.getApiHost());
        }
        return transporterApi;
    }

    public synchronized EarningApi getEarningApi() {
        if (earningApi == null) {
            earningApi = create(EarningApi.class, DadaApi.getApiHost());
        }
        return earningApi;
    }

    /** The sms and the voice code go through the one account API. */
    public synchronized SmsApi smsApi() {
        if (smsApi == null) {
            smsApi = create(SmsApi.class, DadaApi.getApiHost());
        }
        return smsApi;
    }

    public SmsApi voiceApi() {
        return smsApi();
    }

    public synchronized UserApi userApi() {
        if (userApi == null) {
            userApi = create(UserApi.class, DadaApi.getApiHost());
        }
        return userApi;
    }

    public synchronized MessageApi messageApi() {
        if (messageApi == null) {
            messageApi = create(MessageApi.class, DadaApi.getApiHost());
        }
        return messageApi;
    }

    private static <S> S create(Class<S> service, String host) {
        return new Retrofit.Builder()
                .baseUrl(host + "/")
                .client(OkHttpClientProviderModule.getHttpClient(2))
                .addCallAdapterFactory(BaseCallAdapterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .build()
                .create(service);
    }

    public static final class ApiContainer {
        public static ApiFactory getInstance() {
            return ApiFactory.getInstance();
        }
    }

    public interface HeatMapApi {
        @GET("v4_0/supply_demand/heatmap/DadaHeatmap")
        ObservableWrapper<HeatMapData> getAllHeatMap(@Query("city_id") int cityId, @Query("lat") double lat,
                                                     @Query("lng") double lng);

        @GET("v4_0/supply_demand/heatmap/DadaHeatmapDistant")
        ObservableWrapper<HeatMapData> getFarHeatMap(@Query("city_id") int cityId, @Query("lat") double lat,
                                                     @Query("lng") double lng);

        // Path guessed: no client reads the courier's cancel count.
        @GET("v1_0/dada/cancel/times/")
        ObservableWrapper<String> getCancelTimes(@Query("transporter_id") int transporterId);
    }

    public interface OrderApi {
        @GET("v1_0/jd/after_sale/fetch_detail/")
        ObservableWrapper<JDAfterServiceDetail> getJdAfterServiceDetail(@Query("order_id") long orderId);

        // Path guessed: the older clients name no virtual-number binding.
        @FormUrlEncoded
        @POST("v1_0/order/virtual_phone/bind/")
        Flowable<ResponseBody> bindVirtualNumPhone(@Field("order_id") long orderId, @Field("phone") String phone);

        @POST("v1_0/order/feedback/_submit")
        ObservableWrapper<String> submitOrderFeedback(@Body Map<String, Object> body);

        @GET("v1_0/jd/delivery_order/face_order/no")
        ObservableWrapper<JSONObject> getFaceOrderNo(@Query("order_id") long orderId);

        @POST("v1_0/jd/delivery_order/face_order/stick")
        ObservableWrapper<String> confirmFaceOrderStick(@Body Map<String, Object> body);
    }

    public interface DadaApiV1 {
        // Path guessed: the older clients name no seven-fresh refusal.
        @FormUrlEncoded
        @POST("v1_0/seven_fresh/order/refuse/")
        ObservableWrapper<String> refuseSevenFreshOrder(@Field("transporter_id") long transporterId,
                                                        @Field("reason_id") int reasonId,
                                                        @Field("batch_no") String batchNo);

        // The paths below come from the older REST clients (RestClientV1_0/V2_0/V3_0) or from the
        // main DeliveryApi, each under its version; a "guessed" comment marks a path found nowhere.
        @GET("v1_0/redeliver_times/query")
        Flowable<ResponseBody> getRedeliverTimes(@Query("orderId") long orderId);

        @POST("v1_0/assign/order/accept/")
        Flowable<ResponseBody> acceptOrder(@Body Map<String, Object> body);

        // Path guessed from the nearest client: RestClientV1_0 accepts and fetches through jd/order/accept.
        @POST("v1_0/jd/order/accept/")
        Flowable<ResponseBody> acceptAndFetchOrder(@Body Map<String, Object> body);

        @POST("v1_0/transporter/change/phone/")
        Flowable<ResponseBody> changePhone(@Body Map<String, Object> body);

        // The check that RestClientV1_0.checkTransportOrder makes before a phone change.
        @GET("v1_0/check/transporter/order/")
        Flowable<ResponseBody> checkChangePhone(@Query("transporter_id") int transporterId);

        @POST("v1_0/transporter/phone/validate/")
        Flowable<ResponseBody> validatePhone(@Body Map<String, Object> body);

        @GET("v1_0/dada/daily_selfie/")
        Flowable<ResponseBody> getMyPhotos(@Query("transporterId") int transporterId, @Query("type") int type);

        @POST("v1_0/dada/daily_selfie/add/")
        Flowable<ResponseBody> addMyPhoto(@Body Map<String, Object> body);

        @POST("v1_0/dada/material_selfie/add/")
        Flowable<ResponseBody> addMaterialPhoto(@Body Map<String, Object> body);

        // Path guessed: no client reads a photo check result; nearest is dada/daily_selfie.
        @GET("v1_0/dada/daily_selfie/result/")
        Flowable<ResponseBody> getPhotoResult(@Query("transporterId") int transporterId, @Query("type") int type);

        // Path guessed from the nearest client: RestClientV1_0 insurance/purchase.
        @POST("v1_0/equipment/purchase/")
        Flowable<ResponseBody> purchaseEquipment(@Body Map<String, Object> body);

        // Path guessed: no client confirms or reports not wearing the equipment.
        @POST("v1_0/equipment/no_wear/confirm/")
        Flowable<ResponseBody> confirmNoWear(@Body Map<String, Object> body);

        // Path guessed: as confirmNoWear.
        @POST("v1_0/equipment/no_wear/report/")
        Flowable<ResponseBody> reportNoWear(@Body Map<String, Object> body);

        @GET("v1_0/complaintInfo/")
        Flowable<ResponseBody> getComplaintInfo();

        @POST("v1_0/orderComplaint/add/")
        Flowable<ResponseBody> addOrderComplaint(@Body Map<String, Object> body);

        @POST("v1_0/dada/order/cancel/")
        Flowable<ResponseBody> cancelDadaOrder(@Body Map<String, Object> body);

        @POST("v1_0/jd/order/fetch_order_fail/")
        Flowable<ResponseBody> reportJdFetchFail(@Body Map<String, Object> body);

        @GET("v1_0/jd/order/fetch/fail_info/")
        Flowable<ResponseBody> getJdFetchFailInfo(@Query("user_id") int userId, @Query("order_id") long orderId);

        @GET("v1_0/urging_order_message/")
        Flowable<ResponseBody> urgeOrderMessage(@Query("order_id") long orderId, @Query("user_id") int userId);

        @POST("v1_0/delivery_failed/apply/")
        Flowable<ResponseBody> applyDeliveryFailed(@Body Map<String, Object> body);

        @GET("v1_0/dada/cancel_reason/list/")
        Flowable<ResponseBody> getCancelReasons(@Query("user_id") int userId, @Query("order_id") long orderId);

        // Path guessed from the nearest client: DeliveryApi commitArriveExceptionPhoto.
        @POST("v1_0/order/cancel/exception/photo/commit")
        Flowable<ResponseBody> uploadErrorPhotos(@Body Map<String, Object> body);

        @GET("v1_0/dada/comment/fetch")
        Flowable<ResponseBody> sendCommentSms(@Query("order_id") long orderId, @Query("template_id") int templateId);

        @GET("v1_0/dada/comment/template/fetch")
        Flowable<ResponseBody> getCommentTemplates(@Query("limit") int limit, @Query("page") int page);

        @GET("v1_0/dada/comment/price/fetch")
        Flowable<ResponseBody> getSmsPrice();

        @GET("v2_0/dada/cash/pay_card/info/")
        Flowable<ResponseBody> getCardInfo(@Query("userId") int userId);

        @GET("v1_0/transporter/wallet")
        Flowable<ResponseBody> fetchWalletInfo(@Query("transporterId") int transporterId);

        // Path guessed from the nearest client: jd/order_set/detail.
        @GET("v1_0/jd/order_set/list/")
        Flowable<ResponseBody> getJdOrderSet(@Query("merchant_id") int merchantId, @Query("need_detail") boolean needDetail);

        // Path guessed from the nearest client: arrive_shop.
        @GET("v1_0/transporter/arrive_shop/check/")
        Flowable<ResponseBody> checkStoreArrived(@Query("order_id") long orderId, @Query("help_buy") int helpBuy);

        @POST("v1_0/task/didFetched/")
        Flowable<ResponseBody> fetchOrder(@Body Map<String, Object> body);

        @POST("v1_0/task/pickupPhotos/upload")
        Flowable<ResponseBody> uploadPickupPhotos(@Body Map<String, Object> body);

        @POST("v1_0/task/purchasePhotos/upload")
        Flowable<ResponseBody> uploadPurchasePhotos(@Body Map<String, Object> body);

        // Path guessed from the nearest client: task/pickupPhotos/upload.
        @POST("v1_0/task/shelfPhotos/upload")
        Flowable<ResponseBody> uploadShelfPhotos(@Body Map<String, Object> body);

        @POST("v2_0/task/uploadReceiptUrl/")
        Flowable<ResponseBody> uploadReceiptUrl(@Body Map<String, Object> body);

        // Path guessed from the nearest client: dada/daily_selfie.
        @GET("v1_0/dada/daily_selfie/notice/")
        Flowable<ResponseBody> fetchNoticePhotoInfo(@Query("transporterId") int transporterId, @Query("background") boolean background);

        @POST("v1_0/transporterinfo/detail/")
        Flowable<ResponseBody> userDetail(@Body Map<String, Object> body);

        @GET("v2_0/dada/cash/bank/")
        Flowable<ResponseBody> getBankInfo(@Query("userId") int userId);

        @GET("v2_0/dada/cash/settlement/info/")
        Flowable<com.velvafen.basic.module.pojo.network.ApiResponse<String>> getSettlementDetail(@Query("userId") int userId, @Query("settleOrderId") long settleOrderId);

        @POST("v2_0/dada/account/deposit_to_balance/")
        Flowable<ResponseBody> depositToBalance(@Body Map<String, Object> body);

        @POST("v2_0/dada/cash/settlement/commit/")
        Flowable<ResponseBody> commitSettlement(@Body Map<String, Object> body);

        // Path guessed from the nearest client: dada/debt/repay/create.
        @POST("v2_0/dada/debt/deduct/")
        Flowable<ResponseBody> payDeduct(@Body Map<String, Object> body);

        // Path guessed from the nearest client: dada/deposit/charge/pay_type.
        @GET("v2_0/dada/pay/pay_ways/")
        Flowable<com.velvafen.basic.module.pojo.network.ApiResponse<java.util.List<com.velvafen.mobile.android.pojo.PayForItem>>> getPayWays(@Query("transporter_id") int transporterId, @Query("amount") String amount);

        @POST("v1_0/account/sendSMSCode/")
        Flowable<ResponseBody> sendSMSCode(@Body Map<String, Object> body);

        // Path guessed: no client reads the contract status.
        @GET("v1_0/transporter/contract/status/")
        Flowable<ResponseBody> getContractStatus();

        // Path guessed from the nearest client: task/shelfPhotos/upload (the sender's real name, same-city zone tasks).
        @POST("v1_0/task/sender/idcard/upload")
        Flowable<ResponseBody> uploadSenderIdInfo(@Body Map<String, Object> body);

        // Path guessed from the nearest client: task/sender/idcard/upload (the collected parcel's fee, same-city zone tasks).
        @POST("v1_0/task/parcel/fee/confirm")
        Flowable<ResponseBody> confirmOrderFee(@Body Map<String, Object> body);

        // Path guessed: no client names the zone parcel search (the send code of same-city zone tasks).
        @GET("v1_0/task/zone/express/search")
        Flowable<ResponseBody> searchZoneExpress(@Query("sendCode") String sendCode);

        // Path guessed: no client names a zone order's detail (same-city zone tasks).
        @GET("v1_0/task/zone/delivery/detail")
        Flowable<ResponseBody> getZoneDeliveryDetail(@Query("deliveryId") long deliveryId);

        // Path guessed: no client names the pay code of a zone order (QrCodeInfo, same-city zone tasks).
        @GET("v1_0/task/zone/pay/qrcode")
        Flowable<ResponseBody> getZoneOrderPayCode(@Query("deliveryId") long deliveryId);

        // Path guessed from the nearest client: task/zone/delivery/detail (the parcels of a zone task, same-city zone tasks).
        @GET("v1_0/task/zone/task/items")
        Flowable<ResponseBody> getZoneTaskItems(@Query("taskId") long taskId, @Query("deliveryStatus") int deliveryStatus);

        // Path guessed from the nearest client: task/zone/task/items (the batch that accepting a zone task takes on).
        @GET("v1_0/task/zone/batch/info")
        Flowable<ResponseBody> getZoneTaskBatch(@Query("taskId") long taskId);

        // Path guessed from the nearest client: task/zone/batch/info (accepting a zone task's batch).
        @POST("v1_0/task/zone/batch/accept")
        Flowable<ResponseBody> acceptZoneBatch(@Body Map<String, Object> body);

        // Path guessed from the nearest client: task/zone/task/items (the courier's zone tasks of one state, with both tabs' counts).
        @GET("v1_0/task/zone/list")
        Flowable<ResponseBody> getZoneTaskList(@Query("deliveryStatus") int deliveryStatus);

        // Path guessed from the nearest client: task/parcel/fee/confirm (the kinds, insurance rate and packing of collected parcels).
        @GET("v1_0/task/parcel/config")
        Flowable<ResponseBody> getParcelConfig();

        // Path guessed from the nearest client: task/parcel/fee/confirm (a collected parcel's recorded info).
        @GET("v1_0/task/parcel/info")
        Flowable<ResponseBody> getParcelInfo(@Query("deliveryId") long deliveryId);

        // Path guessed from the nearest client: task/parcel/fee/confirm (the parcel info sent, the fees answered).
        @POST("v1_0/task/parcel/info/submit")
        Flowable<ResponseBody> submitParcelInfo(@Body Map<String, Object> body);

        // Path guessed from the nearest client: the main LandApiService newda/order/list (the new-DA order records, a page after lastId).
        @GET("v1_0/newda/order/list/")
        Flowable<ResponseBody> getNewDaOrderList(@Query("pageSize") int pageSize, @Query("lastId") long lastId);
    }

    public interface RestClientDeliveryV1_0 {
        @GET("v1_0/order/exception/switch")
        ObservableWrapper<ExceptionReportStatus> exceptionReportStatus(@Query("orderId") long orderId);

        @GET("v1_0/transporter/feedback/baseinfo")
        ObservableWrapper<List<FeedbackFirstCategory>> feedbackCategories();

        @GET("v1_0/abnormal_delivery/order/detail")
        ObservableWrapper<AbnormalDeliveryResponse> abnormalDelivery(@Query("transporterId") int transporterId,
                                                                     @Query("transporterName") String transporterName,
                                                                     @Query("supplierId") long supplierId,
                                                                     @Query("orderId") long orderId);

        // Path guessed: no other client asks for an order's delivery-failed reasons; nearest is
        // delivery_failed/apply/.
        @GET("v1_0/delivery_failed/reasons/")
        ObservableWrapper<DeliveryFailedResp> queryDeliveryFailed(@Query("orderId") long orderId);

        @POST("v1_0/abnormal_delivery/info/submit")
        ObservableWrapper<String> submitAbnormalDelivery(@Body Map<String, Object> body);
    }

    /** In-shop order transfer: the code sent to the receiving courier, and the handover it confirms. */
    public interface RestClientInShopV1_0 {
        @POST("v1_0/send/transfer_code")
        ObservableWrapper<com.alibaba.fastjson.JSONObject> sendTransferCode(@Body Map<String, Object> body);

        @POST("v1_0/transfer/order")
        ObservableWrapper<String> transferOrder(@Body Map<String, Object> body);

        @GET("v1_0/list/transfer_transporters")
        ObservableWrapper<com.velvafen.mobile.android.pojo.TransferTransporterResponse> transferTransporters(
                @Query("transporterId") int transporterId, @Query("supplierId") long supplierId);
    }

    public interface RestClientCustomerService {
        // Path guessed: no client asks for the online service page; nearest is contact/kefu/popup.
        @GET("v1_0/contact/kefu/url")
        ObservableWrapper<String> customerServiceUrl(@Query("phone") String phone, @Query("source") int source,
                                                     @Query("orderId") String orderId);
    }

    public interface PayApi {
        @POST("v2_0/order/pay/status")
        Flowable<ResponseBody> queryPayStatus(@Body Map<String, Object> body);
    }

    public interface RestClient {
        @POST("v1_0/transporter/properties/update")
        ObservableWrapper<String> updateTransporterProperty(@Body Map<String, Object> body);

        @GET("v2_0/dada/cash/bank/branch/")
        ObservableWrapper<SubBranchResponse> getSubBranches(@Query("userId") int userId, @Query("provinceCode") int provinceCode,
                                                            @Query("cityCode") int cityCode, @Query("bankId") int bankId,
                                                            @Query("branchName") String branchName);
    }

    public interface AccountApi {
        @POST("v1_0/account/logout/")
        Flowable<ResponseBody> logout(@Body Map<String, Object> body);

        // Path guessed: no client reads the account status.
        @GET("v1_0/account/status/")
        Flowable<ResponseBody> getAccountStatus();
    }

    public interface UserApi {
        // The courier detail of RestClientV1_0.dadaDetai, asked with a query in place of a body.
        @GET("v1_0/transporterinfo/detail/")
        Flowable<ResponseBody> getUserInfo(@Query("userid") int userId);
    }

    public interface MessageApi {
        @GET("v1_0/dada/notice/status/")
        Flowable<ResponseBody> getMessageCount(@Query("userId") int userId);
    }

    public interface TransporterApi {
        // Path guessed: no other client names the new rider's training steps; nearest is the
        // transporter paths beside it.
        @GET("v1_0/transporter/training/process/")
        Flowable<ResponseBody> getTrainingProcess(@Query("transporter_id") int transporterId);

        // Path guessed after getTrainingProcess: the rookie orders left before the offline training
        // (TiroOrderInfo: all_rookie_order_count, rest_rookie_order_count, offline_training_url).
        @GET("v1_0/transporter/training/rookie_order/")
        Flowable<ResponseBody> getTiroOrderInfo(@Query("transporter_id") int transporterId);

        @GET("v1_0/transporter/check_app_white_list")
        Flowable<ResponseBody> checkWhiteList(@Query("transporter_id") int transporterId, @Query("auto_check") int autoCheck);

        @GET("v3_0/invitition/accept/")
        ObservableWrapper<String> submitInviteCode(@Query("userid") int userId, @Query("invite_code") String inviteCode,
                                                   @Query("uniqueId") String uniqueId, @Query("memoryId") String memoryId,
                                                   @Query("sdcardId") String sdcardId, @Query("systemId") String systemId,
                                                   @Query("deviceId") String deviceId, @Query("serialId") String serialId);
    }

    public interface EarningApi {
        @GET("v2_0/order/earning/detail/")
        ObservableWrapper<EarningDetailV2> getEarningDetail(@Query("orderid") long orderId, @Query("userid") int userId);
    }

    public interface SmsApi {
        @GET("v3_0/account/dadasendSMSCode")
        ObservableWrapper<String> sendSmsCode(@Query("phone") String phone, @Query("type") int type,
                                              @Query("channelType") int channelType);

        @GET("v2_0/account/sendVoiceSMSCode/")
        ObservableWrapper<String> sendVoiceCode(@Query("phone") String phone, @Query("type") int type);
    }

    public interface PushApi {
        @FormUrlEncoded
        @POST("v2_0/push/click/callback/")
        Flowable<ResponseBody> clickFeedback(@Field("pushId") String pushId);
    }

    public interface LocationApi {
        @POST("v1_0/transporterinfo/updateCoordinator/")
        Flowable<ResponseBody> updateCoordinator(@Body Map<String, Object> args);
    }

    private CommonApi commonApi;

    /** The startup data and the courier's profile that the older drawer reads. */
    public synchronized CommonApi getCommonApi() {
        if (commonApi == null) {
            commonApi = create(CommonApi.class, DadaApi.getApiHost());
        }
        return commonApi;
    }

    public interface CommonApi {
        // Paths guessed: no other client names the startup data or the courier's profile.
        @GET("v1_0/config/startup/")
        Flowable<ResponseBody> getStartupData();

        @GET("v1_0/transporter/profile/")
        Flowable<ResponseBody> getProfile(@Query("transporter_id") int transporterId);
    }

    private TaskListApi taskListApi;

    public synchronized TaskListApi getTaskListApi() {
        if (taskListApi == null) {
            taskListApi = create(TaskListApi.class, DadaApi.getApiHost());
        }
        return taskListApi;
    }

    public interface TaskListApi {
        // The main version's task list (TaskApiV3.getTaskList): userid, statusList, pageNumber,
        // pageSize and an optional latestOrderId. Version prefix guessed: TaskApiV3 goes through
        // its own host header, so v3_0 here follows the older clients' v1_0 naming.
        @GET("v3_0/task/list/")
        Flowable<ResponseBody> getTaskList(@retrofit2.http.QueryMap Map<String, Object> params);

        // The main version's TaskApiV3 lists of cancelled and of returning orders, paged by offset.
        @GET("v3_0/task/list/canceled/")
        Flowable<ResponseBody> getCanceledTasks(@Query("offset") int offset);

        @GET("v3_0/task/list/returned/")
        Flowable<ResponseBody> getReturnedTasks(@Query("offset") int offset);
    }

    private FeedbackApi feedbackApi;

    /** The courier's feedback on an order (an exception code with its text). */
    public synchronized FeedbackApi getFeedbackApi() {
        if (feedbackApi == null) {
            feedbackApi = create(FeedbackApi.class, DadaApi.getApiHost());
        }
        return feedbackApi;
    }

    private ServiceCenterApi serviceCenterApi;

    public synchronized ServiceCenterApi getServiceCenterApi() {
        if (serviceCenterApi == null) {
            serviceCenterApi = create(ServiceCenterApi.class, DadaApi.getApiHost());
        }
        return serviceCenterApi;
    }

    public interface ServiceCenterApi {
        // Path guessed after the main version's service-center/config/list: the service centre's
        // suggestion (operType, content); the subscriber reads the whole envelope.
        @POST("v1_0/service-center/feedback/submit")
        ObservableWrapper<ResponseBody> submitFeedback(@Body Map<String, Object> body);
    }

    public interface FeedbackApi {
        // Path guessed from the main version's transporter/feedback/add.
        @POST("v1_0/transporter/feedback/add/")
        Flowable<ResponseBody> addFeedback(@Body Map<String, Object> body);
    }

    private SimCardApi simCardApi;

    /** Whether the phone's SIM card is the courier's registered one (the express brand's orders ask for it). */
    public synchronized SimCardApi getSimCardApi() {
        if (simCardApi == null) {
            simCardApi = create(SimCardApi.class, DadaApi.getApiHost());
        }
        return simCardApi;
    }

    public interface SimCardApi {
        // Path guessed: no other client names the SIM card check.
        @POST("v1_0/jd/sim_card/verify_status/")
        ObservableWrapper<com.velvafen.mobile.android.pojo.JDSimCardVerifyStatusResult> verifySimCardStatus(@Body Map<String, Object> body);
    }

    private CollectionCodeApi collectionCodeApi;

    public synchronized CollectionCodeApi getCollectionCodeApi() {
        if (collectionCodeApi == null) {
            collectionCodeApi = create(CollectionCodeApi.class, DadaApi.getApiHost());
        }
        return collectionCodeApi;
    }

    /** The WeChat or Alipay code that the receiver scans to pay a cash-on-delivery order. */
    public interface CollectionCodeApi {
        // Path guessed: no other client names the collection code request.
        @POST("v2_0/order/pay/code")
        Flowable<ResponseBody> createCollectionCode(@Body Map<String, Object> body);

        // Path guessed: no other client names the code pay information.
        @POST("v2_0/order/pay/code_info")
        Flowable<ResponseBody> getCodePayInfo(@Body Map<String, Object> body);
    }

    private LandOrderApi landOrderApi;

    /** The land-delivery orders' API, on the land host as the main version's luodiv1 calls. */
    public synchronized LandOrderApi orderApi() {
        if (landOrderApi == null) {
            landOrderApi = create(LandOrderApi.class, web.urls.DadaApi.getExpHost());
        }
        return landOrderApi;
    }

    public interface LandOrderApi {
        // The main version's LandApiService.getNoContactCollectionOrderNum (luodiv1: v1_0).
        @GET("v1_0/noContact/collectionOrderNum")
        ObservableWrapper<com.velvafen.mobile.android.pojo.NoContactOrderNum> getNoContactOrderNum(@Query("jdType") int jdType,
                                                                                                @Query("supplierId") int supplierId);
    }

    /** Drops the clients built so far, so the next use builds them on the hosts now stored. */
    public static synchronized void reset() {
        instance = null;
    }
}
