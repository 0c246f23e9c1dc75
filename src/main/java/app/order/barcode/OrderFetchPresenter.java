/*
 * Sends the pickup (fetch) request for an order and handles every result. The three public fetch
 * methods check the account, device and work interceptors and a nonzero user id, then call
 * requestFetch. requestFetch may look up the order in cachedOrder, the local database or the
 * offline store. An order already in offline state 3 is uploaded through uploadOfflineFetch;
 * otherwise doFetch calls the fetch API. Success clears routes and either returns to the route
 * plan or posts events. A retryable network error may offer an offline fetch, which
 * saveOfflineFetch records and finishFetch completes locally.
 */
package app.order.barcode;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.BatchFetchDialogEvent;
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.HomeAllTabType;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.home.routeplannew.NewRoutePlanActivity;
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager;
import com.velvafen.mobile.delivery.newprocess.MainProcessManager;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil;
import com.velvafen.mobile.delivery.order.operation.samcheck.SamVehicleCheckHelper;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.order.voice.FinishVoiceUtil;
import com.velvafen.mobile.delivery.order.voice.TTSUtil;
import com.velvafen.mobile.delivery.pojo.LocalPhoto;
import com.velvafen.mobile.delivery.pojo.eventBean.ExceptionReportResultEventV2Data;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.offline.OfflineUploadFetchData;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineDataEntity;
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineInfo;
import com.velvafen.mobile.delivery.utils.FinishOrderVoiceRemindUtil;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import org.greenrobot.eventbus.EventBus;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import app.database.DbHelper;
import app.detail.OrderDetailHelper;
import app.pickup.guide.CabinetDoorDialog;
import app.order.contract.OrderFetchView;
import delivery.medicinebox.MedicineBoxBinder;
import app.delivery.process.DeliveryProcessManager;
import app.util3.DistanceFormatter;
import app.common.permission.WorkModeUtils;
import app.common.permission.PermissionDialogs;
import app.common.permission.OrderDbUtils;
import com.velvafen.mobile.delivery.common.OperationInterceptor;
import app.order.status.DetailPageGate;
import app.util.config.ConfigSwitch;
import app.config.ConfigKeys;
import app.common.permission.DistanceCalculator;
import app.common.offline.OfflineControl;
import app.util.offline.ReadyCallback;
import app.dialog.callback2.BaseDialogHelper;
import app.voice.SpeechManager;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.executor.TaskExecutor;
import app.base.mvp.BasePresenter;
import app.mvp.BaseView;
import app.util3.EventParams;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.GpsUtil;

public class OrderFetchPresenter extends BasePresenter<OrderFetchView> {
    /**
     * Read only by requestFetch, and only when its id equals the requested order id. requestFetch
     * sets it back to null on every request made while a view is attached, so a value is used for
     * at most one request.
     */
    public Order cachedOrder = null;
    /**
     * Only the value 1 lets requestFetch look up the order and lets a network error offer an
     * offline fetch. With any other value, doFetch runs with a null order.
     */
    public int fetchMode = 1;

    // Lets the offline upload callbacks reach the presenter's context and view.
    public static Context contextOf(OrderFetchPresenter presenter) {
        return presenter.getContext();
    }

    /**
     * Same purpose as contextOf, for the attached view; both dialog listeners cast the result to
     * Activity.
     */
    public static BaseView viewOf(OrderFetchPresenter presenter) {
        return presenter.getView();
    }

    /**
     * Returns false only for process codes 3190 and 3200, which blocks the offline fallback in
     * doFetch's error path; any other code, including 0, allows it.
     */
    public final boolean isOfflineFetchAllowedStatus(int i2) {
        return i2 != 3190 && i2 != 3200;
    }

    /**
     * The code is trimmed before the comparison, so " 3500003 " matches; null or empty returns
     * false before trim is reached.
     */
    public static boolean isPhoneAuthErrorCode(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (!"3500003".equals(str.trim())) {
            return false;
        }
        return true;
    }

