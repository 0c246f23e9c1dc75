/*
 * Drives finishing a delivery order. submitOrderAction or finishOrder picks a force code and then
 * sends the order down one of three routes: an offline upload, a direct finish request, or a
 * vehicle check and precondition lookup that may send the courier to a designation, photo or
 * signing page first. Before such a page opens, finishTask parks the call's arguments in
 * orderFinishParams, and receiveOrderFinishDoneEvent replays them through doFinish. doFinish
 * builds the request in requestFinish and hands the reply to FinishRequestCallback, whose success
 * ends in fetchRandomCheckTasks and onFinishSuccess. Network errors can fall back to
 * showNetworkErrorDialog and verifyFinishCode.
 */
package app.delivery.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.bluetooth.BluetoothHeatPresenter;
import com.velvafen.mobile.delivery.camera.OneStopCameraActivity;
import com.velvafen.mobile.delivery.camera.OneStopCameraNewActivity;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.managers.SystemTimeCheckManager;
import com.velvafen.mobile.delivery.deliveryfinish.dialog.DeliveryFinishWayDialogManager;
import com.velvafen.mobile.delivery.deliveryfinish.dialog.ShowDeliveryFinishDialogScene;
import com.velvafen.mobile.delivery.event.BatchFinishDialogEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.home.HomeAllTabType;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.home.routeplannew.NewRoutePlanActivity;
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil;
import com.velvafen.mobile.delivery.order.operation.ActivityPayment;
import com.velvafen.mobile.delivery.order.operation.samcheck.SamVehicleCheckHelper;
import com.velvafen.mobile.delivery.order.randomcheck.RandomCheckSource;
import com.velvafen.mobile.delivery.order.voice.TTSUtil;
import com.velvafen.mobile.delivery.pojo.BatchFinishResult;
import com.velvafen.mobile.delivery.pojo.FinishPreConditions;
import com.velvafen.mobile.delivery.pojo.FinishTaskRequestParamData;
import com.velvafen.mobile.delivery.pojo.FirstAcceptOrderTrainingInfo;
import com.velvafen.mobile.delivery.pojo.GlobalKey;
import com.velvafen.mobile.delivery.pojo.JDSimCardVerifyStatusResult;
import com.velvafen.mobile.delivery.pojo.LocalPhoto;
import com.velvafen.mobile.delivery.pojo.OfflineCountResult;
import com.velvafen.mobile.delivery.pojo.OrderFinishPreDoneEvent;
import com.velvafen.mobile.delivery.pojo.OrderFinishPreRequestParams;
import com.velvafen.mobile.delivery.pojo.PreCondition;
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack;
import com.velvafen.mobile.delivery.pojo.landdelivery.DeliveryFinishResult;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineDataEntity;
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineInfo;
import com.velvafen.mobile.delivery.utils.FinishOrderVoiceRemindUtil;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.Flowable;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.executor.TaskExecutor;
import app.mvp.BaseView;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.GpsUtil;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.util3.VolumeController;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RequestBuilder;
import app.core.click.ClickDebounceUtils;
import app.navigation.RouteNavigator;
import app.database.DbHelper;
import app.net.api.ApiContainer;
import app.navigation.PageNameProvider;
import app.delivery.finish.mapping.DeliveryFinishInitData;
import app.settings.sound.SoundSettings;
import app.timeout.DelayedTask;
import app.main.delivery.core.order.detail.hint.OrderDetailHintHelper;
import app.order.scenetrain.ReturnArriveShopHelper;
import app.order.barcode.OrderErrorHandler;
import app.order.barcode.SignFlowPresenter;
import app.order.barcode.SoundVibrator;
import app.delivery.callback.ActionCallback;
import app.order.precondition.PopupHelper;
import app.delivery.process.DeliveryProcessManager;
import app.randomcheck.source.RandomCheckTypes;
import app.delivery.transfer.UpdateTimeTracker;
import app.common.permission.PermissionDialogs;
import app.common.permission.OrderDbUtils;
import app.common.permission.PermissionHelper;
import app.common.permission.WorkModeUtils;
import app.config.ConfigKeys;
import app.event.gateway.GeoUtils;
import app.order.status.DetailPageGate;
import app.common.offline.OfflineControl;
import app.dialog.callback2.BaseDialogHelper;
import jma.touch.OrderTaskTracker;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Besides the finish flow, serves list paging, order extras and preference updates through
 * networkApi. The static methods below forward to instance members for the helper classes in this
 * package.
 */
public class DeliveryFinishPresenter implements DeliveryFinishLogicContract {
    /**
     * Parked finish arguments keyed by order id. Null until finishTask first runs, so every reader
     * checks for null. An entry stays from finishTask until one of three things happens:
     * FinishRequestCallback removes it on success, submitOrderAction with a scene other than 4
     * drops it, or a later finishTask for the same order replaces it.
     */
    public HashMap<Long, OrderFinishPreRequestParams> orderFinishParams;
    /**
     * Tracks the latest update time of the order list so fetchPagedOrders can send it on pages
     * after the first.
     */
    public UpdateTimeTracker orderPageLoader;
    /**
     * Receives the finish response in FinishRequestCallback to upload heat temperature for the
     * order.
     */
    public BluetoothHeatPresenter bluetoothPresenter;
    /**
     * The default bus, used to post OrderOperationEvent updates and to receive
     * OrderFinishPreDoneEvent through the subscriber method below.
     */
    public EventBus eventBus;
    /**
     * Used only by showCancelDialog to fetch first-accept training info.
     */
    public TaskOperationApi trainingApi;
    /**
     * Backs fetchPaymentInfo, fetchOrderExtra and the legacy path of fetchPagedOrders.
     */
    public TaskApiV3 networkApi;


