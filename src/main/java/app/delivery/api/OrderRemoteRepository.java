/*
 * Implements the task operation API by turning caller arguments into request parameters and
 * handing them to remote services, returning the Flowable or RequestBuilder for the caller to
 * subscribe to or execute. Most calls go through the injected DeliveryApi; others get a service
 * from the ApiContainer singleton or ExceptionApiFactory at call time, and one uses the injected
 * InsuranceApi. A few methods run the request themselves: startOrderFlow posts a notice event on
 * success, while acceptOrderWithOptions and confirmOrder fetch an order, bring a locally stored
 * photo record in line with the order status, then open a detail page. fetchOrderListByStatus
 * keeps paging state in a tracker shared across its calls.
 */
package app.delivery.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.event.ServiceNoticeEvent;
import com.velvafen.mobile.delivery.newprocess.MainProcessManager;
import com.velvafen.mobile.delivery.pojo.FirstAcceptOrderTrainingInfo;
import com.velvafen.mobile.delivery.pojo.LocalPhoto;
import com.velvafen.mobile.delivery.pojo.ScreenAd;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderDetailAdditionalParams;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.Flowable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.database.DbHelper;
import app.mvp.BaseView;
import app.order.status.DetailPageGate;
import app.common.permission.WorkModeUtils;
import app.config.ConfigKeys;
import app.delivery.transfer.UpdateTimeTracker;
import org.greenrobot.eventbus.EventBus;
import app.exception.report.ExceptionApiFactory;
import app.executor.TaskExecutor;
import app.navigation.RouteNavigator;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.RequestBuilder;
import app.net.subscriber.RxHelper;
import app.net.api.ApiContainer;
import app.order.barcode.OrderErrorHandler;
import app.order.detail.hint.ExceptionScanLauncher;
import app.util3.AppContextHolder;
import app.util3.EventParams;

/**
 * Repository implementation for order operations using remote API.
 * Handles order fetching, acceptance, and management through network calls.
 */
public class OrderRemoteRepository implements TaskOperationApi {

    /**
     * Injected service behind most calls here; methods that need other endpoints ask ApiContainer
     * for a service at call time instead.
     */
    public DeliveryApi apiService;
    /**
     * Used only by fetchInsuranceCard.
     */
    public InsuranceApi localService;
    /**
     * startOrderFlow and the sendActionEvent helper in acceptOrderWithOptions post on this bus.
     */
    public EventBus eventBus;
    /**
     * Per-instance paging state for fetchOrderListByStatus, so successive pages requested through
     * the same repository share one last-update time; a first-page request resets it.
     */
    public UpdateTimeTracker pageTracker = new UpdateTimeTracker();

    /**
     * Constructor for OrderRemoteRepository.
     *
     * @param apiService   The API service for network operations
     * @param localService The service for insurance operations
     */
    public OrderRemoteRepository(DeliveryApi apiService, InsuranceApi localService) {
        this.apiService = apiService;
        this.localService = localService;
        // Taken from the default bus rather than passed in like the two services.
        eventBus = EventBus.getDefault();
    }