    /**
     * Both messages start as the empty string and stay empty when the reply is null.
     */
    public final void handleFetchResult(JSONObject jSONObject, Order order) {
        String str;
        String str2;
        String str3;
        List arrayList = new ArrayList();
        String str4 = "";
        if (jSONObject != null) {
            try {
                // Each id is read as a long. An exception raised after some ids are added keeps
                // those ids but blanks both messages through the outer catch.
                JSONArray jSONArray = jSONObject.getJSONArray("successOrderIds");
                if (jSONArray != null) {
                    for (int i = 0; i < jSONArray.size(); i++) {
                        arrayList.add(Long.valueOf(jSONArray.getLongValue(i)));
                    }
                }
                str3 = jSONObject.getString("failedOperateString");
                try {
                    // If only this read fails, the failed text that was already read is kept and
                    // the success text stays empty.
                    str = jSONObject.getString("successOperateString");
                    str2 = str3;
                } catch (Exception e) {
                    str = str4;
                    str2 = str3;
                }
            } catch (Exception e2) {
                str = str4;
                str2 = str4;
            }
        } else {
            str2 = str4;
            str = str2;
        }
        // The reminder and voice updates need the order's receiver coordinates, so they are
        // skipped when doFetch had no order.
        if (order != null) {
            FinishOrderVoiceRemindUtil.INSTANCE.addRemind(order.getId(), new DadaLatLng(order.getReceiver_lat(), order.getReceiver_lng()));
            // With returned ids, one TTS task is completed per id, keyed as id plus "_fetch" (id
            // 42 gives "42_fetch"). With no ids, the receiver location is stored for the finish
            // voice instead.
            if (CollectionUtils.isNotEmpty(arrayList)) {
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    TTSUtil.completeTaskOnMainThread(((Long) arrayList.get(i2)).toString() + "_fetch");
                }
            } else {
                FinishVoiceUtil.INSTANCE.addOrderLocation(order.getId(), order.getReceiver_lat(), order.getReceiver_lng());
            }
        }
        // Exactly one message is shown, by priority: failed text as a BatchFetchDialogEvent
        // dialog, else the success text as a toast, else the fixed default toast.
        if (!TextUtils.isEmpty(str2)) {
            EventBus.getDefault().post(new BatchFetchDialogEvent(str2));
        } else if (!TextUtils.isEmpty(str)) {
            DDToast.showText(str);
        } else {
            DDToast.showText("取货成功");
        }
    }

    /**
     * Same as fetchOrderWithForce with no force value. requestFetch therefore waits for speech and
     * may use the cached or stored order.
     */
    public void fetchOrder(Activity activity, IDeliveryProcess iDeliveryProcess, long j, long j2, int i, double d, double d2) {
        fetchOrderWithForce(activity, iDeliveryProcess, j, j2, i, d, d2, null);
    }

    /**
     * The gate stops silently at the first interceptor that returns true, checking account, device
     * and work in that order. A zero user id shows the login-loss toast instead of sending. The
     * request goes out with voice off, batch force true and no batch ids.
     */
    public void fetchOrderWithForce(Activity activity, IDeliveryProcess iDeliveryProcess, long j, long j2, int i, double d, double d2, String str) {
        if (!DadaApplication.getInstance().getOperationInterceptor().checkAccountIntercept(activity)) {
            if (!DadaApplication.getInstance().getOperationInterceptor().checkDeviceIntercept(activity)) {
                if (!DadaApplication.getInstance().getOperationInterceptor().checkWorkIntercept(activity)) {
                    if (Transporter.getUserId() == 0) {
                        DDToast.showRes(R.string.login_information_loss_prompt);
                    } else {
                        requestFetch(iDeliveryProcess, j, j2, i, d, d2, str, false, true, null);
                    }
                }
            }
        }
    }

    /**
     * Same gate; z turns on voice control. In doFetch this also forces batchFetchForce to true and
     * plays a result sound.
     */
    public void fetchOrderWithVoice(Activity activity, IDeliveryProcess iDeliveryProcess, long j, long j2, int i, double d, double d2, String str, boolean z) {
        if (!DadaApplication.getInstance().getOperationInterceptor().checkAccountIntercept(activity)) {
            if (!DadaApplication.getInstance().getOperationInterceptor().checkDeviceIntercept(activity)) {
                if (!DadaApplication.getInstance().getOperationInterceptor().checkWorkIntercept(activity)) {
                    if (Transporter.getUserId() == 0) {
                        DDToast.showRes(R.string.login_information_loss_prompt);
                    } else {
                        requestFetch(iDeliveryProcess, j, j2, i, d, d2, str, z, true, null);
                    }
                }
            }
        }
    }

    /**
     * Same gate, with a batch force chosen by the caller. The ids in list are sent as
     * batchOperateOrderIds only when the list is non-empty.
     */
    public void fetchOrderBatch(
            Activity activity,
            IDeliveryProcess iDeliveryProcess,
            long j,
            long j2,
            int i,
            double d,
            double d2,
            String str,
            boolean z,
            boolean z2,
            List<Long> list) {
        if (!DadaApplication.getInstance().getOperationInterceptor().checkAccountIntercept(activity)) {
            if (!DadaApplication.getInstance().getOperationInterceptor().checkDeviceIntercept(activity)) {
                if (!DadaApplication.getInstance().getOperationInterceptor().checkWorkIntercept(activity)) {
                    if (Transporter.getUserId() == 0) {
                        DDToast.showRes(R.string.login_information_loss_prompt);
                    } else {
                        requestFetch(iDeliveryProcess, j, j2, i, d, d2, str, z, z2, list);
                    }
                }
            }
        }
    }

    /**
     * Completes a fetch on the device without calling the fetch API; order must be non-null.
     * saveOfflineFetch passes outcome 1 or 2, and the upload dialog listeners pass 3.
     */
    public final void finishFetch(Activity activity, OrderOperationEvent orderOperationEvent, int i2, Order order) {
        // Only outcomes 3 and 4 delete the offline record. With 1 or 2 it stays in the store,
        // where requestFetch can later rebuild the order from it.
        if (i2 == 3 || i2 == 4) {
            OrderDbUtils.deleteOfflineOrderById(order.getId());
        }
        OrderDbUtils.deleteOrderById(order.getId());
        try {
            JSONObject log = new JSONObject();
            log.put("orderid", Long.valueOf(order.getId()));
            if (i2 == 3 || i2 == 4) {
                // i2 is 3 or 4 here, so Math.abs leaves it unchanged and the reason is "3" or "4".
                // Other outcomes send no log.
                log.put("reason", "" + Math.abs(i2));
                AppLogSender.sendLogNew(1106006, log.toJSONString());
            } else if (i2 == 1 || i2 == 2) {
                log.put("reason", "" + i2);
                AppLogSender.sendLogNew(1106004, log.toJSONString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MapNaviManager.INSTANCE.clearRoute(order.getId());
        // Only the detail screen is closed; any other activity passed in stays open.
        if (activity instanceof ActivityNewOrderDetail) {
            activity.finish();
        }
        orderOperationEvent.setStatus("success");
        // If a route-plan activity is alive, it is brought forward with clear-top and the event is
        // not posted, even though its status was just set to success.
        Activity routePlan = DadaApplication.getInstance().getActivityLifecycleTracker().findActivity(NewRoutePlanActivity.class);
        if (routePlan != null) {
            DadaApplication.getInstance().getActivityLifecycleTracker().startActivityClearTop((Activity) getContext(), routePlan);
        } else {
            postFetchEvent(orderOperationEvent);
        }
    }

    public final void requestFetch(
            final IDeliveryProcess iDeliveryProcess,
            final long j,
            final long j2,
            final int i,
            final double d,
            final double d2,
            final String str,
            final boolean z,
            final boolean z2,
            final List<Long> list) {
        // With no view attached nothing happens, and cachedOrder keeps its value.
        if (getView() != null) {
            // One event, with order status 3, is shared by every outcome below, and each path sets
            // its final status.
            final OrderOperationEvent orderOperationEvent = new OrderOperationEvent(j, OrderOperationEvent.getSuccessStatus());
            orderOperationEvent.setOrderStatus(3);
            Order order = null;
            // The order is looked up only in crowd/full-time or hotel mode, with no force value
            // and fetchMode 1. In every other case the cache is dropped and order stays null.
            if (!WorkModeUtils.isCrowdOrFullTimeMode()
                    && !WorkModeUtils.isHotelMode()
                    || !TextUtils.isEmpty(str)
                    || this.fetchMode != 1) {
                this.cachedOrder = null;
            } else {
                // Lookup order: a cached order with the same id, then the local database, then an
                // order built from the offline record.
                Order order2 = this.cachedOrder;
                if (order2 != null && order2.getId() == j) {
                    order = this.cachedOrder;
                }
                if (order == null) {
                    order = OrderDbUtils.getOrderById(j);
                    if (order == null) {
                        OrderOfflineInfo offlineInfo = OrderDbUtils.getOfflineOrderById(j);
                        order = offlineInfo != null ? offlineInfo.obtainConstructedOrder() : null;
                    }
                }
                this.cachedOrder = null;
            }
            // An order in offline state 3 was already picked up offline and goes to
            // uploadOfflineFetch. A null order or any other state goes to doFetch.
            if (order == null || order.getOfflineState() != 3) {
                // Without a force value, the request waits until SpeechManager reports ready; with
                // one, it is sent at once.
                if (TextUtils.isEmpty(str)) {
                    // order is reassigned above, so the anonymous callback needs this final copy.
                    final Order fetchOrder = order;
                    SpeechManager.INSTANCE.waitForSpeech(null, new ReadyCallback() {
                        @Override
                        public void onReady() {
                            OrderFetchPresenter.this.doFetch(iDeliveryProcess,
                                    j,
                                    j2,
                                    i,
                                    d,
                                    d2,
                                    str,
                                    orderOperationEvent,
                                    fetchOrder,
                                    z,
                                    z2,
                                    list);
                        }
                    });
                } else {
                    doFetch(iDeliveryProcess, j, j2, i, d,
                            d2, str, orderOperationEvent,
                            order, z, z2, list);
                }
            } else {
                uploadOfflineFetch(order, orderOperationEvent, iDeliveryProcess);
            }
        }
    }

    public final void doFetch(
            final IDeliveryProcess iDeliveryProcess,
            final long j,
            final long j2,
            final int i,
            final double d,
            final double d2,
            final String str,
            final OrderOperationEvent orderOperationEvent,
            final Order order,
            final boolean z,
            final boolean z2,
            final List<Long> list) {
        // Read before the request and checked only in the error path, to decide whether an offline
        // fetch may be offered.
        final int status = DeliveryProcessManager.getInstance().getProcessCode(iDeliveryProcess, j);
        // Sends the current location, accuracy and provider from PhoneInfo, the GPS state, the
        // force value and the scan flag i.
        HashMap params = EventParams.of("userid", Transporter.getUserId())
                .put("orderid", j)
                .put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng)
                .put("gps_enable", GpsUtil.isGpsEnabled())
                .put("location_provider", PhoneInfo.locationProvider)
                .put("accuracy", PhoneInfo.accuracy)
                .put("force", str)
                .put("is_scan_code", i)
                .build();
        params.put("batchFetchForce", Boolean.valueOf(z2));
        if (CollectionUtils.isNotEmpty(list)) {
            params.put("batchOperateOrderIds", list);
        }
        // The medicine box code is taken from the order when one is known; otherwise it is looked
        // up by id.
        if (order != null) {
            MedicineBoxBinder.putMedicineBoxCode(order, params);
        } else {
            MedicineBoxBinder.putMedicineBoxCodeById(j, params);
        }
        // Runs after batchFetchForce was set from z2, so voice mode always sends true, even when
        // the caller passed false.
        if (z) {
            params.put("voiceControl", Boolean.TRUE);
            params.put("batchFetchForce", Boolean.TRUE);
        }
        ApiContainer.getInstance().orderApi().fetchOrder(params).request(getView(), false, new DadaProgressSubscriber<JSONObject>(getView()) {
            @Override
            public void onDadaSuccess(JSONObject jSONObject) {
                MapNaviManager.INSTANCE.clearRoute(j);
                OrderFetchPresenter.this.handleFetchResult(jSONObject, order);
                MedicineBoxBinder.discardPending(j);
                // As in finishFetch, an open route-plan activity is brought forward instead of
                // calling onFetchSucceeded.
                Activity routePlan = DadaApplication.getInstance().getActivityLifecycleTracker().findActivity(NewRoutePlanActivity.class);
                if (routePlan != null) {
                    DadaApplication.getInstance().getActivityLifecycleTracker().startActivityClearTop((Activity) OrderFetchPresenter.this.getContext(), routePlan);
                } else {
                    OrderFetchPresenter.this.onFetchSucceeded(orderOperationEvent, j);
                }
                if (z) {
                    SoundVibrator.getInstance().playAssetSound("voice_fetch_success.mp3", 0, VolumeSettingType.BROADCAST_FETCH);
                }
                // Reports this order's id together with its batch ids, only when the order object
                // is known.
                if (order != null) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(Long.valueOf(order.getId()));
                    SyroTiaUtil.reportFetched(arrayList, order.getBatchOperateOrderIds());
                }
                SamVehicleCheckHelper.checkAfterFetch(order, null);
            }

            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                String errorCode = apiResponse.getErrorCode();
                // Code 3500003 is fully handled there and returns early. In that case the event
                // below is not posted again and no failure sound plays.
                if (OrderFetchPresenter.this.handlePhoneAuthFailure(apiResponse, j)) {
                    return;
                }
                // The shared failure handler gets the first try; its result decides whether the
                // default failure handling runs further down.
                boolean handled = FetchFailureHandler.getInstance().handle(apiResponse);
                // Code 3330007 logs and shows the multi-fetch list, but does not set handled, so
                // default handling still depends on the shared handler.
                if ("3330007".equals(errorCode)) {
                    AppLogSender.sendLogNew(1106340,
                            EventParams.create()
                                    .put("orderId", Long.valueOf(j))
                                    .put("batchFetchForce", Boolean.valueOf(z2))
                                    .build());
                    // The order may be null for code 3330007; it is logged and passed on as is.
                    DevUtil.d("OrderFetchPresenter", "requestMultiFetchList:" + order);
                    OrderFetchPresenter.this.getView().showMultiFetchList(order);
                }
                // Reads distance from the response content and passes every original request
                // parameter and the code to the view. Setting handled suppresses the default
                // failure handling.
                if ("328".equals(errorCode)) {
                    OrderFetchPresenter.this.getView().showDistanceTooFar(JSON.parseObject(apiResponse.getContent().toString()).getFloatValue("distance"), iDeliveryProcess, j, j2, i, d, d2, errorCode);
                    handled = true;
                }
                // Code 11112341 with the cold-chain switch on queries the exception report instead
                // of the default handling, whatever handled says. With the switch off, it falls
                // through to the handled check.
                if ("11112341".equals(errorCode) && ConfigKeys.isColdChainRoundTripOrderOpen()) {
                    OrderFetchPresenter.this.reportReturnOrder(j, apiResponse.getErrorMsg());
                } else if (!handled) {
                    super.onDadaFailure(apiResponse);
                }
                // Every failure that reaches this point posts the event with the server error code
                // as its status.
                orderOperationEvent.setStatus(apiResponse.getErrorCode());
                EventBus.getDefault().post(orderOperationEvent);
                if (z) {
                    SoundVibrator.getInstance().playAssetSound("voice_arrive_interface_fail.mp3", 0, VolumeSettingType.BROADCAST_FETCH);
                }
            }

            @Override
            public void onDadaError(Throwable th) {
                // The offline fallback needs all of these: offline loading enabled, a retryable
                // error, no force value, a known order, an allowed process code, no forbid flag,
                // arrival within 1500 s, fetchMode 1 and a context. This branch does not post the
                // event; the offline flow ends it through finishFetch.
                if (OfflineControl.isOfflineLoadingEnabled() && OfflineControl.isRetryableError(th) && TextUtils.isEmpty(str) && order != null
                        && OrderFetchPresenter.this.isOfflineFetchAllowedStatus(status)
                        && !OrderFetchPresenter.this.isOfflineFetchForbidden(order)
                        && OrderFetchPresenter.this.isRecentlyArrived(order)
                        && OrderFetchPresenter.this.fetchMode == 1
                        && OrderFetchPresenter.this.getContext() != null) {
                    OrderFetchPresenter.this.offerOfflineFetch(order, (Activity) OrderFetchPresenter.this.getContext(), PhoneInfo.lat, PhoneInfo.lng,
                            orderOperationEvent, th);
                } else {
                    super.onDadaError(th);
                    orderOperationEvent.setStatus("error");
                    EventBus.getDefault().post(orderOperationEvent);
                }
                // The failure sound plays in both branches.
                if (z) {
                    SoundVibrator.getInstance().playAssetSound("voice_arrive_interface_fail.mp3", 0, VolumeSettingType.BROADCAST_FETCH);
                }
            }
        });
    }

    /**
     * Crowd/full-time, hotel and smart-service modes stay on the main screen. If it is on top, the
     * event is posted; if the view is an Activity, the pickup tab is opened with flag value
     * 67108864; if it is a Fragment, the event is posted. All other modes load the order detail
     * and attach the event to it. Both branches post FinishBarcodeCaptureEvent. l is unboxed for
     * toDetailByOrderId, so it must be non-null.
     */
    public final void onFetchSucceeded(final OrderOperationEvent orderOperationEvent, final Long l) {
        if (WorkModeUtils.isCrowdOrFullTimeMode()
                || WorkModeUtils.isHotelMode()
                || WorkModeUtils.isSmartServiceMode()) {
            if (DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity() instanceof ActivityMain) {
                if (orderOperationEvent != null) {
                    EventBus.getDefault().post(orderOperationEvent);
                }
            } else if (getView() instanceof Activity) {
                RouteNavigator.openMainTab((Activity) getView(),
                        HomeAllTabType.NORMAL_PICKUP, 67108864);
            } else if ((getView() instanceof Fragment) && orderOperationEvent != null) {
                EventBus.getDefault().post(orderOperationEvent);
            }
            EventBus.getDefault().post(new FinishBarcodeCaptureEvent());
        } else {
            toDetailByOrderId(l, new OrderDetailHelper.Params().withEvent(orderOperationEvent));
            EventBus.getDefault().post(new FinishBarcodeCaptureEvent());
        }
    }

    public final OperationInterceptor getInterceptor() {
        return DadaApplication.getInstance().getOperationInterceptor();
    }

    /**
     * A null response is not treated as an auth failure, so the caller goes on to its normal
     * failure handling.
     */
    public final boolean handlePhoneAuthFailure(ApiResponse<?> apiResponse, long j) {
        if (apiResponse == null) {
            return false;
        }
        return handlePhoneAuthCode(apiResponse.getErrorCode(), apiResponse, j);
    }

    /**
     * Returns false for every code except 3500003. Returning true tells doFetch that the failure
     * is fully handled, including posting the event with status 3500003.
     */
    public final boolean handlePhoneAuthCode(String str, final ApiResponse<?> apiResponse, long j) {
        if (!isPhoneAuthErrorCode(str)) {
            return false;
        }
        AppLogSender.sendLogNew(1106496,
                EventParams.of("orderId", String.valueOf(j)).build());
        // May be null, in which case no dialog is shown but the event is still posted.
        final Activity activity = resolveActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity may finish before the runnable runs, so this is checked at run
                    // time. isDestroyed exists only from JELLY_BEAN_MR1, so older devices check
                    // isFinishing alone.
                    if (!activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                        CabinetDoorDialog.showErrorDialog(activity, apiResponse);
                    }
                }
            });
        }
        OrderOperationEvent orderOperationEvent = new OrderOperationEvent(j, "3500003");
        orderOperationEvent.setOrderStatus(3);
        EventBus.getDefault().post(orderOperationEvent);
        return true;
    }

    /**
     * Arrival time is compared in seconds. Arrival at 1,000,000 with now at 1,001,400 gives 1400,
     * which is true; at 1,001,500 it is false. A future arrival gives a negative difference and
     * also counts as true.
     */
    public final boolean isRecentlyArrived(Order order) {
        boolean z = false;
        if (order == null) {
            return false;
        }
        if (System.currentTimeMillis() / 1000 - order.getActual_arrive_time() < 1500) {
            z = true;
        }
        return z;
    }

    /**
     * Forbidden only when both the order's flag and the global switch are on.
     */
    public final boolean isOfflineFetchForbidden(Order order) {
        if (order.isForbidOfflineFetch() && ConfigSwitch.isForbidOfflineFetchEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * Measures from the given location to the supplier. Up to and including the order's limit, the
     * fetch is saved at once with force "0" and outcome 1. Beyond it, a non-cancelable sheet shows
     * the supplier on a map and the formatted distance.
     */
    private void tryOfflineFetch(double lat, double lng, Order order, Activity activity, OrderOperationEvent orderOperationEvent) {
        double distance = DistanceCalculator.getLocationDistance(lat, lng, order.getSupplier_lat(), order.getSupplier_lng());
        if (distance <= order.getFetch_distance_limit()) {
            saveOfflineFetch(activity, lat, lng, orderOperationEvent, order, "0", 1);
        } else {
            new MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet, 0, "dispatchNotNearSupplier")
                    .setMessage(activity.getString(R.string.force_to_pickup_msg))
                    .setTitle(activity.getString(R.string.order_fetch_dialog_attention))
                    .setCancelText(activity.getString(R.string.cancel))
                    .setDestructiveButtons(activity.getString(R.string.force_to_pickup))
                    .setLocation(new LatLng(order.getSupplier_lat(), order.getSupplier_lng()))
                    .setMapMode(4)
                    .setFooterText(DistanceFormatter.format(distance))
                    .setMapBundle(new Bundle())
                    .setItemClickListener(new BaseDialogHelper(activity) {
                        @Override
                        public void onDialogItemClick(Object obj, int i) {
                            // Only the first button saves, with force "1" and outcome 2; cancel
                            // saves nothing and posts no event.
                            if (i == 0) {
                                OrderFetchPresenter.this.saveOfflineFetch(activity, lat, lng, orderOperationEvent, order, "1", 2);
                            }
                        }
                    }).setCancelable(false).build().show();
        }
    }

    /**
     * An offline fetch is offered only while the configured allowance exceeds the used count. For
     * example, 5 allowed and 4 used shows the notice, whose confirm runs tryOfflineFetch; 5 and 5
     * only logs 1106008.
     */
    public final void offerOfflineFetch(Order order, Activity activity, double d, double d2,
                                        OrderOperationEvent orderOperationEvent, Throwable th) {
        int configCount = OfflineControl.getOfflineCount("fetchConfCnt");
        int usedCount = OfflineControl.getUsedCount("offline_fetch_used_count");
        if (configCount > usedCount) {
            PermissionDialogs.showOfflineNotice(activity, false, 3, configCount, usedCount,
                    () -> tryOfflineFetch(d, d2, order, activity, orderOperationEvent));
        } else {
            AppLogSender.sendLogNew(1106008, "");
        }
        // Independently of the allowance, the error kind is logged: status "2" for a socket
        // timeout, "1" for any other error.
        if (th != null) {
            if (th instanceof SocketTimeoutException) {
                AppLogSender.sendLogNew(1106002, EventParams.create().put("orderid", Long.valueOf(order.getId())).put("status", "2").build());
            } else {
                AppLogSender.sendLogNew(1106002, EventParams.create().put("orderid", Long.valueOf(order.getId())).put("status", "1").build());
            }
        }
    }

    /**
     * Uses the same mode routing as onFetchSucceeded, but with no null check and no
     * FinishBarcodeCaptureEvent. Other modes only post the event and do not open the detail page.
     */
    public final void postFetchEvent(OrderOperationEvent orderOperationEvent) {
        if (WorkModeUtils.isCrowdOrFullTimeMode()
                || WorkModeUtils.isHotelMode()
                || WorkModeUtils.isSmartServiceMode()) {
            if (DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity() instanceof ActivityMain) {
                EventBus.getDefault().post(orderOperationEvent);
            } else if (getView() instanceof Activity) {
                RouteNavigator.openMainTab((Activity) getView(),
                        HomeAllTabType.NORMAL_PICKUP, 67108864);
            } else if (getView() instanceof Fragment) {
                EventBus.getDefault().post(orderOperationEvent);
            }
        } else {
            EventBus.getDefault().post(orderOperationEvent);
        }
    }

    /**
     * Looks up the exception report for the order. On failure or error, the server's original
     * message str is shown as a toast.
     */
    public final void reportReturnOrder(final long j, final String str) {
        ApiContainer.getInstance().commonApi().queryExceptionReportResult(EventParams.of("orderId", j).build()).subscribe(getView(), new DadaProgressSubscriber<ExceptionReportResultEventV2Data>(getView()) {
            private void jumpToOrder(ExceptionReportResultEventV2Data data) {
                // Jumps only with a context and a jump order id above 0.
                if (OrderFetchPresenter.this.getContext() != null && data.getJumpOrderId() != null && data.getJumpOrderId().longValue() > 0) {
                    SignFlowPresenter.getInstance().grabTask((Activity) OrderFetchPresenter.this.getContext(), data.getJumpOrderId().longValue());
                }
            }

            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                DDToast.showText(str);
            }

            @Override
            public void onDadaSuccess(ExceptionReportResultEventV2Data data) {
                // Null data shows nothing. The two actions passed either grab the jump order or
                // send real-time log 1006757 with the returned order id.
                if (data != null) {
                    DadaApplication.getInstance().getAppConfig().showExceptionReportV2(data,
                            () -> jumpToOrder(data),
                            () -> AppLogSender.setRealTimeLog("1006757", EventParams.create().put("returnOrderId", Long.valueOf(j)).build()));
                }
            }

            @Override
            public void onDadaError(Throwable th) {
                DDToast.showText(str);
            }
        });
    }

    /**
     * Tries the view, then the context, then the application's top activity, which may be null.
     */
    public final Activity resolveActivity() {
        if (getView() instanceof Activity) {
            return (Activity) getView();
        }
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }
        return DadaApplication.getInstance().getTopActivity();
    }

    /**
     * Uses the new or old detail client depending on DetailPageGate, with withRetry(0). The event
     * from params is posted after failure handling, after the null-order toast and after the
     * detail is shown.
     */
    public void toDetailByOrderId(final long j, final OrderDetailHelper.Params params) {
        (DetailPageGate.isFeatureAllowed()
                ? ApiContainer.getInstance().getNewRestClient().getOrderDetail(j, Transporter.getUserId(), WorkModeUtils.getCurrentWorkMode(), GrayscaleUtil.isNewProcessEnabled(), false)
                : ApiContainer.getInstance().commonApi().getOrderDetail(j, Transporter.getUserId(), WorkModeUtils.getCurrentWorkMode(), GrayscaleUtil.isNewProcessEnabled())).withRetry(0)
                .subscribe(getView(), new DadaProgressSubscriber<Order>(getView()) {
            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                super.onDadaFailure(apiResponse);
                postPendingEvent();
                MainProcessManager.Companion.getInstance().showDemotionDialog(apiResponse.getErrorCode(), null);
            }

            @Override
            public void onDadaSuccess(final Order order) {
                if (order == null) {
                    postPendingEvent();
                    DDToast.showText(AppContextHolder.getContext().getString(R.string.network_anomaly_message));
                    return;
                }
                int order_status = order.getOrder_status();
                // Statuses 2 and 3 restore a saved local photo path. Statuses 4 and 5 delete the
                // saved photo off the main thread and clear the path at once, without waiting for
                // the deletion. Other statuses leave the path as the server sent it.
                if (order_status == 2 || order_status == 3) {
                    LocalPhoto localPhoto = DbHelper.getLocalPhoto(order.getId());
                    if (localPhoto != null && !TextUtils.isEmpty(localPhoto.getFilePath())) {
                        order.setPhotoFilePath(localPhoto.getFilePath());
                    }
                } else if (order_status == 4 || order_status == 5) {
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DbHelper.getDbUtils().deleteById(LocalPhoto.class, order.getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppLogSender.sendLogNew(1102023,
                                    EventParams.create().put("error", "OrderFetchPresenter.toDetailByOrderId:" + e.getMessage()).build());
                            }
                        }
                    });
                    order.setPhotoFilePath(null);
                }
                OrderFetchPresenter.this.getView().showOrderDetail(order);
                postPendingEvent();
            }

            // Posts only when both params and its event are non-null.
            public final void postPendingEvent() {
                OrderDetailHelper.Params pending = params;
                if (pending != null && pending.event != null) {
                    EventBus.getDefault().post(params.event);
                }
            }
        });
    }

    /**
     * Saves the offline record, then finishes locally with i2: 1 within the distance limit, 2 when
     * forced. The record is left in place, so a later requestFetch for this order can find it and
     * upload it.
     */
    public final void saveOfflineFetch(final Activity activity, double d, double d2, final OrderOperationEvent orderOperationEvent, Order order, String str, final int i2) {
        new OrderOfflineInfo(order, "", d, d2, str, 3).initSaveOrUpdate();
        finishFetch(activity, orderOperationEvent, i2, order);
        DDToast.showText("离线取货完成，网络恢复后记得同步哦");
    }

    /**
     * Needs order.orderOfflineInfo and its data entity to be non-null, as on an order built from
     * the offline record. One entry is sent with the entity's ct and coordinates and force "328".
     * The callback keeps this presenter, the event and the order, which the two dialog listeners
     * read back.
     */
    public final void uploadOfflineFetch(final Order order, final OrderOperationEvent orderOperationEvent, final IDeliveryProcess iDeliveryProcess) {
        OrderOfflineDataEntity orderOfflineDataEntity = order.orderOfflineInfo.orderOfflineDataEntity;
        DeliveryProcessManager.getInstance().getProcessCode(iDeliveryProcess, order.getId());
        ArrayList arrayList = new ArrayList();
        arrayList.add(new OfflineUploadFetchData(order.getId(), orderOfflineDataEntity.getCt(), orderOfflineDataEntity.getLat(), orderOfflineDataEntity.getLng()));
        HashMap<String, Object> params = EventParams.of("transporter_id", Transporter.getUserId()).put("force", "328").put("offlineData", JSON.toJSON(arrayList)).build();
        ApiContainer.getInstance().orderApi().uploadOfflineFetch(params).request(getView(), false, new OfflineFetchUploadCallback(this, getView(), orderOperationEvent, order));
    }
}