    /**
     * orderFinishParams starts null and is created lazily by finishTask.
     */
    public DeliveryFinishPresenter(TaskOperationApi trainingApi, TaskApiV3 networkApi) {
        this.orderFinishParams = null;
        this.orderPageLoader = new UpdateTimeTracker();
        this.bluetoothPresenter = new BluetoothHeatPresenter();
        this.eventBus = EventBus.getDefault();
        this.trainingApi = trainingApi;
        this.networkApi = networkApi;
        // Registers only when not already registered, because EventBus throws on a second
        // registration of the same subscriber. Without registration receiveOrderFinishDoneEvent
        // never fires, and orders parked for a precondition page would never finish.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * True only when a photo condition exists but lists no scenes. A null precondition or a null
     * photo condition gives false; an existing photo condition with null or empty scenes gives
     * true. Callers read true as nothing to shoot and finish directly.
     */
    public static boolean hasNoPhotoScenes(PreCondition photoPreCondition) {
        return photoPreCondition != null
                && photoPreCondition.getPhotoCondition() != null
                && (photoPreCondition.getPhotoCondition().getPhotoScenes() == null
                || photoPreCondition.getPhotoCondition().getPhotoScenes().isEmpty());
    }

    /**
     * Asks the server what must happen before finishing and acts on the first non-null condition
     * in this order: designation, photo, the condition from findCountryAllowanceCondition, then
     * the one from findCountryAllowanceGuidanceCondition. Every branch that opens another page
     * parks the arguments with finishTask first. A failed or erroring lookup falls through to
     * doFinish, so the lookup never blocks the finish itself.
     */
    private void checkFinishPreConditions(BaseView view, Order order, FinishTaskRequestParamData finishTaskParam, Activity activity, String finalForceCode, int orderNowNum, OrderOperationEvent event) {
        // The progress dialog stays up until the reply arrives; each of the three callbacks
        // dismisses it.
        view.getDialog().show();
        // Sent as isBatch together with the scene id from finishTaskParam; true only when the
        // order carries together ids.
        boolean isBatch = order != null && CollectionUtils.isNotEmpty(order.getTogetherOrderIds()) && order.getTogetherOrderIds().size() > 0;
        ApiContainer.getInstance().getDeliveryApi().getFinishPreConditions(EventParams.of("orderId", order.getId()).put("type", finishTaskParam.preConditionsSceneId).put("isBatch", isBatch).build())
                .enqueue(view, new DadaApiSubscriber<FinishPreConditions>() {
            @Override
            public void onDadaSuccess(FinishPreConditions conditions) {
                view.dismissDialog();
                PopupHelper helper = PopupHelper.INSTANCE;
                PreCondition designationPreCondition = helper.findDesignationCondition(conditions);
                PreCondition photoPreCondition = helper.findPhotoCondition(conditions);
                PreCondition signResendPreCondition = helper.findCountryAllowanceCondition(conditions);
                PreCondition signRedoPreCondition = helper.findCountryAllowanceGuidanceCondition(conditions);
                // Logged before any branching, so every successful lookup is recorded once with
                // the chosen UI style.
                AppLogSender.setRealTimeLog("1006601",
                        EventParams.of("orderId", Long.valueOf(order.getId())).put("workMode", WorkModeUtils.getWorkMode())
                        .put("isNewInteraction", Boolean.valueOf(conditions.getPhotoNewUi())).build());
                // A designation condition takes precedence and opens a chooser, new or legacy by
                // getPhotoNewUi. Both choosers receive the designation condition first and the
                // photo condition second.
                if (designationPreCondition != null) {
                    if (conditions.getPhotoNewUi()) {
                        showPhotoNewUi(DeliveryFinishPresenter.this, activity, order, conditions, finishTaskParam, finalForceCode, orderNowNum, event, designationPreCondition, photoPreCondition, conditions.getPhotoDesc());
                    } else {
                        showPhotoLegacy(DeliveryFinishPresenter.this, activity, order, finishTaskParam, finalForceCode, orderNowNum, event, designationPreCondition, photoPreCondition);
                    }
                } else if (photoPreCondition != null) {
                    // Photo only: arguments are parked first so the camera or photo page can later
                    // post OrderFinishPreDoneEvent and resume doFinish.
                    finishTask(activity, order, finishTaskParam, finalForceCode, orderNowNum, event);
                    if (conditions.getPhotoNewUi()) {
                        // With no scenes there is nothing to shoot, so the finish request goes out
                        // right away instead of opening the camera.
                        if (hasNoPhotoScenes(photoPreCondition)) {
                            view.dismissDialog();
                            finishWithDialogs(DeliveryFinishPresenter.this, activity, order, finishTaskParam, finalForceCode, orderNowNum, event);
                        } else {
                            // Together ids are passed so the camera works on the whole batch.
                            RouteNavigator.openOneStopCamera(photoPreCondition, order.getId(), conditions.getPhotoDesc(), null, null,
                                    order.getTogetherOrderIds());
                        }
                    } else {
                        RouteNavigator.openPhotoFinish(photoPreCondition, order.getId());
                    }
                } else if (signResendPreCondition != null) {
                    // Both signing branches park the arguments before navigating, as the photo
                    // branch does.
                    finishTask(activity, order, finishTaskParam, finalForceCode, orderNowNum, event);
                    RouteNavigator.openGuobuFinish(order.getId());
                } else if (signRedoPreCondition != null) {
                    finishTask(activity, order, finishTaskParam, finalForceCode, orderNowNum, event);
                    RouteNavigator.openGuobuNewFinish(order.getId());
                } else {
                    // No precondition at all, so the finish request is sent immediately.
                    finishWithDialogs(DeliveryFinishPresenter.this, activity, order, finishTaskParam, finalForceCode, orderNowNum, event);
                }
            }

            @Override
            public void onDadaError(Throwable throwable) {
                // Lookup errors and failures fall back to a plain finish rather than stopping the
                // courier.
                view.dismissDialog();
                finishWithDialogs(DeliveryFinishPresenter.this, activity, order, finishTaskParam, finalForceCode, orderNowNum, event);
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                view.dismissDialog();
                finishWithDialogs(DeliveryFinishPresenter.this, activity, order, finishTaskParam, finalForceCode, orderNowNum, event);
            }
        });
    }

    /**
     * Offline finish check, run when the courier confirms the offline notice. The code passes when
     * either side is empty or both are equal. A mismatch only shows a failure toast.
     * finalCodeMatchState records 0 when a side was empty and 1 when both were present and equal:
     * entered "1234" against order "1234" gives 1, while an empty entry gives 0.
     */
    private void verifyFinishCode(FinishTaskRequestParamData finishTaskRequestParamData, Order order, WeakReference reference, OrderOperationEvent event, Activity activity) {
        if (TextUtils.isEmpty(finishTaskRequestParamData.finishCode) || TextUtils.isEmpty(order.getFinish_code()) || finishTaskRequestParamData.finishCode.equals(order.getFinish_code())) {
            final int finalCodeMatchState = (TextUtils.isEmpty(finishTaskRequestParamData.finishCode) || TextUtils.isEmpty(order.getFinish_code())) ? 0 : 1;
            // Within the order's finish distance limit, the order is saved offline with flag "0"
            // and finished locally with 1. Farther away, the courier must confirm a force-finish
            // action sheet first.
            if (GeoUtils.distance(finishTaskRequestParamData.lat, finishTaskRequestParamData.lng, order.getReceiver_lat(), order.getReceiver_lng()) <= order.getFinish_distance_limit()) {
                OrderOfflineInfo offlineInfo = new OrderOfflineInfo(order, finishTaskRequestParamData.finishCode, finishTaskRequestParamData.lat, finishTaskRequestParamData.lng, "0", 1);
                // The offline record is saved before onFinishDone deletes the stored order row, so
                // the upload can happen later.
                offlineInfo.initSaveOrUpdate();
                finishOrderOffline(this, reference, event, 1, finalCodeMatchState, order.getId());
                DDToast.showShort("离线送达完成，网络恢复后记得同步哦");
                return;
            }
            // Action sheet centred on the receiver's coordinates; touching outside cancels it
            // without finishing.
            MultiDialogView alertDialog = new MultiDialogView("finishNotNearReceiver", activity.getString(R.string.force_to_send_title), activity.getString(R.string.send_place_error), activity.getString(R.string.force_to_send_attention), activity.getString(R.string.cancel), new String[]{activity.getString(R.string.force_to_send)}, null, activity, MultiDialogView.Style.ActionSheet, new LatLng(order.getReceiver_lat(), order.getReceiver_lng()), 5, null, 1.0f, new BaseDialogHelper() {
                @Override
                public void onDialogItemClick(Object callerObject, int which) {
                    // Index 0 is the only extra button. It saves the order with flag "1" and
                    // reports 2 instead of 1, which onFinishDone logs as reason "2".
                    if (which == 0) {
                        FinishTaskRequestParamData data = finishTaskRequestParamData;
                        OrderOfflineInfo offlineInfo = new OrderOfflineInfo(order, data.finishCode, data.lat, data.lng, "1", 1);
                        offlineInfo.initSaveOrUpdate();
                        finishOrderOffline(DeliveryFinishPresenter.this, reference, event, 2, finalCodeMatchState, order.getId());
                        DDToast.showShort("离线送达完成，网络恢复后记得同步哦");
                    }
                }
            });
            alertDialog.setTouchOutsideCancel(true).show();
        } else {
            DDToast.showShort("收货码校验失败，请重试或者等待有网情况确认送达");
        }
    }

    /**
     * Face-to-face row of the legacy chooser. With a precondition, the arguments are parked and
     * the photo finish page opens. Without one, the finish request is sent at once. Fast repeat
     * taps are ignored before anything runs, and the dialog closes in both paths.
     */
    private void onFaceToFaceClick(PreCondition preCondition, Activity activity, final Order order, FinishTaskRequestParamData finishTaskParam, String finalForceCode, int orderNowNum, final OrderOperationEvent event, final MultiDialogView dialog, View view) {
        if (ClickDebounceUtils.isFastClick(view)) {
            return;
        }
        if (null != preCondition) {
            finishTask(activity, order, finishTaskParam, finalForceCode, orderNowNum, event);
            RouteNavigator.openPhotoFinish(preCondition, order.getId());
        } else {
            doFinish(activity, order, finishTaskParam, finalForceCode, orderNowNum, event);
        }
        dialog.dismiss();
    }

    /**
     * Designation row: always parks the arguments and opens the designation page. Completion comes
     * back through receiveOrderFinishDoneEvent.
     */
    private void onDesignationClick(Activity activity, final Order order, FinishTaskRequestParamData finishTaskParam, String finalForceCode, int orderNowNum, final OrderOperationEvent event, final PreCondition designationPreCondition, final MultiDialogView dialog, View view) {
        if (ClickDebounceUtils.isFastClick(view)) {
            return;
        }
        finishTask(activity, order, finishTaskParam, finalForceCode, orderNowNum, event);
        RouteNavigator.openDesignationFinish(designationPreCondition, order.getId(), 1, null);
        dialog.dismiss();

    }

    /**
     * Opens the one-stop camera when the condition has scenes to shoot; a null condition or one
     * with no scenes finishes directly. Returns null as the Unit value.
     */
    private Unit confirmPhotoCondition(final PreCondition photoPreCondition, Activity activity, final Order order, FinishTaskRequestParamData finishTaskParam, String finalForceCode, int orderNowNum, final OrderOperationEvent event, String photoDesc) {

        if (null != photoPreCondition && !hasNoPhotoScenes(photoPreCondition)) {
            finishTask(activity, order, finishTaskParam, finalForceCode, orderNowNum, event);
            RouteNavigator.openOneStopCamera(photoPreCondition, order.getId(), photoDesc, null, null, order.getTogetherOrderIds());
        } else {
            doFinish(activity, order, finishTaskParam, finalForceCode, orderNowNum, event);
        }
        return null;
    }

    /**
     * Parks the arguments, then opens the camera with a custom title. Unlike
     * confirmPhotoCondition, it does not check for empty scenes.
     */
    private Unit takePhotoWithTitle(Activity activity, final Order order, FinishTaskRequestParamData finishTaskParam, String finalForceCode, int orderNowNum, final OrderOperationEvent event, final PreCondition photoPreCondition, String photoDesc, String finalTitle) {
        finishTask(activity, order, finishTaskParam, finalForceCode, orderNowNum, event);
        RouteNavigator.openOneStopCamera(photoPreCondition, order.getId(), photoDesc, finalTitle, null, order.getTogetherOrderIds());
        return null;
    }

    /**
     * Sends the finish request directly, with no camera step.
     */
    public Unit finishWithoutPhoto(Activity activity, Order order, FinishTaskRequestParamData finishTaskParam, String finalForceCode, int orderNowNum, OrderOperationEvent event, Boolean needReTakePicture, String desc) {
        doFinish(activity, order, finishTaskParam, finalForceCode, orderNowNum, event);
        return null;
    }

    /**
     * 接受到批量交付完成时的处理
     */
    public static void handleBatchFinish(JSONObject jsonObject) {
        // Called by FinishRequestCallback with the finish response.
        processBatchFinish(jsonObject);
    }

    /**
     * Gives FinishRequestCallback access to bluetoothPresenter.
     */
    public static BluetoothHeatPresenter getBluetoothPresenter(DeliveryFinishPresenter deliveryFinishPresenter) {
        return deliveryFinishPresenter.bluetoothPresenter;
    }

    /**
     * Restarts the whole finishOrder flow. Used after SIM verification and after e-signing.
     */
    public static void startFinish(DeliveryFinishPresenter deliveryFinishPresenter, Activity activity, Order order, FinishTaskRequestParamData data) {
        deliveryFinishPresenter.finishOrder(activity, order, data);
    }

    /**
     * Connects the fetchRandomCheckTasks callbacks to onFinishSuccess.
     */
    public static void afterFinishSuccess(DeliveryFinishPresenter deliveryFinishPresenter, DeliveryFinishResult deliveryFinishResult, ArrayList arrayList, Order order, int i, OrderOperationEvent orderOperationEvent, String str, String str2, JSONArray jSONArray) {
        deliveryFinishPresenter.onFinishSuccess(deliveryFinishResult, arrayList, order, i, orderOperationEvent, str, str2, jSONArray);
    }

    /**
     * Forwards to onFinishDone, where i becomes orderNowNum and i2 becomes type.
     */
    public static void finishOrderOffline(DeliveryFinishPresenter deliveryFinishPresenter, WeakReference weakReference, OrderOperationEvent orderOperationEvent, int i, int i2, long j) {
        deliveryFinishPresenter.onFinishDone(weakReference, orderOperationEvent, i, i2, j);
    }

    /**
     * Opens the new-style chooser in showDeliveryFinishWayDialog.
     */
    public static void showPhotoNewUi(DeliveryFinishPresenter deliveryFinishPresenter, Activity activity, Order order, FinishPreConditions finishPreConditions, FinishTaskRequestParamData finishTaskRequestParamData, String str, int i, OrderOperationEvent orderOperationEvent, PreCondition preCondition, PreCondition preCondition2, String str2) {
        deliveryFinishPresenter.showDeliveryFinishWayDialog(activity, order, finishPreConditions, finishTaskRequestParamData, str, i, orderOperationEvent, preCondition, preCondition2, str2);
    }

    /**
     * Opens the legacy chooser in showSignTypeDialog.
     */
    public static void showPhotoLegacy(DeliveryFinishPresenter deliveryFinishPresenter, Activity activity, Order order, FinishTaskRequestParamData finishTaskRequestParamData, String str, int i, OrderOperationEvent orderOperationEvent, PreCondition preCondition, PreCondition preCondition2) {
        deliveryFinishPresenter.showSignTypeDialog(activity, order, finishTaskRequestParamData, str, i, orderOperationEvent, preCondition, preCondition2);
    }

    /**
     * Calls doFinish directly; no dialog is opened here.
     */
    public static void finishWithDialogs(DeliveryFinishPresenter deliveryFinishPresenter, Activity activity, Order order, FinishTaskRequestParamData finishTaskRequestParamData, String str, int i, OrderOperationEvent orderOperationEvent) {
        deliveryFinishPresenter.doFinish(activity, order, finishTaskRequestParamData, str, i, orderOperationEvent);
    }

    /**
     * Exposes orderFinishParams so FinishRequestCallback can drop the entry after success. May
     * return null.
     */
    public static HashMap getOrderParams(DeliveryFinishPresenter deliveryFinishPresenter) {
        return deliveryFinishPresenter.orderFinishParams;
    }

    /**
     * Used by PostFinishAction to return to route planning.
     */
    public static void routeAfterFinish(DeliveryFinishPresenter deliveryFinishPresenter, Activity activity, int i) {
        deliveryFinishPresenter.routeToPlanIfNeeded(activity, i);
    }

    /**
     * Used by PostFinishAction to start the random-check request.
     */
    public static void runRandomCheck(DeliveryFinishPresenter deliveryFinishPresenter, RequestBuilder requestBuilder, DelayedTask delayedTask, Order order, String str, int i, OrderOperationEvent orderOperationEvent, String str2, DeliveryFinishResult deliveryFinishResult) {
        deliveryFinishPresenter.fetchRandomCheckTasks(requestBuilder, delayedTask, order, str, i, orderOperationEvent, str2, deliveryFinishResult);
    }

    /**
     * Lets FinishRequestCallback post status events on the presenter's bus.
     */
    public static EventBus getEventBus(DeliveryFinishPresenter deliveryFinishPresenter) {
        return deliveryFinishPresenter.eventBus;
    }

    /**
     * Used by ForceSendAction when the retry dialog is dismissed.
     */
    public static void verifySimCardThenFinish(DeliveryFinishPresenter deliveryFinishPresenter, Activity activity, Order order, FinishTaskRequestParamData data) {
        deliveryFinishPresenter.checkSimCardThenFinish(activity, order, data);
    }

    /**
     * One of three checks FinishRequestCallback's error handler uses before taking the offline
     * fallback.
     */
    public static boolean isOfflineFinishForbidden(DeliveryFinishPresenter deliveryFinishPresenter, Order order) {
        return deliveryFinishPresenter.isForbidOfflineFinish(order);
    }

    public static boolean shouldRetryOffline(DeliveryFinishPresenter deliveryFinishPresenter, int i) {
        return deliveryFinishPresenter.isNotSpecialCode(i);
    }

    /**
     * Runs the offline fallback chosen by FinishRequestCallback's error handler.
     */
    public static void handleFinishError(DeliveryFinishPresenter deliveryFinishPresenter, Activity activity, Order order, FinishTaskRequestParamData data, OrderOperationEvent event, Throwable e) {
        deliveryFinishPresenter.showNetworkErrorDialog(activity, order, data, event, e);
    }

    /**
     * Cleans local state for each order the server reports as finished in a batch. An error dialog
     * description, when present, is posted as BatchFinishDialogEvent whatever the clear flag says.
     * Cleanup runs only when the remote flag is 1 (its default) and successTogetherOrderIds is
     * non-empty. Any exception is caught, so a malformed payload stops the cleanup partway without
     * reaching the caller.
     */
    public static void processBatchFinish(JSONObject jsonObject) {
        try {
            // 是否清掉缓存
            final boolean clearLocalOrder = RemoteConfig.getInt("a_dada_batch_finish_clear_order_cache", 1) == 1;
            String jsonStr = jsonObject.toJSONString();
            // Round-trips through a JSON string to map the response onto BatchFinishResult; a
            // parse that yields null skips the cleanup.
            BatchFinishResult data = JsonUtil2.parseObject(jsonStr, BatchFinishResult.class);
            if (data != null && data.getErrorDialog() != null && !TextUtils.isEmpty(data.getErrorDialog().getDesc())) {
                BatchFinishDialogEvent batchFinishDialogEvent = new BatchFinishDialogEvent();
                batchFinishDialogEvent.setDesc(data.getErrorDialog().getDesc());
                EventBus.getDefault().post(batchFinishDialogEvent);
            }
            // Stops when clearing is off, parsing gave null, or no order ids succeeded.
            if (!clearLocalOrder || data == null || !CollectionUtils.isNotEmpty(data.getSuccessTogetherOrderIds()) || data.getSuccessTogetherOrderIds().size() <= 0) {
                return;
            }
            // For each order this is the same cleanup FinishRequestCallback does for a single one.
            // It clears reminders, hints, the queued TTS entry keyed id + "_finish", the
            // return-to-shop record and dialog records. It then removes photos, both database rows
            // and the process state.
            for (final Long orderId : data.getSuccessTogetherOrderIds()) {
                FinishOrderVoiceRemindUtil.INSTANCE.removeRemind(orderId);
                OrderDetailHintHelper.INSTANCE.removeHint(orderId);
                TTSUtil ttsUtil = TTSUtil.INSTANCE;
                ttsUtil.getTaskQueue().remove(orderId + "_finish");
                ReturnArriveShopHelper.INSTANCE.remove(orderId);
                DeliveryFinishWayDialogManager.Companion.deleteRecordsByOrderId(orderId);
                // The pre-audit flag picks which camera's photo store is cleared, as
                // FinishRequestCallback does.
                if (ConfigKeys.isFinishPreAuditEnabled()) {
                    OneStopCameraNewActivity.Companion.clearOrderPhotos(orderId);
                } else {
                    OneStopCameraActivity.Companion.clearPhotoRecords(orderId);
                }
                OrderDbUtils.deleteOrderById(orderId);

                OrderDbUtils.deleteOfflineOrderById(orderId);
                DeliveryProcessManager.getInstance().clearProcessState(orderId);

                // LocalPhoto rows are deleted on the executor thread. A failure is logged with the
                // batch tag and not thrown.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DbHelper.getDbUtils().deleteById(LocalPhoto.class, orderId);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            AppLogSender.sendLogNew(1102023, EventParams.create().put("error", "DadaApiV3Service.batchFinishOrderActions:" + e2.getMessage()).build());
                        }
                    }
                });
            }
        } catch (Exception e) {}

    }

    /**
     * Chooses among three finish endpoints. With isJdMode true and the new-API experiment on, it
     * calls reportTaskFinished. With isJdMode false and the new did-finished API on, it calls
     * markTaskDidFinished, which adds force reasons, designation, together ids and reportId. Every
     * other case, including isJdMode with the experiment off, uses the legacy finishTask call with
     * positional arguments.
     */
    public final RequestBuilder<JSONObject> requestFinish(Order order, FinishTaskRequestParamData finishTaskRequestParamData, String finalForceCode, String taskIds, Long reportId) {
        if (WorkModeUtils.isJdMode()) {
            if (ConfigKeys.isNewDidFinishedApiExpOpen()) {
                // realAddress comes from the user pref key "order_actual_delivery_address" plus
                // the order id, and is empty when nothing was saved.
                EventParams a3 = EventParams.of("orderid", order.getId()).put("userid", finishTaskRequestParamData.userId).put("force", finalForceCode).put("finish_code", finishTaskRequestParamData.finishCode).put("similarReceiverLat", finishTaskRequestParamData.similarReceiverLat).put("similarReceiverLng", finishTaskRequestParamData.similarReceiverLng).put("signType", finishTaskRequestParamData.signType).put("esignClientStatus", finishTaskRequestParamData.esignClientStatus).put("refuseCall", finishTaskRequestParamData.refuseCall).put("realAddress", SharedPrefs.getUserPrefs().getString("order_actual_delivery_address" + order.getId(), ""));
                a3.put("verificationCode", finishTaskRequestParamData.verificationCode);
                return ApiContainer.getInstance().getJdApi().reportTaskFinished(a3.build());
            }
        } else if (ConfigKeys.isNewDidFinishedApiOpen()) {
            EventParams a4 = EventParams.of("orderid", order.getId()).put("force", finalForceCode).put("finish_code", finishTaskRequestParamData.finishCode).put("similarReceiverLat", finishTaskRequestParamData.similarReceiverLat).put("similarReceiverLng", finishTaskRequestParamData.similarReceiverLng).put("forceReasonType", finishTaskRequestParamData.forceReasonType).put("forceReasonRemark", finishTaskRequestParamData.forceReasonRemark).put("designation", finishTaskRequestParamData.designationName).put("togetherOrderIds", order.getTogetherOrderIds()).put("reportId", reportId);
            return ApiContainer.getInstance().getDeliveryApi().markTaskDidFinished(a4.build());

        }
        // Outside isJdMode the legacy call sends an empty realAddress. GPS status, location
        // provider and accuracy are read from device state at call time.
        String realAddress = WorkModeUtils.isJdMode() ? SharedPrefs.getUserPrefs().getString("order_actual_delivery_address"+order.getId(),"") : "";
        return ApiContainer.getInstance().getFinishApi().finishTask(order.getId(),finishTaskRequestParamData.userId,finishTaskRequestParamData.lat,
                finishTaskRequestParamData.lng,
                finalForceCode,
                finishTaskRequestParamData.finishCode,
                GpsUtil.getGpsStatusCode(),
                PhoneInfo.locationProvider,
                PhoneInfo.accuracy,
                finishTaskRequestParamData.similarReceiverLat,
                finishTaskRequestParamData.similarReceiverLng,
                finishTaskRequestParamData.forceReasonType,
                finishTaskRequestParamData.forceReasonRemark,
                finishTaskRequestParamData.designationName,
                finishTaskRequestParamData.signType,
                finishTaskRequestParamData.esignClientStatus,
                finishTaskRequestParamData.refuseCall,
                realAddress,
                finishTaskRequestParamData.verificationCode,
                taskIds,
                reportId);
    }

    /**
     * 交付成功之后做后续业务
     */
    public final void onFinishSuccess(DeliveryFinishResult deliveryFinishResult,
                                 ArrayList<RandomCheckTask> randomCheckTaskList,
                                 Order order,
                                 int orderNowNum,
                                 OrderOperationEvent event,
                                 String workMode,
                                 String finalForceCode,
                                 JSONArray taskIdsJsonArray) {
        // Drops both stored copies of the order, then marks the local process complete with the
        // process code taken in finishOrder.
        OrderDbUtils.deleteOrderById(order.getId());
        OrderDbUtils.deleteOfflineOrderById(order.getId());
        DDToast.showShort(AppContextHolder.getContext().getString(R.string.send_success));
        DeliveryProcessManager.getInstance().completeProcess(order.getOrder_process_info(), orderNowNum, order.getId());
        // Sets status 4, the nextStatus finishOrder gave this same event object, before posting
        // it.
        event.setOrderStatus(4);
        eventBus.post(event);
        String showRemainPercent = null;
        // With spot-check tasks, photo cleanup is skipped here and the random-check page opens
        // instead. Without tasks, photos and the photo path are cleared and the finish is
        // reported.
        if (!CollectionUtils.isEmpty(randomCheckTaskList)) {
            // 随机检查播报
            if (SoundSettings.INSTANCE.shouldRemind(VolumeSettingType.EQUIPMENT_SPOT_CHECK)) {
                // The spot-check sound plays only if the setting allows it and some task has type
                // "selfie" or "meal_box". The media volume is captured first as "current/max", for
                // example "6/15", for the log below.
                boolean containsSelfie = false;
                for (RandomCheckTask task : randomCheckTaskList) {
                    if ("selfie".equals(task.getTaskType()) || "meal_box".equals(task.getTaskType())) {
                        containsSelfie = true;
                        break;
                    }
                }
                if (containsSelfie) {
                    VolumeController.VolumeInfo info = VolumeController.INFO;
                    showRemainPercent = info.getCurrentVolume(AppContextHolder.getContext()) + "/" + info.getMaxVolume(AppContextHolder.getContext());
                    SoundVibrator.getInstance().playAssetSound("equipment_spot_check.mp3", 0, VolumeSettingType.EQUIPMENT_SPOT_CHECK);
                }
            }
            // 服务端下发的抽检任务上报
            AppLogSender.setRealTimeLog("1006524", EventParams.of("orderId", order.getId()).put("node", 2).put("source", finalForceCode).put("taskId", taskIdsJsonArray != null ? taskIdsJsonArray.toString() : "").put("mediaVolume", showRemainPercent).build());
            // With the pop flag on, the page also gets the source, batch or normal, chosen by
            // whether the order has together ids.
            if (SyroTiaUtil.isPopEnabled()) {
                RouteNavigator.openRandomCheckWithSource(randomCheckTaskList,
                        2,
                        order.getId(),
                        finalForceCode,
                        CollectionUtils.isNotEmpty(order.getTogetherOrderIds()) ?
                                RandomCheckSource.BATCH_DELIVERY : RandomCheckSource.NORMAL_DELIVERY);
            } else {
                RouteNavigator.openRandomCheckForOrder(randomCheckTaskList, 2, order.getId(), finalForceCode);
            }
        } else {
            // LocalPhoto removal runs on the executor; an error is logged, not thrown.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DbHelper.getDbUtils().deleteById(LocalPhoto.class, order.getId());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        AppLogSender.sendLogNew(1102023, EventParams.create()
                                .put("error", "DadaApiV3Service.doFinishSuccessNew:" + e2.getMessage()).build());
                    }
                }
            });
            // Clears the in-memory photo path so this Order object no longer points at the removed
            // photo.
            order.setPhotoFilePath(null);
            ArrayList<Long> ids = new ArrayList<>();
            ids.add(order.getId());
            // Reports this order id together with any batch ids.
            SyroTiaUtil.reportDeliveryFinished(ids, order.getTogetherOrderIds());
        }
        // 交付完成弹窗
        if ("1".equals(workMode) && deliveryFinishResult != null) {
            // An empty finish response gives no result, and then there is nothing to show.
            TodoAfterTrack todoAfterTrack = deliveryFinishResult.getTodoAfterTrack();
            if (todoAfterTrack != null && todoAfterTrack.haveSomethingTodo()) {
                RouteNavigator.openLandTrackNotice(deliveryFinishResult.getTodoAfterTrack(),
                        3, null, deliveryFinishResult.getFaceRecognitionRecordId(), deliveryFinishResult.getTriggerEvent());
            }
        }

    }

    /**
     * Finishes an order locally after an offline path, with orderNowNum used as a reason. The
     * values -1 and -2 come from upload success and failure in finishOfflineOrder; they also
     * delete the offline copy and log reason "1" or "2" under 10517. The values 1 and 2 come from
     * verifyFinishCode and log under 10516, with type "2" when the code match state was 0 and "1"
     * otherwise. The online row is always deleted.
     */
    public final void onFinishDone(WeakReference<Activity> reference,OrderOperationEvent event,int orderNowNum,int type,long currentOrderId) {
        if (orderNowNum == -1||orderNowNum==-2){
            OrderDbUtils.deleteOfflineOrderById(currentOrderId);
        }
        OrderDbUtils.deleteOrderById(currentOrderId);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderid",currentOrderId);
            if(orderNowNum==-1 || orderNowNum==-2){
                // Math.abs turns -1 into "1" and -2 into "2".
                jsonObject.put("reason",""+Math.abs(orderNowNum));
                AppLogSender.sendLogNew(10517,jsonObject.toJSONString());
            }else if (orderNowNum==1|| orderNowNum==2){
                jsonObject.put("reason",""+orderNowNum);
                if(type==0){
                    jsonObject.put("type","2");
                }else{
                    jsonObject.put("type","1");
                }
                AppLogSender.sendLogNew(10516,jsonObject.toJSONString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MapNaviManager.INSTANCE.clearNaviOrder(currentOrderId);
        // instanceof is false for a cleared reference, so only a live order detail page is closed.
        Activity activity = reference.get();
        if (reference.get() instanceof ActivityNewOrderDetail) {
            activity.finish();
        }
        eventBus.post(event);
        // Passes 1 so that standard, assign and fleet modes return to route planning.
        routeToPlanIfNeeded(activity, 1);
    }

    /**
     * Acts only in standard, assign or fleet mode and only when finishFromType is 1. An existing
     * route plan page is brought back through the tracker's clear-top start; otherwise the main
     * tab opens on normal dispatching. Any other type or mode does nothing.
     */
    public final void routeToPlanIfNeeded(Activity activity, int finishFromType) {
        if (WorkModeUtils.isStandardMode() || WorkModeUtils.isAssignMode() || WorkModeUtils.isFleetMode()) {
            Activity routePlanActivity = DadaApplication.getInstance().getActivityLifecycleTracker().findActivity(NewRoutePlanActivity.class);
            if (finishFromType == 1) {
                if (routePlanActivity != null) {
                    DadaApplication.getInstance().getActivityLifecycleTracker().startActivityClearTop(activity, routePlanActivity);
                } else {
                   RouteNavigator.openMainTab(activity, HomeAllTabType.NORMAL_DISPATCHING, 67108864);
                }
            }
        }
    }

    public final boolean isForbidOfflineFinish(Order order) {
        // Forbidden only when both the order flag and the remote switch are on.
        return order.isForbidOfflineFinish() && ConfigKeys.isForbidOfflineFinishEnabled();
    }

    /**
     * Offline fallback after a network error on the finish request. Orders labelled 2475 or 2476
     * get only a retry toast. A modified system clock is logged; if the remote flag is 1, the
     * method stops with a warning dialog. Otherwise the offline notice appears while the confirm
     * count exceeds the used count: 3 allowed and 2 used shows it, 3 and 3 only logs 10519.
     * Confirming runs verifyFinishCode.
     */
    public final void showNetworkErrorDialog(Activity activity,
                                        Order order,
                                        FinishTaskRequestParamData finishTaskRequestParamData,
                                        OrderOperationEvent event,
                                        Throwable e) {
        if (order != null && CollectionUtils.isNotEmpty(order.getOrder_label_ids())
                && (order.getOrder_label_ids().contains(2475) || order.getOrder_label_ids().contains(2476))) {
            DDToast.showShort("当前网络不稳定，请点击重试");
            return;
        }
        SystemTimeCheckManager timeCheckManager = SystemTimeCheckManager.INSTANCE;
        if (timeCheckManager.isSystemTimeModified()) {
            if (order != null) {
                AppLogSender.setAccumulateLog("1006700", EventParams.of("orderId", order.getId()).build());
            }
            if (RemoteConfig.getInt("a_system_time_modify_monitor_show_dialog", 0) == 1) {
                timeCheckManager.showSystemTimeModifiedDialog();
                return;
            }
        }
        // The weak reference lets onFinishDone skip an activity that is gone by the time the
        // courier confirms.
        final WeakReference reference = new WeakReference(activity);
        if (!TextUtils.isEmpty(finishTaskRequestParamData.finishCode)) {
            order.setFinish_code(finishTaskRequestParamData.finishCode);
        }
        final int confirmCnt = OfflineControl.getOfflineCount("finishConfCnt");
        int finishOfflineUsedCount = OfflineControl.getUsedCount("offline_finish_used_count");
        if (confirmCnt > finishOfflineUsedCount) {
            PermissionDialogs.showOfflineNotice(activity, order.isJdDJOrder(), 1,
                    confirmCnt, finishOfflineUsedCount, () -> {
                        verifyFinishCode(finishTaskRequestParamData, order, reference, event, activity);
                    });
        } else {
            AppLogSender.sendLogNew(10519,"");
        }
        // Logged whether or not the notice was shown: status "2" for a socket timeout, "1" for any
        // other error.
        if (e != null) {
            if (e instanceof SocketTimeoutException) {
                AppLogSender.sendLogNew(10515,EventParams.create().put("orderid",order.getId()).put("status","2").build());
            }else{
                AppLogSender.sendLogNew(10515,EventParams.create().put("orderid",order.getId()).put("status","1").build());
            }
        }

    }

    /**
     * Sends the finish request and attaches FinishRequestCallback, which handles every reply. The
     * activity must implement BaseView because it is cast without a check. An empty
     * verificationCode is replaced by "0" on the shared parameter object. For a batch, taskIds is
     * the comma-joined together ids ([101, 102] gives "101,102") and reportId comes from the
     * order. A single order sends "" and 0.
     */
    public final void doFinish(Activity activity,
                          Order order,
                          FinishTaskRequestParamData finishTaskParam,
                          String finalForceCode,
                          int orderNowNum,
                          final OrderOperationEvent event) {
        final WeakReference reference = new WeakReference(activity);

        BaseView view = (BaseView)activity;
        if (TextUtils.isEmpty(finishTaskParam.verificationCode)) {
            finishTaskParam.verificationCode = "0";
        }
        String taskIds = "";
        Long reportId = 0L;
        if (order != null && CollectionUtils.isNotEmpty(order.getTogetherOrderIds()) && order.getTogetherOrderIds().size() > 0) {
            taskIds = TextUtils.join(",", order.getTogetherOrderIds());
            reportId = order.getReportId();
        }
        RequestBuilder<JSONObject> flowable = requestFinish(order, finishTaskParam, finalForceCode, taskIds, reportId);
        flowable.execute(view,
                new FinishRequestCallback(this, view, true, true, order, taskIds, view, finalForceCode, activity, finishTaskParam, orderNowNum, event, reference));
    }

    /**
     * Queries the SIM verification status with action type 1. Activation status 1 restarts
     * finishOrder with the same data. Any other status shows the server's toast if one is given,
     * and stops.
     */
    public final void checkSimCardThenFinish(final Activity activity, final Order order, final FinishTaskRequestParamData data) {
        BaseView baseView = (BaseView) activity;
        ApiContainer.getInstance().getJdApi().getSimCardVerifyStatus(EventParams.create().put("orderId", order.getId()).put("actionType", 1).build()).execute(baseView, new DadaProgressSubscriber<JDSimCardVerifyStatusResult>(baseView) {
            @Override
            public void onDadaSuccess(JDSimCardVerifyStatusResult data1) {
                if (data1.getActivationStatus() == 1) {
                    DeliveryFinishPresenter.startFinish(DeliveryFinishPresenter.this, activity, order, data);
                } else if (!TextUtils.isEmpty(data1.getToastMsg())) {
                    DDToast.showShort(data1.getToastMsg());
                }
            }
        });
    }

    /**
     * Uploads an order that was finished offline earlier. Code, position and time come from the
     * stored offline entity, or from an empty one when none was saved. Force is fixed to 319 and
     * the location provider to "offline". Success clears reminders and hints, saves any
     * offlineContent counts and finishes locally with -1. An error only toasts (if retryable) and
     * logs. A failure clears two remote offline switches on code 3120001, then finishes locally
     * with -2.
     */
    public final void finishOfflineOrder(BaseView view, WeakReference<Activity> activity, Order order, FinishTaskRequestParamData finishTaskRequestParamData, OrderOperationEvent event) {
        OrderOfflineDataEntity offlineDataEntity = order.orderOfflineInfo.orderOfflineDataEntity;
        if (offlineDataEntity == null) {
            offlineDataEntity = new OrderOfflineDataEntity();
        }
        ApiContainer.getInstance().getDeliveryApi().finishOfflineTask(EventParams.create().put("orderid", order.getId()).put("userid", Transporter.getUserId()).put("force", 319).put("finish_code", offlineDataEntity.getPuc()).put("location_provider", "offline").put("accuracy", PhoneInfo.accuracy).put("similarReceiverLat", finishTaskRequestParamData.similarReceiverLat).put("similarReceiverLng", finishTaskRequestParamData.similarReceiverLng).put("deliverFinishLng", offlineDataEntity.getLng()).put("deliverFinishLat", offlineDataEntity.getLat()).put("offlineFinishTime", offlineDataEntity.getCt()).build())
                .executeAutoDispose(view, false, new DadaProgressSubscriber<JSONObject>(view, false, false) {
            @Override
            public void onDadaSuccess(JSONObject data) {
                if (order != null) {
                    FinishOrderVoiceRemindUtil.INSTANCE.removeRemind(order.getId());
                    OrderDetailHintHelper.INSTANCE.removeHint(order.getId());
                    OrderTaskTracker.UPLOADER.upload(order.getId(), order.getTaskId());
                    TTSUtil ttsUtil = TTSUtil.INSTANCE;
                    ttsUtil.getTaskQueue().remove(order.getId() + "_finish");
                }
                // offlineContent is optional; when present it is re-parsed into OfflineCountResult
                // and handed to OfflineControl.
                if (data.containsKey("offlineContent")) {
                    JSON offlineContent = data.getJSONObject("offlineContent");
                    if (offlineContent != null) {
                        OfflineControl.saveCountResult(JsonUtil2.parseObject(offlineContent.toJSONString(), OfflineCountResult.class));
                    }
                }
                dismissDialog();
                finishOrderOffline(DeliveryFinishPresenter.this, activity, event, -1, -1, order.getId());
            }

            @Override
            public void onDadaError(Throwable e) {
                dismissDialog();
                if (OfflineControl.isRetryableError(e)) {
                    DDToast.showShort("上传失败，请等待网络通畅后再试");
                }
                try {
                    JSONObject error = new JSONObject();
                    error.put("orderid", order.getId());
                    error.put("reason", e.getMessage());
                    AppLogSender.sendLogNew(10518, error.toJSONString());
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                // The base handler runs first, then the local finish, so a rejected upload still
                // removes both stored rows through onFinishDone with -2.
                super.onDadaFailure(response);
                dismissDialog();
                if ("3120001".equals(response.getErrorCode())) {
                    RemoteConfig.setValue("a_dadaOfflineLoadingOrder", "0");
                    RemoteConfig.setValue("a_dadaOfflineLoadingOrderResident", "0");
                }
                finishOrderOffline(DeliveryFinishPresenter.this, activity, event, -2, -2, order.getId());
            }
        });
    }

    /**
     * Payment-first finish, chosen by submitOrderAction when the order needs code-pay finish and
     * isJdMode is true. Force is added only when given. On success the returned url opens in a web
     * view, and the current page closes unless it is the payment page. On failure the order is
     * flagged for code-pay finish and OrderErrorHandler gets the first chance; default handling
     * runs only if it declines.
     */
    @Override
    public void startDelivery(final Activity activity, final Order order, final int userId, final double lat, final double lng, String force, final String finishCode, final double receiverLat, final double receiverLng) {
        if (activity instanceof BaseView) {
            final WeakReference<Activity> weakActivity = new WeakReference<>(activity);
            BaseView baseView = (BaseView) activity;
            Map<String, Object> params = EventParams.of("orderid", order.getId()).put("userid", userId).put("lat", lat).put("lng", lng).put("finish_code", finishCode).put("gps_enable", GpsUtil.getGpsStatusCode()).put("location_provider", PhoneInfo.locationProvider).put("accuracy", PhoneInfo.accuracy).put("similarReceiverLat", receiverLat).put("similarReceiverLng", receiverLng).build();
            if (!TextUtils.isEmpty(force)) {
                params.put("force", force);
            }
            ApiContainer.getInstance().getJdApi().payJdCod(params).execute(baseView, new DadaProgressSubscriber<JSONObject>(baseView) {
                @Override
                public void onDadaSuccess(JSONObject jsonObject) {
                    String url = jsonObject.getString("url");
                    Activity activity = weakActivity.get();
                    activity.startActivity(ActivityWebView.createIntent(activity, url));
                    if (!(activity instanceof ActivityPayment)) {
                        activity.finish();
                    }
                }

                @Override
                public void onDadaFailure(ApiResponse res) {
                    OrderErrorHandler.FailOptions failOptions = new OrderErrorHandler.FailOptions();
                    failOptions.withLat(lat);
                    failOptions.withLng(lng);
                    failOptions.withForceCode(res.getErrorCode());
                    failOptions.withFinishCode(finishCode);
                    order.setNeedCodePayFinish(true);
                    if (!OrderErrorHandler.get().handleApiError(weakActivity.get(), res, order, failOptions)) {
                        super.onDadaFailure(res);
                    }
                }
            });
        }
    }

    /**
     * Legacy bottom-sheet chooser. The two precondition parameters arrive as
     * checkFinishPreConditions passes them: the designation condition first, the photo condition
     * second. The face-to-face row therefore receives the second one and the designation row the
     * first. The close button and both rows ignore rapid repeat taps.
     */
    public final void showSignTypeDialog(Activity activity,
                                    Order order,
                                    FinishTaskRequestParamData finishTaskParam,
                                    String finalForceCode,
                                    int orderNowNum,
                                    final OrderOperationEvent event,
                                    final PreCondition photoPreCondition,
                                    final PreCondition faceToFacePreCondition) {
        View signTypeView = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_delivery_finish_type, null);
        final MultiDialogView dialog = new MultiDialogView.Builder(activity)
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setIconType(0)
                .setCustomView(signTypeView)
                .create().setTouchOutsideCancel(true);

        signTypeView.findViewById(R.id.iv_finish_type_dialog_close).setOnClickListener((view) -> {
            if (ClickDebounceUtils.isFastClick(view)) {
                return;
            }
            dialog.dismiss();
        });
        signTypeView
                .findViewById(R.id.rl_dialog_finish_type_face2face)
                .setOnClickListener((view) -> onFaceToFaceClick(faceToFacePreCondition, activity, order, finishTaskParam, finalForceCode, orderNowNum, event, dialog, view));
        View submitDesignee = signTypeView.findViewById(R.id.rl_dialog_finish_type_designation);
        submitDesignee.setOnClickListener((view) ->
                onDesignationClick(activity, order, finishTaskParam, finalForceCode, orderNowNum, event, photoPreCondition, dialog, view));
        dialog.show();
    }

    /**
     * Runs after an order is accepted. Couriers who passed the suggested training go straight on;
     * others see a dialog whose first button opens the training page. Navigation to the order
     * detail happens only for command COMMAND_TO_DETAIL and only when the current page is not
     * already a detail page. It happens on the passed path, on any exception while building the
     * dialog, and on a failed request.
     */
    @Override
    public void showCancelDialog(long orderId, final Activity activity, final String command) {
        boolean isFromOrderDetail = false;
        final WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        BaseView baseView = (BaseView) activity;
        // Page names decide whether the caller is already one of the two detail pages, which
        // suppresses the extra navigation.
        if (weakActivity.get() instanceof PageNameProvider) {
            PageNameProvider page = (PageNameProvider) weakActivity.get();
            if (("ActivityNewOrderDetail".equals(page.getPageName())) || "ActivityLandDeliveryOrderDetail".equals(page.getPageName())) {
                isFromOrderDetail = true;
            }
        }
        final boolean finalIsFromOrderDetail = isFromOrderDetail;
        trainingApi.getFirstAcceptTraining(orderId).enqueue(baseView, new DadaApiSubscriber<FirstAcceptOrderTrainingInfo>() {
            @Override
            public void onDadaSuccess(final FirstAcceptOrderTrainingInfo data) {
                try {
                    if (data.isPassedSuggestTraining()) {
                        if (("COMMAND_TO_DETAIL".equals(command)) && !finalIsFromOrderDetail) {
                            RouteNavigator.openOrderDetailSimple(weakActivity.get(), orderId);
                        }
                        return;
                    }
                    MultiDialogView singleButtonDialog = new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 4, "tiroAcceptOrderSuccess").setOtherButtons(activity.getString(R.string.watch_training)).setTitle(activity.getString(R.string.accept_order_success)).setMessage(activity.getString(R.string.tiro_accept_order_msg)).setOnDialogItemClickListener(new BaseDialogHelper(activity) {
                        @Override
                        public void onDialogItemClick(Object callerObject, int which) {
                            if (which == 0) {
                                getActivity().startActivity(ActivityWebView.createIntent(getActivity(), data.getSuggest_training_url()));
                            }
                        }
                    }).create();
                    singleButtonDialog.setTouchOutsideCancel(true).show();
                } catch (Exception e) {
                    // Exceptions while building the dialog fall back to the same navigation as a
                    // passed training.
                    if (("COMMAND_TO_DETAIL".equals(command)) && !finalIsFromOrderDetail) {
                        RouteNavigator.openOrderDetailSimple(weakActivity.get(), orderId);
                    }
                }
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                super.onDadaFailure(response);
                if (("COMMAND_TO_DETAIL".equals(command)) && !finalIsFromOrderDetail) {
                    RouteNavigator.openOrderDetailSimple(weakActivity.get(), orderId);
                }
            }
        });
    }

    /**
     * New-style chooser built by DeliveryFinishWayDialogManager, with titles from the
     * preconditions. As in the legacy dialog, photoPreCondition holds the designation condition
     * and faceToFacePreCondition holds the photo condition, in the order checkFinishPreConditions
     * passes them. The three callbacks receive this presenter, so the courier's choice leads back
     * into this class.
     */
    public final void showDeliveryFinishWayDialog(Activity activity,
                                             Order order,
                                             FinishPreConditions finishPreConditions,
                                             FinishTaskRequestParamData finishTaskParam,
                                             String finalForceCode,
                                             int orderNowNum,
                                             OrderOperationEvent event,
                                             PreCondition photoPreCondition,
                                             PreCondition faceToFacePreCondition,
                                             String photoDesc) {

        DeliveryFinishWayDialogManager deliveryFinishWayDialogManager = new DeliveryFinishWayDialogManager(
                new DeliveryFinishInitData(
                        order.getId(),
                        ShowDeliveryFinishDialogScene.NORMAL_DELIVERY.getMark(), false,
                        finishPreConditions.getMainTitle(),
                        finishPreConditions.getSubTitle()),
                faceToFacePreCondition,
                photoPreCondition,
                new PhotoConfirmCallback(this, faceToFacePreCondition, activity, order, finishTaskParam, finalForceCode, orderNowNum, event, photoDesc),
                new PreConditionCallback(this, activity, order, finishTaskParam, finalForceCode, orderNowNum, event, photoPreCondition, photoDesc),
                null, null, new FinishTaskCallback(this, activity, order, finishTaskParam, finalForceCode, orderNowNum, event));
        deliveryFinishWayDialogManager.showDialogSafely(activity, order.getId(), "DadaApiV3Service");

    }

    /**
     * Public entry for finishing. Orders needing code-pay finish while isJdMode is true go to
     * startDelivery instead. Otherwise the arguments are packed into a new
     * FinishTaskRequestParamData. Scene 4 reuses the designationName parked for this order by an
     * earlier finishTask. Any other scene drops the parked entry, so receiveOrderFinishDoneEvent
     * cannot replay old arguments.
     */
    @Override
    public void submitOrderAction(Activity activity, Order order, int userId, double lat, double lng, String force, String finishCode, double similarReceiverLat, double similarReceiverLng, Integer signType, Integer esignClientStatus, Integer refuseCall, int forceReasonType, String forceReasonRemark, String verificationCode, int preConditionsSceneId, int finishFromType) {
        if (order.isNeedCodePayFinish() && WorkModeUtils.isJdMode()) {
            startDelivery(activity, order, userId, lat, lng, force, finishCode, similarReceiverLat, similarReceiverLng);
            return;
        }
        FinishTaskRequestParamData finishTaskParam = new FinishTaskRequestParamData();
        finishTaskParam.orderId = order.getId();
        finishTaskParam.userId = userId;
        finishTaskParam.lat = lat;
        finishTaskParam.lng = lng;
        finishTaskParam.force = force;
        finishTaskParam.finishCode = finishCode;
        finishTaskParam.similarReceiverLat = similarReceiverLat;
        finishTaskParam.similarReceiverLng = similarReceiverLng;
        finishTaskParam.signType = signType;
        finishTaskParam.esignClientStatus = esignClientStatus;
        finishTaskParam.refuseCall = refuseCall;
        finishTaskParam.forceReasonType = forceReasonType;
        finishTaskParam.forceReasonRemark = forceReasonRemark;
        finishTaskParam.verificationCode = verificationCode;
        finishTaskParam.preConditionsSceneId = preConditionsSceneId;
        finishTaskParam.finishFromType = finishFromType;
        if (preConditionsSceneId == 4) {
            HashMap<Long, OrderFinishPreRequestParams> params = orderFinishParams;
            if (params != null) {
                OrderFinishPreRequestParams preParams = params.get(order.getId());
                if (preParams != null && preParams.getFinishTaskRequestParamData() != null) {
                    finishTaskParam.designationName = preParams.getFinishTaskRequestParamData().designationName;
                }
            }
        } else {
            HashMap<Long, OrderFinishPreRequestParams> params = orderFinishParams;
            if (params != null) {
                params.remove(order.getId());
            }
        }
        finishOrder(activity, order, finishTaskParam);
    }

    /**
     * Posts a preference update: preference becomes the name, orderItemId the value and mode the
     * newPage flag.
     */
    @Override
    public RequestBuilder<JSONObject> fetchPaymentInfo(int userId, String preference, String orderItemId, boolean mode) {

        HashMap<String, Object> perferenceMap = EventParams.of("transporter_id", userId)
                .put("name", preference)
                .put("value", orderItemId)
                .put("newPage",mode).build();
        return networkApi.updatePreference(perferenceMap);
    }

    /**
     * Picks the detail endpoint: getJdOrderDetail when DetailPageGate allows it, otherwise
     * getJdTaskDetail. newProcess carries the grayscale switch in both cases.
     */
    @Override
    public Flowable<ResponseBody> fetchOrderExtra(int userId, String jdTaskId) {
        EventParams eventParams = EventParams.of("userid", userId)
                .put("jd_order_no", jdTaskId);
        eventParams.put("newProcess", GrayscaleUtil.isNewProcessEnabled());
        if (DetailPageGate.isFeatureAllowed()) {
            return ApiContainer.getInstance().getJdOrderApi().getJdOrderDetail(eventParams.build());
        }
        return networkApi.getJdTaskDetail(eventParams.build());
    }

    /**
     * Sends nothing. It saves what doFinish needs under the order id, creating the map on first
     * use and replacing any earlier entry for that order. receiveOrderFinishDoneEvent later
     * replays these values.
     */
    @Override
    public void finishTask(Activity activity,
                           Order order,
                           FinishTaskRequestParamData finishTaskParam,
                           String finalForceCode,
                           int orderNowNum,
                           OrderOperationEvent event) {
        OrderFinishPreRequestParams finishTaskParams = new OrderFinishPreRequestParams();
        finishTaskParams.setActivity(activity);
        finishTaskParams.setOrder(order);
        finishTaskParams.setFinishTaskRequestParamData(finishTaskParam);
        finishTaskParams.setFinalForceCode(finalForceCode);
        finishTaskParams.setOrderNowNum(orderNowNum);
        finishTaskParams.setOrderOperationEvent(event);
        if (orderFinishParams == null) {
            orderFinishParams = new HashMap<>();
        }
        orderFinishParams.put(order.getId(), finishTaskParams);
    }

    /**
     * Page 1 resets the tracked update time, so the first page goes out without latestUpdateTime.
     * Later pages send it once trackUpdateTime has recorded a positive value. latestOrderId is
     * sent unless it is -1.
     */
    @Override
    public Flowable<ResponseBody> fetchPagedOrders(int userId, String statusList, int curPage, int pageSize, long latestOrderId) {
        EventParams params = EventParams.create()
                .put("userid", userId)
                .put("statusList", statusList)
                .put("pageNumber",curPage)
                .put("pageSize", pageSize)
                .put("listV2Gray", GrayscaleUtil.isOrderDetailListV2Gray(true))
                .put("appLinkId", GlobalKey.UUID);

        if (latestOrderId != -1) {
            params.put("latestOrderId", latestOrderId);
        }
        if (curPage == 1) {
            orderPageLoader.resetUpdateTime();
        }
        if (this.orderPageLoader.getUpdateTime() > 0) {
            params.put("latestUpdateTime", orderPageLoader.getUpdateTime());
        }
        return orderPageLoader.trackUpdateTime(networkApi.getTaskList(params.build()));

    }

    /**
     * Resumes a finish parked by finishTask when a precondition page posts
     * OrderFinishPreDoneEvent. It runs on the posting thread, the bus default. The event's
     * designation name overwrites the stored one, even when null. An unknown order id, or no map
     * yet, is ignored. The entry stays until FinishRequestCallback removes it on success.
     */
    @Subscribe
    public void receiveOrderFinishDoneEvent(OrderFinishPreDoneEvent event) {
        if (orderFinishParams != null) {
            OrderFinishPreRequestParams params = orderFinishParams.get(event.getOrderId());
            if (params != null) {
                if (params.getFinishTaskRequestParamData() != null) {
                    params.getFinishTaskRequestParamData().designationName = event.getDesignationName();
                }
                doFinish(params.getActivity(),
                        params.getOrder(),
                        params.getFinishTaskRequestParamData(),
                        params.getFinalForceCode(),
                        params.getOrderNowNum(),
                        params.getOrderOperationEvent());
            }
        }
    }

    /**
     * Main finish sequence. A failing permission check is only printed, and non-BaseView
     * activities are ignored. Unless the caller gave a force code, it defaults to "11" without a
     * finish code and "10" with one. Orders in offline state 1 are uploaded with
     * finishOfflineOrder. Outside standard, assign and fleet modes the request goes out directly.
     * In those modes a vehicle check runs first, then the reservation popup (skipped for scene 4),
     * then checkFinishPreConditions.
     */
    public final void finishOrder(Activity activity, Order order, FinishTaskRequestParamData finishTaskParam) {
        try {
            PermissionHelper.check(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (activity instanceof BaseView) {
            WeakReference<Activity> reference = new WeakReference<>(activity);
            BaseView view = (BaseView) activity;
            // The process code is read once here and travels with the request to onFinishSuccess
            // and the offline checks.
            int orderNowNum = DeliveryProcessManager.getInstance().getProcessCode(order.getOrder_process_info(), order.getId());
            // The event starts at status 3 with next status 4; onFinishSuccess later sets 4 on
            // this same object.
            OrderOperationEvent event = new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus());
            event.setOrderStatus(3);
            event.setNextStatus(4);
            event.orderOfflineStatus = 1;
            String force = finishTaskParam.force;
            if (TextUtils.isEmpty(force)) {
                if (TextUtils.isEmpty(finishTaskParam.finishCode)) {
                    force = "11";
                } else {
                    force = "10";
                }
            }
            String finalForceCode = force;
            if (order.getOfflineState() == 1) {
                finishOfflineOrder(view, reference, order, finishTaskParam, event);
                return;
            }
            if (!WorkModeUtils.isStandardMode() && !WorkModeUtils.isAssignMode() && !WorkModeUtils.isFleetMode()) {
                doFinish(activity, order, finishTaskParam, finalForceCode, orderNowNum, event);
            } else {
                // Wrapped in a Runnable so the reservation popup can be handed the precondition
                // check to run later.
                Runnable checkAndFinish = () -> checkFinishPreConditions(view, order, finishTaskParam, activity, finalForceCode, orderNowNum, event);
                SamVehicleCheckHelper.checkVehicle(order, new ActionCallback() {
                    // 车辆校验结束后页面仍在时继续送达，否则提示重新确认
                    private void continueIfActive(WeakReference activityReference) {
                        Activity current = (Activity) activityReference.get();
                        if (current != null && !current.isFinishing() && !current.isDestroyed()) {
                            onSuccess();
                            return;
                        }
                        DDToast.showShort("载具校验已完成，请重新确认送达");
                    }

                    @Override
                    public void onSuccess() {
                        if (finishTaskParam.preConditionsSceneId != 4) {
                            // If the popup is shown it takes over and receives checkAndFinish;
                            // otherwise the check runs now.
                            if (PopupHelper.showReservationPopup(activity, order, checkAndFinish)) {
                                return;
                            }
                        }
                        checkAndFinish.run();
                    }

                    @Override
                    public void onFailure(String message) {
                        // Without a finish code, a failed vehicle check just stops. With one, the
                        // finish resumes through continueIfActive after the check is submitted.
                        if (TextUtils.isEmpty(finishTaskParam.finishCode)) {
                            return;
                        }
                        SamVehicleCheckHelper.registerResumeAfterSubmit(message, () -> continueIfActive(reference));
                    }
                });
            }
        }
    }

    /**
     * Runs after the finish has succeeded, to fetch spot-check tasks. Every outcome cancels the
     * pending delayed task and then calls onFinishSuccess, so the post-finish work always runs;
     * errors and failures pass a null list. On success it logs all task ids, then keeps only tasks
     * that are not expired and whose type is listed in RandomCheckTypes.TYPE_NAMES, logging those
     * as well.
     */
    public final void fetchRandomCheckTasks(RequestBuilder<ArrayList<RandomCheckTask>> requestBuilder,
                                       final DelayedTask delayedTask,
                                       final Order order,
                                       final String finalForceCode,
                                       final int orderNowNum,
                                       final OrderOperationEvent event,
                                       final String workMode,
                                       final DeliveryFinishResult deliveryFinishResult) {

        requestBuilder.subscribe(new DadaApiSubscriber<ArrayList<RandomCheckTask>>() {
            @Override
            public void onDadaSuccess(ArrayList<RandomCheckTask> randomCheckTaskList) {
                delayedTask.cancelPending();
                // The first log covers every task the server sent, before filtering.
                if (randomCheckTaskList != null && CollectionUtils.isNotEmpty(randomCheckTaskList)) {
                    JSONArray jsonArray = new JSONArray();
                    for (RandomCheckTask task : randomCheckTaskList) {
                        jsonArray.add(task.getTaskId());
                    }
                    AppLogSender.setRealTimeLog("1006521",
                            EventParams.of("orderId", order.getId())
                                    .put("node", 2)
                                    .put("source", finalForceCode)
                                    .put("taskId", jsonArray.toString()).build());
                }
                ArrayList<RandomCheckTask> randomCheckTaskResultList = new ArrayList<>();
                // A null success payload is treated as an empty list, as the line above allows null.
                if (randomCheckTaskList == null) {
                    randomCheckTaskList = new ArrayList<>();
                }
                // Drops tasks with expiry enabled and no seconds left, then tasks of unlisted
                // types. A task with expiry on and 0 seconds left is dropped even if its type is
                // listed.
                for (RandomCheckTask task : randomCheckTaskList) {
                    if (task.isEnableExpire() && task.getRemainSecond() <= 0) {
                        continue;
                    }
                    boolean contains = false;
                    for (String item : RandomCheckTypes.TYPE_NAMES) {
                        if (item.equals(task.getTaskType())) {
                            contains = true;
                            break;
                        }
                    }
                    if (contains) {
                        randomCheckTaskResultList.add(task);
                    }
                }
                // Stays null when nothing survives the filter; onFinishSuccess then gets an empty
                // list and takes the no-task branch.
                JSONArray jsonArray = null;
                if (CollectionUtils.isNotEmpty(randomCheckTaskResultList)) {
                    jsonArray = new JSONArray();
                    for (RandomCheckTask task : randomCheckTaskResultList) {
                        jsonArray.add(task.getTaskId());
                    }
                    AppLogSender.setRealTimeLog("1006523",
                            EventParams.of("orderId", order.getId())
                                    .put("node", 2)
                                    .put("source", finalForceCode)
                                    .put("taskId", jsonArray.toString()).build());
                }

                afterFinishSuccess(DeliveryFinishPresenter.this,
                        deliveryFinishResult,
                        randomCheckTaskResultList,
                        order,
                        orderNowNum,
                        event,
                        workMode,
                        finalForceCode, jsonArray);
            }

            @Override
            public void onDadaError(Throwable throwable) {
                // An error still completes the post-finish work, just without spot checks.
                delayedTask.cancelPending();
                AppLogSender.setRealTimeLog("1006520",
                        EventParams.of("orderId", order.getId())
                                .put("node", 2)
                                .put("source", finalForceCode).build());
                afterFinishSuccess(DeliveryFinishPresenter.this,
                        deliveryFinishResult,
                        null,
                        order,
                        orderNowNum,
                        event,
                        workMode,
                        finalForceCode,null);
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                delayedTask.cancelPending();
                AppLogSender.setRealTimeLog("1006520",
                        EventParams.of("orderId", order.getId())
                                .put("node", 2)
                                .put("source", finalForceCode).build());
                afterFinishSuccess(DeliveryFinishPresenter.this,
                        deliveryFinishResult,
                        null,
                        order,
                        orderNowNum,
                        event,
                        workMode,
                        finalForceCode,null);
            }

        });
    }

    /**
     * True for every process code except 5080 and 11080; those two block the offline fallback in
     * FinishRequestCallback.
     */
    public final boolean isNotSpecialCode(int orderNowNum) {
        return orderNowNum != 5080 && orderNowNum != 11080;
    }

    /**
     * Forwards to confirmPhotoCondition and returns null as the Unit value.
     */
    public Unit onPhotoConfirm(PreCondition photoPreCondition, Activity activity, Order order, FinishTaskRequestParamData finishTaskParam, String finalForceCode, int orderNowNum, OrderOperationEvent event, String photoDesc) {
        confirmPhotoCondition(photoPreCondition, activity, order, finishTaskParam, finalForceCode, orderNowNum, event, photoDesc);
        return null;
    }

    /**
     * Forwards to takePhotoWithTitle and returns null as the Unit value.
     */
    public Unit onTakePhotoWithTitle(Activity activity, Order order, FinishTaskRequestParamData finishTaskParam, String finalForceCode, int orderNowNum, OrderOperationEvent event, PreCondition photoPreCondition, String photoDesc, String finalTitle) {
        takePhotoWithTitle(activity, order, finishTaskParam, finalForceCode, orderNowNum, event, photoPreCondition, photoDesc, finalTitle);
        return null;
    }

    /**
     * Forwards to finishWithoutPhoto and returns null as the Unit value.
     */
    public Unit onFinishWithoutPhoto(Activity activity, Order order, FinishTaskRequestParamData finishTaskParam, String finalForceCode, int orderNowNum, OrderOperationEvent event, Boolean needReTakePicture, String desc) {
        finishWithoutPhoto(activity, order, finishTaskParam, finalForceCode, orderNowNum, event, needReTakePicture, desc);
        return null;
    }
}
