/*
 * Declares the first group of courier-side server calls, in three shapes that the return types
 * show. Void methods return nothing, so any answer has to reach the caller some other way; many of
 * them take an Activity and a show flag. ResponseBody methods have the answer in hand when they
 * return. Flowable or ObservableWrapper methods give a stream that the caller subscribes to.
 * Several names exist in more than one shape, told apart only by their parameters. Two nested
 * holders, OperationListener and ToDetailOptions, carry extra state into the detail-screen calls.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.android.activity.protocol.UnAgreeProtocol;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.http.RestClientV1_0;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.ObservableWrapper;
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.view.DadaWebView;
import com.pelbeza.commons.progress.DialogProgress;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit.http.POST;

public interface IDadaApiV1 {
    /**
     * Interface fields are implicitly public static final, so these two codes are compile-time
     * constants copied into every caller; changing a value means recompiling the callers too.
     */
    public static final int VALIDATE_IDENTITY = 3;
    public static final int VALIDATE_NEW_MOBILE = 4;

    /**
     * Hands out the RestClientV1_0 client itself, so a caller can reach it without going through
     * the wrapped methods below.
     */
    RestClientV1_0 v1_0();

    /**
     * The Retrofit annotation gives this declaration its relative path; no other method in this
     * interface carries one.
     */
    @POST("/transporter/phone/validate/")
    void validateTransportPhone(String transporter_phone);

    void changeTransportPhone(Activity activity, String code, String password);

    void checkTransportOrder();

    /**
     * This is the only method in this interface that takes a ResponseCallback. The final on page
     * and status binds no implementer, because final on a parameter of an abstract method is not
     * part of its signature.
     */
    void pullTask(int transporterId, double lng, double lat, final int page, int pageSize, final int status, int cityId, int distance, ResponseCallback callback);

    void sendSMSCode(String mobile, Activity activity, boolean show);

    void logout(int transporterId, Activity activity, boolean show);

    /**
     * acceptOrderByOrderId and acceptAndFetchOrderByOrderId share one parameter list, so only the
     * method name chosen at a call site decides which one runs.
     */
    void acceptOrderByOrderId(Activity activity, int taskId, Order selectedOrder, double longitude, double latitude);

    void acceptAndFetchOrderByOrderId(Activity activity, int taskId, Order selectedOrder, double longitude, double latitude);

    Flowable<ResponseBody> acceptAndFetchSevenFresh(String deliveryIds, int transporterId, String code, int type, double longitude, double latitude);

    /**
     * cancelOrder comes in three forms: this void one taking a screen and a delivery-id list, and
     * two Flowable ones further down with other parameter lists. The compiler picks the form by
     * arity and argument types.
     */
    void cancelOrder(Activity activity, List<String> deliveryIds, int transporterId, long taskId);

    void acceptAssignOrder(Activity activity, int order_id, Order selectedOrder, double longitude, double latitude);

    Flowable<ResponseBody> rejectAssign(int transporterId, long taskId, long deliveryId, int reasonId, double longitude, double latitude);

    /**
     * Paired with the dadaDetail(int) below: this form returns nothing and takes the screen and a
     * show flag, while that one returns the ResponseBody to its caller.
     */
    void dadaDetail(int orderId, Activity activity, boolean show);

    /**
     * The allowance notice for the courier's city: an UpdateAllowceEvent carries the answer (its
     * "text", "-1" when there is none).
     */
    void updataAllowce(int transporterId, int cityId, Activity activity, boolean show);

    /**
     * Must have the whole answer by the time it returns, so the calling thread waits for it.
     */
    ResponseBody dadaDetail(int orderId);

    void contactSituation(long taskId);

    /**
     * deliveryIDS is one String here, unlike the List<String> of delivery ids taken by other
     * calls, so a caller has to join the ids itself.
     */
    Flowable<ResponseBody> submitInform(long courierID, long taskID, long informReasonID, String deliveryIDS, List<String> supportFiles);

    void fetchCityExpressList(Activity activity, Order order, int count);

    Flowable<ResponseBody> fetchCityExpressItem(long log_id, long deliveryId, String code);

    void refuseTakePhoto(int count, Activity activity, boolean show, int photo_check_key);

    ResponseBody closePush(int source);

    ResponseBody openPush(int source);

    void fetchOrder(Activity activity, Order selectedOrder, int fetchOrderCount, double longitude, double latitude);

    void noticeList(int pageIndex, int pageSize, int subtype);

    void noticeDetaliList(int pageIndex, int pageSize, int notice_id, int type);

    void noticeUpdate(int pageIndex, int pageSize, int notice_id);

    void noticeStatus(int subtype);

    void activityDetail(Activity activity, int activity_id, boolean showProgress);

    void activityShare(int activity_id, int transporterId);

    void codPayFinish(long order_id, Activity activity, boolean show);

    /**
     * ToDetailOptions here is the class nested in this interface, not the one in IDadaApiV4, which
     * has different fields; the two cannot be swapped.
     */
    void toDetailByOrderId(long orderId, int transporterId, Activity activity, DialogProgress dialog, ToDetailOptions options);

    Flowable<ResponseBody> getOrderDetailByFromOrder(long orderId, int transporterId);

    void orderCancleReasonList(long order_id, Activity activity, boolean show);

    ResponseBody orderCancle(long order_id, int cancelReasonId, int transporterId, List<String> deliveryIds);

    /**
     * addMyPhoto, getMyPhotoList and getArrivePayValue each come as a pair. One form returns the
     * answer, and the other takes an Activity and a show flag and returns nothing.
     */
    ResponseBody addMyPhoto(String form, int file_type, int type);

    void addMyPhoto(String form, int file_type, Activity activity, boolean show, int type);

    void getMyPhotoList(int type, Activity activity, boolean show, int isUpdate);

    ResponseBody getMyPhotoList(int type, int isUpdate);

    void refuseMaterialPhoto(int type, Activity activity, boolean show);

    ResponseBody addMaterialPhoto(String form, int type);

    void arrive(Activity activity, Order selectedOrder, int showNotLoanAlert, double longitude, double latitude, String content, boolean loadGoodsBefore);

    /**
     * The final modifiers have no effect on implementers. The reactive rejectAssignOrder below
     * takes the same int and long ids, without the screen or the arrive flag.
     */
    void rejectAssignOrder(final int deliveryId, final long taskId, final Activity activity, final boolean isArrive);

    Flowable<ResponseBody> rejectAssignOrder(int delivery_id, long id);

    /**
     * urgeOrderMessageSync and urgeOrderMessage take the same two ids and differ only in the
     * result: the Sync form returns the ResponseBody.
     */
    ResponseBody urgeOrderMessageSync(int transporterId, long deliveryId);

    void urgeOrderMessage(int transporterId, long deliveryId);

    void replyUrgeOrder(long taskId, int transporterId);

    void beforeFinishCommentCheck(long order_id);

    void commentFetch(long order_id, int check_task);

    void commentTemplateFetch(int good_or_bad, int category);

    void commentPriceFetch();

    void commentAllowCheck(long order_id);

    /**
     * tags goes over as one String, not a list, so the caller builds that text itself.
     */
    Flowable<ResponseBody> evaluation(int score, String content, int type, String tags, long order_id, long deliveryId);

    Flowable<ResponseBody> uploadNetworkCheckResult(long deliveryId, int task_id, String transporter_network);

    void dialogIndex(int deliveryId, final Activity activity);

    Flowable<ResponseBody> rejectSevenFresh(long delivery_id, int refuse_reason_id, String refuse_reason);

    ResponseBody uploadReplenishmentPhotos(long replenishmentId, List<String> deliveryIds);

    Flowable<ResponseBody> checkSendCode(long deliveryId, long replenishmentId, String sendCode);

    Flowable<ResponseBody> getReplenishmentDetails(long replenishmentId);

    Flowable<ResponseBody> completeReplenishment(long replenishmentId);

    Flowable<ResponseBody> getPromptInfo(long delivery_id);

    Flowable<ResponseBody> confirmCityExpressList(long log_id);

    Flowable<ResponseBody> carloadTransferConfirm(long log_id);

    Flowable<ResponseBody> carloadLuggageCheck(long log_id, List<String> goodsIDs);

    /**
     * Returns a ResponseBody where its carload neighbours return Flowable, so it is called and
     * awaited directly, not subscribed to.
     */
    ResponseBody carloadLuggageFetch(long log_id, List<String> goodsIDs, List<String> fetchLabels);

    Flowable<ResponseBody> confirmCityExpressItem(long log_id, long transporterId);

    Flowable<ResponseBody> getTransporterDetails(int transporterId);

    Flowable<ResponseBody> getCarloadList(long type, int transporterId);

    Flowable<ResponseBody> confirmCarloadStick(long log_id, long deliveryId);

    Flowable<ResponseBody> checkMonitorUrl();

    Flowable<ResponseBody> getScreenAds(long network, String width, int tried_times, int type);

    Flowable<ResponseBody> getConfirmDetails(long log_id);

    Flowable<ResponseBody> getFetchDetails(long delivery_id);

    Flowable<ResponseBody> deleteCarloadItem(long log_id, String delivery_ids);

    Flowable<ResponseBody> checkFetchTime(long delivery_id);

    Flowable<ResponseBody> checkReplenishmentPosition(long replenishmentId, String position);

    void getArrivePayValue(long order_id, Activity activity, boolean show);

    Flowable<ResponseBody> getArrivePayValue(long order_id);

    Flowable<ResponseBody> getFeedbackBaseInfo();

    Flowable<ResponseBody> uploadFeedback(int transporterId, long deliveryId, int type, String content);

    Flowable<ResponseBody> bindOrders(long transporterId, List<String> order_ids, int payType, Map<String, Integer> transporterId1);

    Flowable<ResponseBody> getAfterServiceFetchDetails(long delivery_id);

    Flowable<ResponseBody> getTrainingSuggest(long delivery_id);

    Flowable<ResponseBody> getMyTaskWaitDoneNum();

    Flowable<ResponseBody> setSms(int order_id, boolean time, int date);

    Flowable<ResponseBody> smsList(int order_id);

    Flowable<ResponseBody> autoInsurance(int order_id, boolean time);

    Flowable<ResponseBody> applyCantDeliver(int order_id, long time, int activity);

    Flowable<ResponseBody> applyOrderTimeLimitProtect(int order_id, long time);

    /**
     * The list items are UnAgreeProtocol.UnAgreeChild objects, even though the parameter is named
     * time.
     */
    Flowable<ResponseBody> agreeProtocol(int order_id, List<UnAgreeProtocol.UnAgreeChild> time);

    Flowable<ResponseBody> checkAgreeProtocol(int order_id);

    Flowable<ResponseBody> checkDeliveryOrder(long order_id, long time);

    Flowable<ResponseBody> getRejectSevenFreshReasons();

    Flowable<ResponseBody> getSevenFreshDetail(long order_id, int time, String date);

    Flowable<ResponseBody> getOrderSetDetail(int order_id, String time);

    Flowable<ResponseBody> commitOrderSet(int order_id, String parseString1, double parseDouble, double shopId);

    Flowable<ResponseBody> getCarloadTransferDetail(long carloadId);

    Flowable<ResponseBody> getInsuranceCard();

    Flowable<ResponseBody> resendParcelCode(long parcelId);

    void uploadTransporterAvatar(String avatarPath, DadaWebView webView);

    Flowable<ResponseBody> uploadReceiptUrl(long orderId, long deliveryId, List<String> fetchLabels);

    Flowable<ResponseBody> checkCarloadNumberValid(long orderId, String deliveryId, int carload);

    Flowable<ResponseBody> getBanner(int status);

    /**
     * The two getSelfieStatus overloads differ only in their second parameter, a long order id or
     * a boolean, which is how the compiler tells them apart.
     */
    Flowable<ResponseBody> getSelfieStatus(int status, long orderId);

    Flowable<ResponseBody> getSelfieStatus(int status, boolean backGround);

    void insurancePurchase(long order_id, Activity activity);

    void getCashRule(Activity activity, boolean show);

    void getComplaintInfo(Activity activity, boolean show);

    void submitComplaintInfo(Activity activity, long order_id, int reasonId, String content, boolean show);

    void getDaoJiaOrderFetchErrors(int transporterId, long order_id, Activity activity, boolean show);

    void submitDaoJiaOrderFetchErrors(int transporterId, long order_id, String errors, Activity activity, boolean show);

    /** The reasons a courier can give to complain about a shop's picking (posts an AbnormalReasonsEvent). */
    void complainPickReasons(long order_id, Activity activity, boolean show);

    /** Files a picking complaint (posts a ComplainSubmitEvent of action 1). */
    void pickComplainSubmit(long order_id, int transporterId, int reasonId, Activity activity, boolean show);

    /**
     * Gives the ApiFactory.DadaApiV1 object itself, next to the wrapped reactive calls that
     * follow.
     */
    ApiFactory.DadaApiV1 getApi();

    Flowable<ResponseBody> orderAccept(int transporterId, long orderId);

    Flowable<ResponseBody> orderAcceptAndFetch(int transporterId, long orderId);

    Flowable<ResponseBody> acceptOrder(int transporterId, long orderId);

    Flowable<ResponseBody> confirmAssignOrder(int transporterId, long orderId);

    Flowable<ResponseBody> checkStoreArrived(long orderId);

    Flowable<ResponseBody> checkHelpBuyArrived(long orderId);

    Flowable<ResponseBody> transporterTakeOrder(long orderId);

    Flowable<ResponseBody> orderMarkFetch(long orderId);

    Flowable<ResponseBody> getRedeliverTimes(long orderId);

    /**
     * Returns an ObservableWrapper<String> rather than a Flowable, as uploadOrderFeedback and
     * submitCantDeliverReason also do. The redeliver day and hour go over as strings.
     */
    ObservableWrapper<String> reportDeliveryFailed(int transporterId, long orderId, int reasonId, String redeliverDay, String redeliverHour);

    Flowable<ResponseBody> checkChangePhone();

    Flowable<ResponseBody> changePhone(String code, String phone);

    Flowable<ResponseBody> verifyCode(String code);

    Flowable<ResponseBody> getMyPhotos(int transporterId, int type);

    Flowable<ResponseBody> reuploadPhoto(String url, int type);

    Flowable<ResponseBody> uploadUserPhoto(String url, int transporterId);

    Flowable<ResponseBody> uploadActionPhoto(String url, int action);

    Flowable<ResponseBody> getPhotoResult(int transporterId, int type);

    Flowable<ResponseBody> purchaseEquipment();

    Flowable<ResponseBody> getComplaintReasons();

    /**
     * reasonId is a boxed Integer, so unlike the int reason ids elsewhere it can be passed as
     * null.
     */
    Flowable<ResponseBody> submitComplaint(long orderId, Integer reasonId, String content);

    Flowable<ResponseBody> uploadErrorPhotos(long orderId, int reasonId, int transporterId, List<String> urls);

    Flowable<ResponseBody> getCardInfo();

    Flowable<ResponseBody> fetchWalletInfo(int transporterId);

    Flowable<ResponseBody> verifyParcelCode(int transporterId, long orderId, String code);

    Flowable<ResponseBody> getJdOrderSet(int merchantId, boolean needDetail);

    Flowable<ResponseBody> sendCommentSms(long orderId, int templateId);

    Flowable<ResponseBody> getCommentTemplates(int limit, int page);

    Flowable<ResponseBody> getSmsPrice();

    /**
     * getCancelReasons is overloaded with and without the transporter id.
     */
    Flowable<ResponseBody> getCancelReasons(int transporterId, long orderId);

    Flowable<ResponseBody> getCancelReasons(long orderId);

    /** The reactive form of orderCancle, with the same keys. */
    Flowable<ResponseBody> cancelOrder(long orderId, int cancelReasonId, int transporterId, List<String> imgUrl);

    ObservableWrapper<String> uploadOrderFeedback(int transporterId, long orderId, int feedbackId, String content);

    Flowable<ResponseBody> uploadFetchPhotos(long orderId, List<String> urls, List<String> jdOrderNos);

    Flowable<ResponseBody> submitShelfPhotos(long orderId, List<String> urls);

    Flowable<ResponseBody> bindJdPackages(long orderId, List<String> jdOrderNos, int isScanCode, Map<String, Integer> scanStatus);

    /**
     * fetchNoticePhotoInfo and getNoticePhotoInfo have the same parameters and the same result
     * type.
     */
    ObservableWrapper<NoticePhotoInfo> fetchNoticePhotoInfo(int transporterId, boolean background);

    Flowable<ResponseBody> pickUpMoonReplenishment(long orderId);

    /** Cancels a home-delivery order whose fetch failed, with the fail code of the chosen reason. */
    Flowable<ResponseBody> cancelOrder(int transporterId, long orderId, String failInfoCode);

    // The names below are the forms the other copies of the screens call; each serves the same
    // endpoint as the call it delegates to.
    ObservableWrapper<String> submitCantDeliverReason(int transporterId, long orderId, int reasonId, String redeliverDay, String redeliverHour);

    /** The fetch-fail reasons of a home-delivery order. */
    Flowable<ResponseBody> getAbnormalReasons(int transporterId, long orderId);

    /**
     * Takes the same three parameters, in the same order, as the three-argument cancelOrder above.
     */
    Flowable<ResponseBody> cancelJdOrder(int transporterId, long orderId, String failInfoCode);

    Flowable<ResponseBody> reportErrorPhotos(long orderId, int reasonId, int transporterId, List<String> urls);

    Flowable<ResponseBody> checkParcelCode(int transporterId, long orderId, String code);

    ObservableWrapper<NoticePhotoInfo> getNoticePhotoInfo(int transporterId, boolean background);

    Flowable<ResponseBody> verifyIdentity(String code);

    /** The server's copy of an urged order's message. */
    Flowable<ResponseBody> fetchUrgeOrder(int transporterId, long orderId);

    /**
     * Opens the order's detail screen, as toDetailByOrderId does; the listener's event goes along
     * as the detail options' order event.
     */
    void getOrderDetail(long orderId, int transporterId, Activity activity, int source, OperationListener listener);

    /**
     * Takes exactly the same parameters as getOrderDetail above.
     */
    void openOrderDetail(long orderId, int transporterId, Activity activity, int source, OperationListener listener);

    /**
     * A mutable holder for one OrderOperationEvent. A class nested in an interface is implicitly
     * public and static, so it is created on its own with no outer instance. getEvent gives null
     * until setEvent has been called.
     */
    class OperationListener {
        private OrderOperationEvent event;

        public OrderOperationEvent getEvent() {
            return event;
        }

        public void setEvent(OrderOperationEvent event) {
            this.event = event;
        }
    }

    /**
     * An option bag for toDetailByOrderId, built by chaining, e.g. new
     * ToDetailOptions().withContinueScan(true).withOrderEvent(e). Fields that are never set keep
     * the Java defaults: false for both booleans and null for the string and the event. The
     * explicit false on startScenceRecommend is the same as the default.
     */
    class ToDetailOptions {
        public boolean continueScan;
        public boolean startScenceRecommend = false;
        public String taskOverTimeAllowace;
        public OrderOperationEvent event;

        /**
         * Each with method changes this object and returns it rather than a copy, so every holder
         * of a shared instance sees the change.
         */
        public ToDetailOptions withContinueScan(boolean continueScan) {
            this.continueScan = continueScan;
            return this;
        }

        public ToDetailOptions withStartRecommend(boolean startScenceRecommend) {
            this.startScenceRecommend = startScenceRecommend;
            return this;
        }

        public ToDetailOptions withTaskOverTimeAllowace(String taskOverTimeAllowace) {
            this.taskOverTimeAllowace = taskOverTimeAllowace;
            return this;
        }

        public ToDetailOptions withOrderEvent(OrderOperationEvent event) {
            this.event = event;
            return this;
        }
    }

    /** One page of balance records; the answer comes as a RecordListEvent. */
    void recordList(int userId, int startTime, long endTime, int pageNumber, int pageSize, Activity activity, boolean showDefaultInfo);

    /** The banks a card can be of; the answer comes as a BankEvent with action 3. */
    void bankList(Activity activity, boolean showDefaultInfo);

    /** Checks the SMS code of a phone; posts an SMSCodeEvent of type 3. */
    void verifySMSCode(String phone, String code, Activity activity, boolean show);

    /** Sets a new password, proven by an SMS code or the old password's hash (type); posts a ResetPassEvent. */
    void resetPassword(String phone, String code, int type, String password, Activity activity, boolean show);
}
