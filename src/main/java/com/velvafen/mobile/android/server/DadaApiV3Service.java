/*
 * Implements IDadaApiV3 by turning courier actions into requests on several REST clients and
 * routing each reply to a small callback or subscriber class in this package. Those helpers
 * receive this instance and read its package-private fields, such as eventBus, assignUtils,
 * dadaApiV1 and the REST clients, to post results and follow up. Accepting a task runs
 * accptOrderByTask, then AcceptOrderCallback, then goCheckTiroOrder and TrainingSuggestSubscriber.
 * Finishing runs finishOrderWithCodePay, which picks orderCodePay with CodePayCallback or
 * finishOrder with FinishOrderTask according to a flag that CodePayCallback sets on the order.
 * Several methods only return Flowable or wrapper streams for the caller to subscribe to.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;
import android.text.TextUtils;

import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.SMSCodeEvent;
import com.velvafen.mobile.android.http.RestClientV1_0;
import com.velvafen.mobile.android.http.RestClientV3_0;
import com.velvafen.mobile.android.http.RestClientV3_0New;
import com.velvafen.mobile.android.operation.RefreshIdGenerator;
import com.velvafen.mobile.android.orderprocess.OrderProcessManager;
import com.velvafen.mobile.land.pojo.JdPictureItem;
import com.velvafen.mobile.delivery.pojo.SupplierDistance;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.basemvp.BaseView;
import com.pelbeza.commons.progress.DialogProgress;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.LocationUtil;
import com.pelbeza.commons.tools.SerialInfo;

import io.reactivex.Flowable;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.pojo.PayForItem;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DadaApiV3Service implements IDadaApiV3 {

    /**
     * These package-private fields are read directly by the callbacks, subscribers and
     * FinishOrderTask in this package.
     */
    RestClientV3_0 restClientV3_0;
    IDadaApiV1 dadaApiV1;
    RestClientV1_0 restClientV1_0;
    IAssignUtils assignUtils;
    EventBus eventBus;
    private IDialogUtil dialogUtil;
    private RestClientV3_0New restClientV3_0New;

    public DadaApiV3Service(EventBus eventBus, RestClientV3_0 restClientV3_0, RestClientV1_0 restClientV1_0,
                            IDadaApiV1 dadaApiV1, IAssignUtils assignUtils, IDialogUtil dialogUtil,
                            RestClientV3_0New restClientV3_0New) {
        this.eventBus = eventBus;
        this.restClientV3_0 = restClientV3_0;
        this.dadaApiV1 = dadaApiV1;
        this.restClientV1_0 = restClientV1_0;
        this.assignUtils = assignUtils;
        this.dialogUtil = dialogUtil;
        this.restClientV3_0New = restClientV3_0New;
    }

    @Override
    public void accptOrderByTask(Activity activity, final int userId, final Task task, final double lat, final double
            lng, final int isScanCode) {
        // The event starts with the success status and an order status step from 1 to 2;
        // AcceptOrderCallback posts it on success and overwrites the status with the error code on
        // failure.
        final OrderOperationEvent event = new OrderOperationEvent(task.getTask_id(), OrderOperationEvent
                .getSuccessStatus());
        event.setOrderStatus(1);
        event.setNextStatus(2);
        final Order defaultOrder = task.getDefaultOrder();
        // The order id and the COMMAND_TO_DETAIL marker are set only when the task has a default
        // order; the marker later makes TrainingSuggestSubscriber open the order detail.
        if (task.getDefaultOrder() != null) {
            event.orderId = defaultOrder.getId();
            if (defaultOrder.isKSOrder()) {
                event.extraData = "COMMAND_TO_DETAIL";
            }
        }

        // Parameters combine the caller's position, device location state from LocationUtil and
        // PhoneInfo, task fields and the current refresh id.
        ChainMap map = ChainMap.create()
                .put("userid", userId)
                .put("taskid", task.getTask_id())
                .put("lat", lat)
                .put("lng", lng)
                .put("gps_enable", LocationUtil.isGPSEnableValue())
                .put("location_provider", PhoneInfo.locationProvider)
                .put("accuracy", PhoneInfo.accuracy)
                .put("over_time_one_allowance", task.getTask_order_over_time_allowance())
                .put("is_scan_code", isScanCode)
                .put("from", task.getTaskSource())
                .put("earnings", task.getEarnings())
                .put("RefreshId", RefreshIdGenerator.getInstance().getRefreshId());
        // Only orders with a positive distance to the supplier are reported, and
        // supplier_distances is added only if at least one qualifies. Example: orders with
        // distances 0 and 850 give a one-entry list holding the 850 order.
        if (task.getOrders() != null && task.getOrders().size() > 0) {
            List<SupplierDistance> supplierDistances = new ArrayList<>();
            for (Order order : task.getOrders()) {
                if (order.getDistanceBetweenYouAndSupplier() > 0) {
                    SupplierDistance supplierDistance = new SupplierDistance();
                    supplierDistance.setOrder_id(order.getId());
                    supplierDistance.setDistance(order.getDistanceBetweenYouAndSupplier());
                    supplierDistances.add(supplierDistance);
                }
            }
            if (supplierDistances.size() > 0) {
                map.put("supplier_distances", supplierDistances);
            }
        }
        // The same activity serves as the callback's context and as the activity it acts on.
        restClientV3_0.taskAccept(map.map(), new AcceptOrderCallback(this, activity, true, activity, task, event,
                defaultOrder));
    }

    /**
     * Requests the training suggestion for a just-accepted order and hands it to
     * TrainingSuggestSubscriber. The activity must implement BaseView, since the cast supplies the
     * scheduler binding and auto-dispose lifecycle; the subscriber gets only a weak reference so
     * it does not hold the activity alive.
     */
    final void goCheckTiroOrder(long orderId, Activity activity, String extraData) {
        WeakReference<Activity> activityReference = new WeakReference<>(activity);
        BaseView baseView = (BaseView) activity;
        dadaApiV1.getTrainingSuggest(orderId).compose(RxSchedulers.<ResponseBody> io_main(baseView, false))
                .as(baseView.bindAutoDisposable())
                .subscribe(new TrainingSuggestSubscriber(this, extraData, activityReference, orderId));
    }

    @Override
    public void finishOrder(final Activity activity, final Order order, final int userId, double lat, double lng,
                            String forceComplete, final String finishCode, double similarReceiverLat, double
                                    similarReceiverLng) {
        // The order's current process step is captured before the request so FinishOrderTask can
        // advance from it on success.
        final int orderNowNum = OrderProcessManager.getInstance().getOrderNowProcessNum(activity, order);
        final OrderOperationEvent event = new OrderOperationEvent(order.getId(), OrderOperationEvent
                .getSuccessStatus());
        event.setOrderStatus(3);
        event.setNextStatus(4);
        // Force code choice: a non-empty forceComplete is sent as is; otherwise an empty
        // finishCode gives 11 and a present one gives 10. FinishOrderTask treats 10 and 11
        // specially when the server answers 319.
        String forceCode;
        if (!TextUtils.isEmpty(forceComplete)) {
            forceCode = forceComplete;
        } else if (TextUtils.isEmpty(finishCode)) {
            forceCode = "11";
        } else {
            forceCode = "10";
        }
        // The progress dialog is shown before the task runs; FinishOrderTask switches it to
        // content on success, to failed on error, or hands it to FailOperation on the 319 path.
        final DialogProgress dialogProgress = DialogProgress.create(activity);
        dialogProgress.showProgress();
        new FinishOrderTask(this, activity, false, order, userId, lat, lng, forceCode, finishCode, similarReceiverLat,
                similarReceiverLng, activity, orderNowNum, event, dialogProgress).exec();
    }

    @Override
    public void orderCodePay(final Activity activity, final Order order, final int userId, final double lat, final
    double lng, final String force, String finishCode, double similarReceiverLat, double similarReceiverLng) {
        // Unlike finishOrder, no default force code is derived; the raw force string is added only
        // when non-empty.
        HashMap<String, Object> map = ChainMap.create("orderid", order.getId())
                .put("userid", userId)
                .put("lat", lat)
                .put("lng", lng)
                .put("finish_code", finishCode)
                .put("gps_enable", LocationUtil.isGPSEnableValue())
                .put("location_provider", PhoneInfo.locationProvider)
                .put("accuracy", PhoneInfo.accuracy)
                .put("similarReceiverLat", similarReceiverLat)
                .put("similarReceiverLng", similarReceiverLng).map();
        if (!TextUtils.isEmpty(force)) {
            map.put("force", force);
        }
        restClientV1_0.codPay(map, new CodePayCallback(this, activity, true, activity, force, lat, lng, finishCode,
                order));
    }

    @Override
    public void finishOrderWithCodePay(Activity activity, Order order, int userId, double lat, double lng, String
            force, String finishCode, double similarReceiverLat, double similarReceiverLng) {
        DevUtil.d("qw", order.isNeedCodePayFinish() + " needCodePay");
        // The flag is set by CodePayCallback after a failed code-pay attempt; while it is false
        // the plain finish flow runs.
        if (order.isNeedCodePayFinish()) {
            orderCodePay(activity, order, userId, lat, lng, force, finishCode, similarReceiverLat, similarReceiverLng);
        } else
            finishOrder(activity, order, userId, lat, lng, force, finishCode, similarReceiverLat, similarReceiverLng);
    }

    @Override
    public void depositChargeType(final Activity activity, String orderCash) {
        // orderCash must parse as a double; a null or non-numeric string throws here before any
        // request is made.
        double orderCashDecimal = Double.parseDouble(orderCash);
        // The reply is not returned; PayForListCallback posts it as an InitPayForListEvent.
        restClientV3_0.depositChargeType(Transporter.get().getId(), orderCashDecimal, new PayForListCallback(this));
    }

    @Override
    public void getSocketAddress() {
        // Fetches the socket address on a background scheduler and delivers it on the main thread
        // to NettyStartSubscriber; ErrorPropagator re-emits any error so it reaches the
        // subscriber's onError.
        restClientV3_0New.getSocketAddress()
                .subscribeOn(RxSchedulers.background())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorPropagator(this))
                .subscribeWith(new NettyStartSubscriber(this));
    }

    @Override
    public void inviteAccept(int userId, final String inviteCode, final Activity activity) {
        // Sends the invite code with several device identifiers; success is announced as an event
        // by InviteAcceptCallback.
        restClientV3_0.inviteAccept(userId, inviteCode, SerialInfo.getUniqueId(activity), PhoneInfo.memoryId, PhoneInfo.uniqueDeviceId,
                SerialInfo.getAndroidId(activity), SerialInfo.getDeviceId(activity), SerialInfo.getSerialNumber(), new InviteAcceptCallback(this, activity,
                        true));
    }

    @Override
    public void sendSMSCode(String telephone, int orderId, int countCode, int eventType) {
        // Both sendSMSCode overloads build an SMSCodeEvent with the event type and share sendSms;
        // this one sets no view id.
        SMSCodeEvent event = new SMSCodeEvent();
        event.setEventType(eventType);
        sendSms(telephone, orderId, countCode, event);
    }

    private void sendSms(String telephone, int orderId, int countCode, final SMSCodeEvent event) {
        // The phone is put on the event before the request, so SmsCodeCallback posts it with the
        // number already set on success and failure alike.
        event.setPhone(telephone);
        restClientV3_0.sendSMSCode(telephone, orderId, countCode, new SmsCodeCallback(this, event));
    }

    @Override
    public void sendSMSCode(int viewId, String phone, int orderId, int countCode, int eventType) {
        SMSCodeEvent event = new SMSCodeEvent();
        // Same as the other overload, but the view id is also recorded on the event posted later.
        event.setEventType(eventType);
        event.setViewId(viewId);
        sendSms(phone, orderId, countCode, event);
    }

    @Override
    public Flowable<ResponseBody> updateOrderPreference(int transporterId, String name, String value) {
        HashMap<String, Object> params = ChainMap.create("transporter_id", transporterId)
                .put("name", name)
                .put("value", value)
                .map();
        return restClientV3_0New.updateOrderPreference(params);
    }

    @Override
    public Flowable<ResponseBody> uploadPics(long orderId, int taskType, List<JdPictureItem> items) {
        HashMap<String, Object> params = ChainMap.create("order_id", orderId)
                .put("pic_type", taskType)
                .put("item_pics", items)
                .map();
        return restClientV3_0New.uploadPics(params);
    }

    @Override
    public Flowable<ResponseBody> sendVerifyCode(String phone, int type, int channelType) {
        // sendVerifyCode and requestVerifyCode make the identical client call.
        return restClientV3_0New.sendSMSCode(phone, type, channelType);
    }

    @Override
    public Flowable<ResponseBody> requestVerifyCode(String phone, int type, int channelType) {
        return restClientV3_0New.sendSMSCode(phone, type, channelType);
    }

    @Override
    public Flowable<ApiResponse<List<PayForItem>>> getPayWays(String amount) {
        // Goes through ApiFactory's client rather than the injected dadaApiV1, using the logged-in
        // transporter's id.
        return ApiFactory.getInstance().getDadaApiV1().getPayWays(Transporter.get().getId(), amount);
    }

    @Override
    public com.velvafen.mobile.android.rxserver.ObservableWrapper<String> updateOrderSetting(int userId, String name, String value) {
        // Sends the same parameters as updateOrderPreference and wraps the returned stream with
        // String as the result type.
        return new com.velvafen.mobile.android.rxserver.ObservableWrapper<String>(restClientV3_0New.updateOrderPreference(
                com.pelbeza.commons.tools.ChainMap.create("transporter_id", userId).put("name", name).put("value", value).map()),
                String.class);
    }

    @Override
    public com.velvafen.mobile.android.rxserver.ObservableWrapper<String> updateTransporterSetting(int userId, String name, String value) {
        // Delegates unchanged, so transporter settings and order settings use the same client
        // method.
        return updateOrderSetting(userId, name, value);
    }

    @Override
    public void finishSameTask(long orderId, int userId, String force, String finishCode, int reasonId) {
        // Uses the last position stored in PhoneInfo rather than caller coordinates; the generic
        // callback posts the result to the event bus as a FinishSameTaskEvent.
        restClientV3_0.finishSameTask(orderId, userId, PhoneInfo.lat, PhoneInfo.lng, force, finishCode, reasonId,
                new com.velvafen.mobile.android.http.CommonEventRestCallback<>(
                        new com.velvafen.mobile.android.event.FinishSameTaskEvent(), eventBus));
    }
}
