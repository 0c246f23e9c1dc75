/*
 * Handles the reply to the finish request sent by doFinish. Success runs cleanup for the order; in
 * standard mode it then runs a uniform picture check before PostFinishAction starts the
 * random-check stage. Network errors may switch to the presenter's offline fallback. Business
 * failures go to OrderErrorHandler first, then are handled by code: a retry with SIM check,
 * signing pages, or an e-sign flow that restarts finishOrder. All request arguments are kept in
 * final fields for these follow-ups.
 */
package app.delivery.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.camera.OneStopCameraActivity;
import com.velvafen.mobile.delivery.camera.OneStopCameraNewActivity;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.managers.OrderFinishExceptionMonitorManager;
import com.velvafen.mobile.delivery.deliveryfinish.dialog.DeliveryFinishWayDialogManager;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.order.voice.TTSUtil;
import com.velvafen.mobile.delivery.pojo.FinishTaskRequestParamData;
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack;
import com.velvafen.mobile.delivery.pojo.landdelivery.DataList;
import com.velvafen.mobile.delivery.pojo.landdelivery.DeliveryFinishResult;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.FinishOrderVoiceRemindUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.mvp.BaseView;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.net.subscriber.DadaProgressSubscriber;
import app.main.delivery.core.cache.order.OrderListCache;
import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import app.location.request.SignFlowController;
import app.timeout.DelayedTask;
import app.main.delivery.core.order.detail.hint.OrderDetailHintHelper;
import app.order.scenetrain.ReturnArriveShopHelper;
import app.order.barcode.OrderErrorHandler;
import app.order.barcode.SignFlowPresenter;
import app.delivery.process.DeliveryProcessManager;
import app.common.permission.WorkModeUtils;
import app.dialog.callback.ConfirmCallback;
import app.config.ConfigKeys;
import app.common.offline.OfflineControl;
import jma.touch.OrderTaskTracker;