    /**
     * Sends userId, categoryId and msgId to closeNotice and runs the request itself, bound to the
     * view's auto-dispose scope so it ends with the view; retryAndShowDialog is applied with false
     * as its second argument.
     */
    @Override
    public void startOrderFlow(int userId, int categoryId, int msgId, BaseView view) {
        apiService.closeNotice(EventParams.of("userId", userId).put("categoryId", categoryId).put("msgId", msgId).getParams())
                .compose(RxHelper.retryAndShowDialog(view,false))
                .as(view.bindAutoDisposable())
                .subscribe(new LegacyApiSubscriber<ResponseBody>() {

                    // Left empty, as is onError below, so a failed request shows no toast and
                    // posts no event; only success has an effect.
                    @Override
                    public void showErrorToast(BaseException e) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // Built only after success, carrying action 4, status 1, the server
                        // response and the caller's categoryId so listeners can tell which
                        // category the request covered.
                        ServiceNoticeEvent event = new ServiceNoticeEvent();
                        event.setAction(4);
                        event.setStatus(1);
                        event.setBody(responseBody);
                        event.setCategoryId(categoryId);
                        eventBus.post(event);
                    }
                });
    }

    @Override
    public RequestBuilder<FirstAcceptOrderTrainingInfo> getFirstAcceptTraining(long orderId) {
        // Uses the current transporter's user id rather than one supplied by the caller.
        return ApiContainer.getInstance().getApiService().getTrainingSuggest(orderId, Transporter.getUserId());
    }

    @Override
    public RequestBuilder<ScreenAd> getScreenAd(long cityId, String adType, int width, int height) {
        // The platform argument is fixed to "android"; the other four pass through unchanged.
        return ApiContainer.getInstance().getApiService().getScreenAds(cityId, adType, width, height, "android");
    }

    @Override
    public Flowable<ResponseBody> fetchSettings(int transporterId) {
        return apiService.getFrontpageSetting(transporterId);
    }

    @Override
    public Flowable<ResponseBody> fetchOrderDetailByTask(int taskId, long userId, String orderId) {
        // The three arguments map, in order, to user_id, order_id and fail_info_code and go to
        // reportJdFetchFail.
        Map<String, Object> params = EventParams.create()
                .put("user_id", taskId)
                .put("order_id", userId)
                .put("fail_info_code", orderId)
                .getParams();
        return apiService.reportJdFetchFail(params);
    }

    @Override
    public Flowable<ResponseBody> fetchOrdersByIds(long orderId, int transporterId, int feedbackId, List<String> referrals) {
        // Builds order_id, cancel_reason_id, user_id and img_url from the four arguments in order
        // and sends them to cancelDadaOrder.
        EventParams params = EventParams.of("order_id", orderId)
                .put("cancel_reason_id", transporterId)
                .put("user_id", feedbackId)
                .put("img_url", referrals);
        return apiService.cancelDadaOrder(params.getParams());
    }

    @Override
    public Flowable<ResponseBody> fetchAcceptDialog(int orderId, boolean warmMinute, int drawerItem) {
        // The boolean is sent as isOpen 1 or 0, for example true gives isOpen=1, alongside
        // transporterId and curSmsId.
        Map<String, Object> params = EventParams.of("transporterId", orderId)
                .put("isOpen", warmMinute ? 1 : 0)
                .put("curSmsId", drawerItem)
                .getParams();
        return apiService.setCommentSms(params);
    }

    @Override
    public Flowable<ResponseBody> fetchHomeInfo() {
        // The only parameter is the current transporter's user id, sent to logout.
        Map<String, Object> params = EventParams.of("userid", Transporter.getUserId()).getParams();
        return apiService.logout(params);
    }

    @Override
    public Flowable<ResponseBody> fetchOrderListByStatus(int userId, String rocketAdapter, int exception, int long_orrther_id, long weatherLabelInfo) {
        // Builds the page request from userid, statusList, pageNumber (taken from exception) and
        // pageSize (taken from long_orrther_id).
        EventParams params = EventParams.create()
                .put("userid", userId)
                .put("statusList", rocketAdapter)
                .put("pageNumber", exception)
                .put("pageSize", long_orrther_id);
        // -1 means no anchor order, so latestOrderId is left out; any other value, including 0, is
        // sent.
        if (weatherLabelInfo != -1L) {
            params.put("latestOrderId", weatherLabelInfo);
        }
        // First page starts over, so the last seen update time is cleared
        if (exception == 1) {
            pageTracker.resetUpdateTime();
        }
        // Sent only when the tracker holds a positive time; for example pageNumber 2 with
        // weatherLabelInfo -1 and a stored time sends latestUpdateTime but no latestOrderId.
        if (pageTracker.getUpdateTime() > 0L) {
            params.put("latestUpdateTime", pageTracker.getUpdateTime());
        }
        // The grayscale flag is read again on every call, with true passed in.
        params.put("listV2Gray", GrayscaleUtil.isOrderDetailListV2Gray(true));
        // The request is handed to the tracker, and the Flowable it returns, not the raw request,
        // goes back to the caller; the same tracker supplies latestUpdateTime above.
        return pageTracker.trackUpdateTime(apiService.getAcceptAuth(params.getParams()));
    }

    @Override
    public Flowable<ResponseBody> fetchOrderStatus(long orderId, int complaintId, String info) {
        // Goes to addOrderComplaint on the ApiContainer service, not the injected one.
        EventParams params = EventParams.of("orderId", orderId).put("complaintId", complaintId).put("info", info);
        return ApiContainer.getInstance().getApiService().addOrderComplaint(params.getParams());
    }

    @Override
    public Flowable<ResponseBody> fetchNoticeByCode(String code, String transporterId) {
        // Sent to changePhone: the second argument is used as phone, and transporter_id comes from
        // the current user.
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("phone", transporterId);
        params.put("transporter_id", Transporter.getUserId());
        return apiService.changePhone(params);
    }

    @Override
    public Flowable<ResponseBody> fetchTaskByNumber(String id) {
        // The argument is sent as url together with the current user id to uploadAvatar.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", Transporter.getUserId());
        params.put("url", id);
        return apiService.uploadAvatar(params);
    }

    /**
     * Fetches an order's detail, brings the stored photo in line with its status, then opens the
     * detail screen. It does nothing unless the activity is also a BaseView, which both execute
     * and the progress subscriber take.
     */
    @Override
    public void acceptOrderWithOptions(long orderId, int type, Activity activity, int refreshCode, final OperationOptions operationOptions, int jdNetwork) {
        if (!(activity instanceof BaseView)) {
            return;
        }

        final long localOrderId = orderId;
        final OperationOptions options = operationOptions;
        final int jdType = jdNetwork;

        BaseView appCompatActivity = (BaseView) activity;
        boolean featureAllowed = GrayscaleUtil.isNewProcessEnabled();
        // Weak so the pending request does not keep the activity alive; get() may return null if
        // the activity has been collected before the response arrives.
        final WeakReference<Activity> weakHostRef = new WeakReference(activity);

        // When the detail-page gate allows it, the V2 client is used and also receives the
        // always-available grayscale flag; otherwise the legacy service gets the same order id,
        // type, current work mode and new-process flag.
        RequestBuilder request = DetailPageGate.isFeatureAllowed() ?
                ApiContainer.getInstance().getRestClientDeliveryV2_0().getOrderDetail(localOrderId, type, WorkModeUtils.getCurrentWorkMode(), featureAllowed, GrayscaleUtil.isAlwaysAvailable())
                : ApiContainer.getInstance().getApiService().getOrderDetail(localOrderId, type, WorkModeUtils.getCurrentWorkMode(), featureAllowed);
        // refreshCode is passed as the retry count.
        request.setRetryCount(refreshCode)
                .execute(appCompatActivity, new DadaProgressSubscriber<Order>(appCompatActivity) {

                    @Override
                    public void onDadaSuccess(Order order) {
                        // A null order still posts the caller's event before the network toast, so
                        // the event is posted on every outcome.
                        if (order == null) {
                            sendActionEvent();
                            DDToast.showShort(AppContextHolder.Companion.getContext().getString(R.string.network_anomaly_message));
                        } else {
                            if (options != null) {
                                // A non-empty remark overwrites the order's over-time allowance
                                // text.
                                if (!TextUtils.isEmpty(options.remark))
                                    order.setTask_order_over_time_allowance(options.remark);
                                if (options.silent) {
                                }
                            }
                            // Statuses 2 and 3 attach a stored photo path when one exists; 4 and 5
                            // drop the stored photo; any other status leaves the path as the
                            // server sent it.
                            switch (order.getOrder_status()) {
                                case 2:
                                case 3:
                                    LocalPhoto localPhoto = DbHelper.getLocalPhoto(order.getId());
                                    if (localPhoto != null && !TextUtils.isEmpty(localPhoto.getFilePath())) {
                                        order.setPhotoFilePath(localPhoto.getFilePath());
                                    }
                                    break;
                                case 4:
                                case 5:
                                    // The database delete runs on the executor, off the callback
                                    // thread; a failure is printed and logged under code 1102023
                                    // and does not stop routing.
                                    TaskExecutor.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                DbHelper.getDbUtils().deleteById(LocalPhoto.class, order.getId());
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                                AppLogSender.sendLogNew(1102023, EventParams.create().put("error", "DadaApiV1Service.toDetailByOrderId:" + e1.getMessage()).getParams());
                                            }
                                        }
                                    });
                                    // Cleared at once, without waiting for the background delete,
                                    // so the page opens with no photo path.
                                    order.setPhotoFilePath(null);
                                    break;
                            }
                            // Zero means no override; a non-zero jdNetwork replaces the order's jd
                            // type.
                            if (jdType != 0) {
                                order.setJd_type(jdType);
                            }
                            // With options, the order is routed with options.type and extra params
                            // carrying FLAG_ACTIVITY_CLEAR_TOP; without options, it goes to the
                            // order page with the same flag.
                            if (options != null) {
                                ExceptionScanLauncher.route(weakHostRef.get(), null, null, order, options.type, new OrderDetailAdditionalParams(Integer.valueOf(Intent.FLAG_ACTIVITY_CLEAR_TOP), null, null, null, null));
                            } else {
                                ExceptionScanLauncher.routeToOrder(weakHostRef.get(), order, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                            // Posted after routing has been started.
                            sendActionEvent();
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        // Posted first, so the event goes out even if the error handling below
                        // throws.
                        sendActionEvent();
                        // A stub order carrying only the requested id lets the error handler act
                        // on that order; if the handler returns false, the default failure
                        // handling runs.
                        Order parseOrder = new Order();
                        parseOrder.setId(localOrderId);
                        if (!OrderErrorHandler.get().handleApiError(weakHostRef.get(), response, parseOrder, null)) {
                            super.onDadaFailure(response);
                        }
                        // Runs after either branch, with the response's error code.
                        MainProcessManager.Companion.getInstance().showDemotionDialog(response.getErrorCode(), null);
                    }

                    // Posts options.event when both are set; each outcome above calls this once.
                    public final void sendActionEvent() {
                        if (options != null && options.event != null) {
                            eventBus.post(options.event);
                        }
                    }
                });
    }

    @Override
    public Flowable<ResponseBody> fetchCurrentTasks() {
        // Checks the signed-in transporter's current orders through the ApiContainer service.
        return ApiContainer.getInstance().getApiService().getCheckTransporterOrder(Transporter.getUserId());
    }

    @Override
    public RequestBuilder<String> fetchOrderSign(long userId) {
        // The argument is sent as order_id to sendFinishVoiceCode.
        Map<String, Object> params = EventParams.create().put("order_id", userId).getParams();
        return apiService.sendFinishVoiceCode(params);
    }

    /**
     * Loads a final-state order and opens its page. Like acceptOrderWithOptions it does nothing
     * unless the context is a BaseView, but it posts no event and keeps the subscriber's default
     * failure handling.
     */
    @Override
    public void confirmOrder(long orderId, int orderType, Activity context, int refreshCode, boolean isFromMsg) {
        if (!(context instanceof BaseView)) {
            return;
        }
        final boolean fromMessage = isFromMsg;
        BaseView appCompatActivity = (BaseView) context;
        // The same detail-page gate picks the task API or the legacy service; both take only the
        // order id.
        RequestBuilder request = DetailPageGate.isFeatureAllowed() ?
                ApiContainer.getInstance().getTaskApi().getFinalStateOrder(orderId)
                : ApiContainer.getInstance().getApiService().getFinalStateOrder(orderId);
        request.setRetryCount(refreshCode)
                .execute(appCompatActivity, new DadaProgressSubscriber<FinalStateOrder>(appCompatActivity) {
                    @Override
                    public void onDadaSuccess(FinalStateOrder finalStateOrder) {
                        if (finalStateOrder == null) {
                            DDToast.showShort(AppContextHolder.Companion.getContext().getString(R.string.network_anomaly_message));
                        } else {
                            // Only statuses 4 and 5 touch the stored photo: the delete runs in the
                            // background and the path is cleared right away.
                            if (finalStateOrder.getOrder_status() == 4 || finalStateOrder.getOrder_status() == 5) {
                                TaskExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            DbHelper.getDbUtils().deleteById(LocalPhoto.class, finalStateOrder.getId());
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                            AppLogSender.sendLogNew(1102023, EventParams.create().put("error", "DadaApiV1Service.toFinalStateOrderDetailByOrderId:" + e1.getMessage()).getParams());
                                        }
                                    }
                                });
                                finalStateOrder.setPhotoFilePath(null);
                            }
                            // Opening from a message passes -1 as the flag; otherwise
                            // FLAG_ACTIVITY_CLEAR_TOP is used.
                            if (fromMessage) {
                                RouteNavigator.openFinalStateOrder(context, finalStateOrder, -1);
                            } else {
                                RouteNavigator.openFinalStateOrder(context, finalStateOrder, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                        }
                    }
                });
    }

    @Override
    public Flowable<ResponseBody> fetchOrderByCode(String orderId) {
        // Sent to validatePhone as code plus the current user's transporter_id.
        Map<String, Object> params = new HashMap<>();
        params.put("code", orderId);
        params.put("transporter_id", Transporter.getUserId());
        return apiService.validatePhone(params);
    }

    @Override
    public Flowable<ResponseBody> fetchAcceptStatus(int userId, long acceptType) {
        // With the new batch API switched on, the two values go as a transporterId and orderId map
        // to the ApiContainer's new service; otherwise they go as two arguments to the injected
        // service.
        if (ConfigKeys.isNewBatchApiOpen()) {
            HashMap<String, Object> params = EventParams.of("transporterId", userId).put("orderId", acceptType).getParams();
            return ApiContainer.getInstance().getNewApiService().rejectAppointOrder(params);
        }
        return apiService.rejectAppointOrder(userId, acceptType);
    }

    @Override
    public Flowable<ResponseBody> fetchCountByType(int orderCount, int aiStatus) {
        return apiService.getCommentTemplates(orderCount, aiStatus);
    }

    @Override
    public Flowable<ResponseBody> fetchEntryConfig(int status) {
        return ApiContainer.getInstance().getApiService().getNoticeStatus(status);
    }

    public RequestBuilder<String> submitFeedback(int feedbackId, long version_code, int user_equiment_number, String feedbackType) {
        // The arguments map in order to transporterId, orderId, feedbackId and feedbackInfo for
        // addTransporterFeedback.
        Map<String, Object> params = EventParams.of("transporterId", feedbackId)
                .put("orderId", version_code)
                .put("feedbackId", user_equiment_number)
                .put("feedbackInfo", feedbackType)
                .getParams();
        return apiService.addTransporterFeedback(params);
    }

    @Override
    public Flowable<ResponseBody> fetchPickupCode(int user_equiment_number, long authData) {
        // Both arguments pass straight to getJdFetchFailInfo in the same order.
        return apiService.getJdFetchFailInfo(user_equiment_number, authData);
    }

    @Override
    public Flowable<ResponseBody> fetchTodayStats() {
        return ApiContainer.getInstance().getApiService().getComplaintInfo();
    }

    @Override
    public RequestBuilder<Boolean> checkFeatureEnabled() {
        return apiService.getPositionPrompt();
    }

    @Override
    public Flowable<ResponseBody> fetchRouteInfo(int userId) {
        return apiService.getDailySelfie(userId);
    }

    @Override
    public Flowable<ResponseBody> fetchOrderRemark(long orderId) {
        // Cancel reasons come from the ApiContainer service, keyed by the order id.
        return ApiContainer.getInstance().getApiService().getCancelReasonList(orderId);
    }

    @Override
    public Flowable<ResponseBody> fetchBanners() {
        return apiService.getCommentPrice();
    }

    @Override
    public RequestBuilder<InsuranceCard> fetchInsuranceCard() {
        // The only call served by localService.
        return localService.getInsuranceActivity();
    }

    @Override
    public Flowable<ResponseBody> fetchOrderTracking(long orderId, int urlWithOrderId) {
        return apiService.fetchComment(orderId, urlWithOrderId);
    }

    @Override
    public Flowable<ResponseBody> fetchSupplierOrders(int taskId, long orderId) {
        // orderId is passed first and taskId second.
        return apiService.getUrgingOrderMessage(orderId, taskId);
    }

    @Override
    public RequestBuilder<String> submitOrderFeedback(int userId, long orderId, int reasonId, String redeliverDate, String redeliverTimeRange) {
        // Built from order_id, reason_id, user_id and the two redeliver fields, and sent through
        // ExceptionApiFactory's provider rather than either injected service.
        HashMap<String, Object> params = EventParams.of("order_id", orderId).put("reason_id", reasonId).put("user_id", userId).put("redeliver_date", redeliverDate).put("redeliver_time_range", redeliverTimeRange).getParams();
        return ExceptionApiFactory.getProvider().queryRiderPage(params);
    }

    @Override
    public Flowable<ResponseBody> fetchByScanCode(String orderId) {
        // The argument becomes imageUrl, joined by the current transporter id and work mode, for
        // addDailySelfie.
        return apiService.addDailySelfie(EventParams.ofSingle("imageUrl", orderId).put("transporterId", Transporter.getUserId()).put("workMode", WorkModeUtils.getCurrentWorkMode()).getParams());
    }

    @Override
    public Flowable<ResponseBody> fetchNotifications(int userId) {
        return apiService.getCommentSmsList(userId);
    }

    @Override
    public RequestBuilder<String> fetchFinishCode(long acceptRecommendBonus, int rMax, String give_bonus_info) {
        // The arguments map in order to transporterId, inspectionType and inspectionMsg for
        // addAppInspection.
        HashMap<String, Object> params = EventParams.of("transporterId", acceptRecommendBonus).put("inspectionType", rMax).put("inspectionMsg", give_bonus_info).getParams();
        return apiService.addAppInspection(params);
    }

}