public class FinishRequestCallback extends DadaProgressSubscriber<JSONObject> {
    public final DeliveryFinishPresenter presenter;
    public final BaseView view;
    public final Activity activity;
    public final Order order;
    /**
     * The force code actually sent, which may be finishOrder's default "10" or "11" rather than
     * data.force.
     */
    public final String force;
    /**
     * Comma-joined together ids; empty for a single order.
     */
    public final String togetherOrderIds;
    public final FinishTaskRequestParamData data;
    public final int orderNowNum;
    public final OrderOperationEvent event;
    /**
     * Activity reference handed to OrderErrorHandler and written to the failure log.
     */
    public final WeakReference reference;
    public FinishRequestCallback(DeliveryFinishPresenter presenter,
                          BaseView view, boolean showProgressDialog,
                          boolean cancelable,
                          Order order,
                          String togetherOrderIds,
                          BaseView view1,
                          String force,
                          Activity activity,
                          FinishTaskRequestParamData finishTaskParam,
                          int orderNowNum,
                          OrderOperationEvent event,
                          WeakReference reference) {
        // The first view drives the base subscriber's progress dialog. view1 is stored for later
        // dialog calls; doFinish passes the same object for both.
        super(view, showProgressDialog, cancelable);
        this.presenter = presenter;
        this.order = order;
        this.togetherOrderIds = togetherOrderIds;
        this.view = view1;
        this.force = force;
        this.activity = activity;
        this.data = finishTaskParam;
        this.orderNowNum = orderNowNum;
        this.event = event;
        this.reference = reference;
    }
    /**
     * Stores the e-sign status reported by the signing flow on the shared data, then restarts
     * finishOrder so the next request carries it.
     */
    private void setEsignStatusAndFinish(FinishTaskRequestParamData data, Activity activity, Order order, int status) {
        data.esignClientStatus = status;
        DeliveryFinishPresenter.startFinish(presenter, activity, order, data);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onDadaSuccess(JSONObject jsonObject) {
        if (ConfigKeys.isFinishPreAuditEnabled() && order != null) {
            AppLogSender.setRealTimeLog("1006733", EventParams.of("orderId", order.getId()).build());
        }
        if (jsonObject != null
                && !TextUtils.isEmpty(this.togetherOrderIds)
                && WorkModeUtils.isStandardMode() || WorkModeUtils.isAssignMode()) {
            DeliveryFinishPresenter.handleBatchFinish(jsonObject);
        }
        // Per-order cleanup: heat temperature upload, task tracker upload, reminder, hint and
        // queued TTS entry.
        if (order != null) {
            DeliveryFinishPresenter.getBluetoothPresenter(presenter).uploadHeatTemp(order.getId(), jsonObject);
            OrderTaskTracker.UPLOADER.upload(order.getId(), order.getTaskId());
            FinishOrderVoiceRemindUtil.INSTANCE.removeRemind(order.getId());
            OrderDetailHintHelper.INSTANCE.removeHint(order.getId());
            TTSUtil ttsUtil = TTSUtil.INSTANCE;
            ttsUtil.getTaskQueue().remove(order.getId() + "_finish");
        }
        this.view.dismissDialog();
        OrderListCache.Companion.markChanged();
        // Removing the parked arguments means a late OrderFinishPreDoneEvent finds no entry and
        // cannot send the finish again.
        if (DeliveryFinishPresenter.getOrderParams(presenter) != null) {
            DeliveryFinishPresenter.getOrderParams(presenter).remove(order.getId());
        }
        if (force.equals("319")) {
            // The gray bucket is the last two digits of the user id. User 12345 is bucket 45 and
            // hits when the remote value is above 45; the default of 100 includes every
            // non-negative id.
            boolean hitGray123 = Transporter.getUserId() % 100 < RemoteConfig.getInt("a_once_location_gray", 100);
            AppLogSender.setRealTimeLog("1002016",
                    EventParams.create().put("orderId", order.getId())
                            .put("hitGray", hitGray123)
                            .put("errorCode", "319").build());
        }
        // Sets a per-user flag, once, that an order was finished in standard mode.
        if (WorkModeUtils.isStandardMode() && !SharedPrefs.getDefault().getBoolean("key_had_finished_order" + Transporter.getUserId(), false)) {
            SharedPrefs.getDefault().putBoolean("key_had_finished_order" + Transporter.getUserId(), true);
        }
        // Return-to-shop records, dialog records and camera photos are cleared only in these three
        // modes, through the camera the pre-audit flag selects.
        if (WorkModeUtils.isStandardMode() || WorkModeUtils.isAssignMode() || WorkModeUtils.isFleetMode()) {
            ReturnArriveShopHelper.INSTANCE.remove(order.getId());
            DeliveryFinishWayDialogManager.Companion.deleteRecordsByOrderId(order.getId());
            if (ConfigKeys.isFinishPreAuditEnabled()) {
                OneStopCameraNewActivity.Companion.clearOrderPhotos(order.getId());
            } else {
                OneStopCameraActivity.Companion.clearPhotoRecords(order.getId());
            }

        }
        // In isJdMode the process state, the called-before-finish mark and the chosen sign type
        // are reset for the next order.
        if (WorkModeUtils.isJdMode()) {
            DeliveryProcessManager.getInstance().clearProcessState(order.getId());
            DeliveryProcessManager.getInstance().clearCalledBeforeFinish(order.getId());
            SignFlowPresenter.getInstance().selectedSignType = null;
            SignFlowPresenter.getInstance().setOverrideTypeCode(SignFlowPresenter.NULL_TYPE_CODE);
        }
        // A null success payload gives no finish result.
        DeliveryFinishResult deliveryFinishResult = jsonObject == null ? null : JsonUtil2.parseObject(jsonObject.toJSONString(), DeliveryFinishResult.class);
        // 获取重点人员校验结果
        if (deliveryFinishResult != null && deliveryFinishResult.getFaceRecognitionRecordId() != null && deliveryFinishResult.getFaceRecognitionRecordId() > 0L && jsonObject.get("checkFaceOutput") != null) {
            TodoAfterTrack todoAfterTrack = JsonUtil2.parseObject(JsonUtil2.toJson(jsonObject.get("checkFaceOutput")), TodoAfterTrack.class);
            if (todoAfterTrack != null) {
                deliveryFinishResult.setTodoAfterTrack(todoAfterTrack);
            }
        }
        String workMode = WorkModeUtils.getWorkMode();
        // Scheduled in PostFinishAction and cancelled by every outcome of the random-check
        // request.
        DelayedTask delayedTask = new DelayedTask();

        PostFinishAction callbackFinish = new PostFinishAction(this, delayedTask, workMode, deliveryFinishResult);
        ConfirmCallback confirmCallback = callbackFinish;
        // In standard mode the uniform picture pre-check decides whether a confirmation dialog
        // comes before PostFinishAction; the progress dialog shows while it runs.
        if (WorkModeUtils.isStandardMode()) {
            this.view.getDialog().show();
            ApiContainer.getInstance().getDeliveryApi().preCheckUniformPicture(EventParams.of("orderId", order.getId()).build())
                    .enqueue(this.view, new UniformPictureCallback(this, confirmCallback));
            return;
        }
        confirmCallback.onConfirm();
    }

    /**
     * The offline fallback needs all five conditions: offline loading on, a retryable error, no
     * force code from the caller, offline finish not forbidden for the order, and a process code
     * other than 5080 or 11080. Otherwise the base subscriber handles the error.
     */
    @Override
    public void onDadaError(Throwable throwable) {
        // Monitor failures are only printed, so error handling always continues.
        try {
            OrderFinishExceptionMonitorManager.getMonitor("" + order.getId()).reportError(throwable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        dismissDialog();
        if (OfflineControl.isOfflineLoadingEnabled()
                && OfflineControl.isRetryableError(throwable)
                && TextUtils.isEmpty(data.force)
                && !DeliveryFinishPresenter.isOfflineFinishForbidden(presenter, order)
                && DeliveryFinishPresenter.shouldRetryOffline(presenter, orderNowNum)) {
            DeliveryFinishPresenter.handleFinishError(presenter, activity, order, data, event, throwable);
        } else {
            super.onDadaError(throwable);
        }
    }

    /**
     * Records the error code on the event and posts it, except for 319 and 33570001.
     * OrderErrorHandler gets the first chance. If it declines, codes 60310, 3100336, 3100337 and
     * 60230 have their own follow-ups, and anything else goes to the base handler.
     */
    @Override
    public void onDadaFailure(ApiResponse response) {
        dismissDialog();
        String errorCode = response.getErrorCode();
        try {
            OrderFinishExceptionMonitorManager.getMonitor("" + order.getId()).reportEvent(errorCode, response.getErrorMsg());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        event.setStatus(errorCode);

        OrderErrorHandler.FailOptions failOptions = new OrderErrorHandler.FailOptions();
        failOptions.withLat(data.lat);
        failOptions.withLng(data.lng);
        failOptions.withForceCode(errorCode);
        failOptions.withFinishFromType(data.finishFromType);
        // Parsed only for the failure log below.
        JSON parseObject = JSON.parseObject(response.getContent().toString());
        if (!"319".equals(errorCode) && !"33570001".equals(errorCode)) {
            DeliveryFinishPresenter.getEventBus(presenter).post(event);
        }
        failOptions.withFinishCode(data.finishCode);
        AppLogSender.setRealTimeLog("1202041", EventParams.create()
                .put("topActivity", DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity().toString())
                .put("content", parseObject.toString())
                .put("orderId", order.getId())
                .put("options", failOptions.toString())
                .put("finalForceCode", force)
                .put("weakReference", String.valueOf(reference.get()))
                .build());
        if (!OrderErrorHandler.get().handleApiError((Activity) reference.get(), response, order, failOptions)) {
            if ("60310".equals(errorCode)) {
                // Dismissing the retry dialog runs ForceSendAction, which checks the SIM status
                // and restarts finishOrder.
                new app.common.permission.OrderDialogs().showRetryDialog(activity, new ForceSendAction(this));
                return;
            }
            if ("3100336".equals(errorCode)) {
                // Parks the arguments before opening the signing page, so OrderFinishPreDoneEvent
                // can resume the finish.
                presenter.finishTask(activity, order, data, force, orderNowNum, event);
                RouteNavigator.openGuobuFinish(order.getId());
                return;
            }
            if ("3100337".equals(errorCode)) {
                presenter.finishTask(activity, order, data, force, orderNowNum, event);
                RouteNavigator.openGuobuNewFinish(order.getId());
                return;
            }
            if ("60230".equals(errorCode)) {
                // E-sign path: builds one DataList for this order, then restarts finishOrder with
                // the status the signing flow reports.
                SignFlowController signFlowController = new SignFlowController();
                signFlowController.setOnUploadFinishListener(status -> setEsignStatusAndFinish(data, activity, order, status));
                ArrayList<DataList> bList = new ArrayList<>();
                DataList dataList = new DataList();
                dataList.setOrderId(order.getId());
                dataList.setOrderNo(order.getJd_order_no());
                dataList.setReceiver_name(order.getReceiver_name());
                dataList.setReceiver_phone(order.getReceiver_phone());
                dataList.setReceiver_address(order.getReceiver_address());
                dataList.setOrderValue(String.valueOf(order.getOrder_value()));
                // Sums parseable cargo_num values and skips bad ones: "2", "x", "3" gives 5, and
                // all-bad values give 0. An empty goods list counts as 1.
                int cargoNum = 1;
                if (!order.getGoods_list().isEmpty()) {
                    cargoNum = 0;
                    for (int i = 0; i < order.getGoods_list().size(); i++) {
                        try {
                            cargoNum += (Integer.parseInt(order.getGoods_list().get(i).getCargo_num()));
                        } catch (Exception ignored) {
                        }
                    }
                }
                dataList.setGoodsCount(cargoNum);
                bList.add(dataList);
                signFlowController.showSignDialog(activity, bList);
                return;
            }
            super.onDadaFailure(response);
        }
    }

}
