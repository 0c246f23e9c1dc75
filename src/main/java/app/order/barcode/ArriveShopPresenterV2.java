/*
 * Runs the rider's arrive-at-shop action and reports the outcome through an OrderOperationEvent
 * posted on EventBus. checkArriveShop screens device state and login. arriveShop then snapshots
 * the location, finds a local copy of the order when not forced, and either uploads a stored
 * offline arrival or calls arriveRealShop. For Bluetooth orders arriveRealShop adds a one-time
 * beacon scan before requestArriveShop sends the request. Server errors are dispatched by code,
 * and network errors may fall back to a locally saved offline arrival through handleError,
 * arriveShopWithDistanceCheck and saveOfflineArriveShop. setCurrentOrder fills the shared
 * currentOrder cache, which each arriveShop call clears.
 */
package app.order.barcode;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.log.recycle.LogRecycleManager;
import com.velvafen.log.recycle.Module;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.BatchFetchDialogEvent;
import com.velvafen.mobile.delivery.event.GotoLoginEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager;
import com.velvafen.mobile.delivery.order.bluetootharrive.beacon.BeaconArriveManager;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.order.voice.FetchVoiceUtil;
import com.velvafen.mobile.delivery.order.voice.TTSUtil;
import com.velvafen.mobile.delivery.pojo.Error327Biz;
import com.velvafen.mobile.delivery.pojo.SendAoiArriveShopSuccessEvent;
import com.velvafen.mobile.delivery.pojo.eventBean.ExceptionReportResultEventV2Data;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.offline.OfflineUploadData;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineDataEntity;
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineInfo;
import com.velvafen.mobile.delivery.utils.location.JdlLocationReportTrigger;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.functions.Function;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RequestBuilder;
import app.battery.collection.OfflineOrderUploader;
import app.navigation.RouteNavigator;
import app.common.offline.OfflineControl;
import app.common.offline.RefreshAction;
import app.common.permission.OrderDbUtils;
import app.common.permission.OrderDialogHandler;
import app.common.permission.PermissionDialogs;
import app.common.permission.WorkModeUtils;
import app.config.ConfigKeys;
import app.dialog.callback2.BaseDialogHelper;
import app.dialog.callback2.ItemClickListener;
import app.event.gateway.ExpandCircleLocationRecordManager;
import app.event.gateway.GeoUtils;
import app.delivery.multipickup.MultipleFetchDialogs;
import app.delivery.order.beacon.supplier.BeaconSupplierManager;
import app.delivery.process.DeliveryProcessManager;
import app.executor.TaskExecutor;
import app.util3.EventParams;
import app.util3.GpsUtil;
import app.util3.JsonUtil2;
import app.util3.CollectionUtils;
import app.util3.RemoteConfig;
import app.net.api.ApiContainer;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class ArriveShopPresenterV2 extends AbstractArriveShop {
    /**
     * Order handed in through setCurrentOrder. arriveShop reuses it instead of a database read
     * only when its id equals the requested id, and clears it on every call, so one cached order
     * serves at most one arrival attempt.
     */
    public Order currentOrder = null;

    /**
     * Returns the application config viewed as the dialog handler. The device checks in
     * checkArriveShop and the exception report dialog in queryExceptionReport both go through it,
     * fetched anew on each call.
     */
    public final OrderDialogHandler getArriveShopChecker() {
        DadaApplication app = DadaApplication.getInstance();
        return app.getAppConfig();
    }

    public void arriveShopWithQrCode(Activity activity,
                                     IDeliveryProcess deliveryProcess,
                                     long orderId,
                                     int arriveType,
                                     String qrCode,
                                     Order order) {
        // Only whether a QR code was supplied reaches checkArriveShop, as the force flag: a
        // non-empty code means a forced arrival, an empty or null one a normal check. The code
        // text itself is not forwarded on this path, unlike in requestArriveShopObservable.
        this.checkArriveShop(activity, deliveryProcess, orderId, arriveType, !TextUtils.isEmpty(qrCode), order, null);
    }

    public void arriveShopWithQrCodeAndOrders(Activity activity,
                                              IDeliveryProcess deliveryProcess,
                                              long orderId,
                                              int arriveType,
                                              String qrCode,
                                              Order order,
                                              List<Long> mBatchOperateOrderIds) {
        // Same as arriveShopWithQrCode but with an explicit batch id list, which checkArriveShop
        // uses only when the order carries no batch ids of its own.
        this.checkArriveShop(activity, deliveryProcess, orderId, arriveType, !TextUtils.isEmpty(qrCode), order, mBatchOperateOrderIds);
    }

    public final void checkArriveShop(Activity activity,
                                      IDeliveryProcess deliveryProcess,
                                      long orderId,
                                      int arriveType,
                                      boolean isForce,
                                      Order order,
                                      List<Long> mBatchOperateOrderIds) {
        LogRecycleManager.Companion.getInstance().logI(Module.MAIN_PROCESS, "ArriveShopPresenterV2", "checkArriveShopV2 orderId=" + orderId + " isScanCode=" + arriveType + " isForce=" + isForce);

        Order arriveOrder = order;
        // arriveRealShop treats any non-null order it receives as a Bluetooth order, so a
        // non-Bluetooth order is replaced by null here to send it down the normal request path.
        // The original order is still used below for the voice flag and the batch ids.
        if (order != null && !order.isBluetooth_arrive_shop_enabled()) {
            // 仅蓝牙到店订单继续向下传递
            arriveOrder = null;
        }

        // Each check ends the method when it returns true, in the order GPS, Wi-Fi, mock location,
        // so later checks are not reached once an earlier one stops the arrival.
        if (getArriveShopChecker().showGpsEnableIfNeeded(activity)) return;

        if (getArriveShopChecker().showWifiDisabledDialog(activity)) return;

        if (getArriveShopChecker().showMockLocationDialog(activity)) return;

        // 检测用户是否登录
        if (Transporter.getUserId() == 0) {
            DDToast.s("信息丢失请重新登录");
            EventBus.getDefault().post(new GotoLoginEvent());
            return;
        }
        // Taken from the unfiltered order, so a non-Bluetooth order can still be voice controlled
        // even though it was nulled above.
        boolean isVoice = order != null && order.isVoiceControl();
        List<Long> batchOperateOrderIds = new ArrayList<>();
        // The order's own batch ids win over the parameter: with order ids [1, 2] and parameter
        // [3] the list is [1, 2]. The parameter is read only when the order is null or its list is
        // empty, and either way the ids are copied into a new list.
        if (order != null && CollectionUtils.isNotEmpty(order.getBatchOperateOrderIds())) {
            batchOperateOrderIds.addAll(order.getBatchOperateOrderIds());
        } else if (CollectionUtils.isNotEmpty(mBatchOperateOrderIds)) {
            batchOperateOrderIds.addAll(mBatchOperateOrderIds);
        }


        // Voice-controlled arrivals close any open multiple-fetch dialogs before the request
        // starts.
        if (isVoice) {
            MultipleFetchDialogs.Companion.dismissFetchDialogs(activity);
        }

        arriveShop(deliveryProcess, orderId, arriveType, isForce, arriveOrder, isVoice, batchOperateOrderIds);
    }

    public final void arriveShop(final IDeliveryProcess deliveryProcess, final long orderId, final int arriveType, final boolean force, final Order order, final boolean mIsVoiceControl, final List<Long> mBatchOperateOrderIds) {
        LogRecycleManager.Companion.getInstance().logI(Module.MAIN_PROCESS, "ArriveShopPresenterV2", "arriveShop");
        // The position is read once here, before any asynchronous step, so the request and any
        // offline record made later carry the location at the time of the tap.
        final double lat = PhoneInfo.lat;
        final double lng = PhoneInfo.lng;

        if (getView() == null) {
            return;
        }

        // One event instance is built per attempt and later posted with its status overwritten. It
        // stays at the success status after a good response, becomes the server error code on
        // failure, or becomes error on a network error or an offline finish.
        final OrderOperationEvent event = new OrderOperationEvent(orderId, OrderOperationEvent.getSuccessStatus());
        event.setOrderStatus(100);
        event.setNextStatus(2);

        Order orderFromDb = null;
        // 非强制到店时，按工作模式从本地获取订单
        if ((WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode()) && !force) {
            BaseOrder baseOrder = currentOrder;
            orderFromDb = baseOrder != null && baseOrder.getId() == orderId ? this.currentOrder : null;
            if (orderFromDb == null) {
                orderFromDb = OrderDbUtils.getOrderById(orderId);
                if (orderFromDb == null) {
                    OrderOfflineInfo orderOfflineInfo = OrderDbUtils.getOfflineOrderById(orderId);
                    if (orderOfflineInfo != null) {
                        orderFromDb = orderOfflineInfo.obtainConstructedOrder();
                    }
                }
            }
        }

        final Order orderFromDbFinal = orderFromDb;

        // Cleared before any branch can return, so a cached order is not reused by a later call
        // unless setCurrentOrder sets it again.
        currentOrder = null;

        // 本地已有离线到店记录时，直接上传离线到店
        if (orderFromDbFinal != null && (orderFromDbFinal.getOfflineState() == 2)) {
            this.uploadOfflineArriveShop(orderFromDbFinal, event, deliveryProcess);
            return;
        }

        if (!force) {
            // The real request is started from the uploader's completion action rather than
            // directly, so it waits for the pending-upload step to call back.
            OfflineOrderUploader.INSTANCE.uploadPendingOrders(getView(), new RefreshAction() {
                @Override
                public void perform() {
                    LogRecycleManager.Companion.getInstance().logI(Module.MAIN_PROCESS, "ArriveShopPresenterV2 uploadNextAction", "force = false");
                    arriveRealShop(deliveryProcess, orderId, arriveType, lat, lng, false, event, orderFromDbFinal, order, mIsVoiceControl, mBatchOperateOrderIds);
                }
            });
        } else {
            LogRecycleManager.Companion.getInstance().logI(Module.MAIN_PROCESS, "ArriveShopPresenterV2 uploadNextAction", "force = true");
            // Forced arrivals skip the pending upload and pass null as the local order, so the
            // Bluetooth branch then depends only on the order given by the caller.
            arriveRealShop(deliveryProcess, orderId, arriveType, lat, lng, true, event, null, order, mIsVoiceControl, mBatchOperateOrderIds);
        }
    }

    public final void arriveRealShop(final IDeliveryProcess deliveryProcess,
                                     final long orderId,
                                     final int arriveType,
                                     final double lat,
                                     final double lng,
                                     final boolean force,
                                     final OrderOperationEvent event,
                                     final Order orderFromDb,
                                     final Order order,
                                     final boolean mIsVoiceControl,
                                     final List<Long> mBatchOperateOrderIds) {
        LogRecycleManager.Companion.getInstance().logI(Module.MAIN_PROCESS, "ArriveShopPresenterV2 arriveRealShop", JsonUtil2.toJson(orderFromDb != null ? orderFromDb : order));
        // voiceControl is added only when true, because later code tests for the key's presence
        // with containsKey rather than its value.
        final Map<String, Object> params = EventParams.create().put("orderId", orderId).put("isForce", force).put("arriveType", arriveType).getParams();
        if (mIsVoiceControl) {
            params.put("voiceControl", true);
        }
        // The Bluetooth path runs for a local Bluetooth-enabled order or for any caller order,
        // which checkArriveShop has already limited to Bluetooth ones. targetOrder prefers the
        // caller's order over the local copy.
        if ((orderFromDb != null && orderFromDb.isBluetooth_arrive_shop_enabled()) || order != null) {
            LogRecycleManager.Companion.getInstance().logI(Module.MAIN_PROCESS, "ArriveShopPresenterV2 arriveRealShop", "bluetooth Order");
            final Order targetOrder = order == null ? orderFromDb : order;

            Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
            // On Android 12 and later a beacon scan needs the BLUETOOTH_CONNECT and BLUETOOTH_SCAN
            // runtime permissions. When the top activity is null this block is skipped and the
            // scan runs as on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && activity != null) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                    LogRecycleManager.Companion.getInstance().logI(Module.MAIN_PROCESS, "ArriveShopPresenterV2 arriveRealShop", ">=S BeaconArriveManager oneTimeSearch");

                    BeaconArriveManager.getOrCreateInstance().searchBeaconsOnce(targetOrder, new BeaconArriveManager.SearchCallback() {
                        @Override
                        public void onResult(List<String> nearbyBluetoothInfo) {
                            LogRecycleManager.Companion.getInstance().logI(Module.MAIN_PROCESS, "ArriveShopPresenterV2 arriveRealShop", ">=S oneTimeSearch onSuccess" + JsonUtil2.toJson(nearbyBluetoothInfo));
                            // Storing the scan result in params marks the request as a Bluetooth
                            // arrival. The success handler refreshes beacon suppliers when the key
                            // is present, and the error handler allows offline fallback only when
                            // this list is non-empty.
                            params.put("nearbyBluetoothInfo", nearbyBluetoothInfo);

                            requestArriveShop(deliveryProcess, orderId, arriveType, lat, lng, force, event, targetOrder, params, mBatchOperateOrderIds);
                        }
                    });

                } else {
                    LogRecycleManager.Companion.getInstance().logI(Module.MAIN_PROCESS, "ArriveShopPresenterV2 arriveRealShop", ">=S requestPermissions");
                    // Missing permissions end the attempt here with a system request under code
                    // 10005. No arrival request is sent, no event is posted, and this method does
                    // not resume after the grant.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, 10005);
                }

            } else {
                LogRecycleManager.Companion.getInstance().logI(Module.MAIN_PROCESS, "ArriveShopPresenterV2 arriveRealShop", "BeaconArriveManager oneTimeSearch");

                // Same scan as above, used before Android 12, where no runtime Bluetooth
                // permission check is made here.
                BeaconArriveManager.getOrCreateInstance().searchBeaconsOnce(targetOrder, new BeaconArriveManager.SearchCallback() {
                    @Override
                    public void onResult(List<String> nearbyBluetoothInfo) {
                        LogRecycleManager.Companion.getInstance().logI(Module.MAIN_PROCESS, "ArriveShopPresenterV2 arriveRealShop", "oneTimeSearch onSuccess" + JsonUtil2.toJson(nearbyBluetoothInfo));
                        params.put("nearbyBluetoothInfo", nearbyBluetoothInfo);
                        requestArriveShop(deliveryProcess, orderId, arriveType, lat, lng, force, event, targetOrder, params, mBatchOperateOrderIds);
                    }
                });

            }
        } else {
            LogRecycleManager.Companion.getInstance().logI(Module.MAIN_PROCESS, "ArriveShopPresenterV2 arriveRealShop", "normal Order");
            //普通单
            this.requestArriveShop(deliveryProcess, orderId, arriveType, lat, lng, force, event, orderFromDb, params, mBatchOperateOrderIds);
        }
    }

    /**
     * Returns true from acceptance until five minutes past the expected arrival, and also for any
     * time before it, since only the upper bound is checked. Times are compared in seconds.
     * Example: accept_time 1000 and demand_arrive_time 10 give 1000 + 600 = 1600. At 1850 the
     * difference is 250 and the result is true; at 1950 it is 350 and false. A null order gives
     * false.
     */
    public final boolean isWithinArriveTimeWindow(Order order) {
        if (order == null) {
            return false;
        }

        // 计算当前时间与应到达时间的差值（秒）
        long currentTime = System.currentTimeMillis() / 1000;
        // 计算应到达时间：接单时间 + 需要到达时间（分钟转换为秒）
        long expectedArrivalTime = order.getAccept_time() + order.getDemand_arrive_time() * 60L;
        long timeDiff = currentTime - expectedArrivalTime;

        // 判断是否在时间窗口内（300秒 = 5分钟）
        return timeDiff < 300;
    }

    /**
     * 到店请求异常时，按离线到店次数配置提示离线到店，并上报异常类型
     *
     * @param order 订单对象
     * @param lat   纬度
     * @param lng   经度
     * @param event 订单操作事件
     * @param e     请求异常
     */
    public final void handleError(Order order,
                                  final double lat, final double lng, final OrderOperationEvent event, Throwable e) {
        LogRecycleManager.Companion.getInstance().logI(Module.MAIN_PROCESS, "ArriveShopPresenterV2 offlineArriveShopOperation", "");
        // Offline arrival is offered only while the configured allowance exceeds the used count.
        // With 3 allowed and 1 used the notice appears and its confirm action runs the distance
        // check. With 3 used, event 1106007 is logged instead and no offline arrival happens.
        int offlineCnt = OfflineControl.getOfflineCount("arriveShopConfCnt");
        int usedCnt = OfflineControl.getUsedCount("offline_arrive_shop_used_count");

        if (offlineCnt > usedCnt) {
            PermissionDialogs.showOfflineNotice(getContext(),
                    false,
                    2,
                    offlineCnt,
                    usedCnt,
                    () -> arriveShopWithDistanceCheck(order, lat, lng, event)
            );
        } else {
            AppLogSender.sendLogNew(1106007, "");
        }
        // The exception type is reported separately from the offer above: a socket timeout is
        // logged with status 2 and any other error with status 1. order must be non-null here,
        // which the caller in requestArriveShop checks before calling.
        if (e != null) {
            if (e instanceof SocketTimeoutException) {
                AppLogSender.sendLogNew(1106001, EventParams.create().put("orderid", order.getId()).put("status", "2").getParams());
            } else {
                AppLogSender.sendLogNew(1106001, EventParams.create().put("orderid", order.getId()).put("status", "1").getParams());
            }
        }
    }

    /**
     * Bluetooth orders are saved offline at once with flag "0" and type 1, without a distance
     * test. Other orders compare the rider's distance from the supplier position with the order's
     * arrive distance limit.
     */
    private void arriveShopWithDistanceCheck(Order order, final double lat, final double lng, final OrderOperationEvent event) {

        double orderLantitude = 0f;
        double orderLongtitude = 0f;

        //蓝牙到店
        if (order.isBluetooth_arrive_shop_enabled()) {
            // 执行离线到店操作
            this.saveOfflineArriveShop(lat, lng, event, order, "0", 1);
            return;

        }

        orderLantitude = order.getSupplier_lat();
        orderLongtitude = order.getSupplier_lng();

        // The result is compared directly with the order's limit, so both must be in the same
        // unit, and a distance equal to the limit counts as in range.
        double distance = GeoUtils.distance(lat, lng, orderLantitude, orderLongtitude);
        // 到店范围校验
        if (distance <= order.getArrive_distance_limit()) {
            // 执行离线到店操作
            this.saveOfflineArriveShop(lat, lng, event, order, "0", 1);
        } else {
            // 距离过远，提示用户确认
            Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
            // Out of range, the rider confirms through an action sheet centred on the supplier
            // position. Confirming saves the arrival with flag "1" and type 2; cancelling or
            // touching outside records nothing and posts no event.
            MultiDialogView multiDialogView = new MultiDialogView(
                    "notNearArrive",
                    null,
                    getContext().getString(R.string.arrive_store_error_327_message),
                    getContext().getString(R.string.order_arrive_dialog_attention),
                    getContext().getString(R.string.cancel),
                    new String[]{getContext().getString(R.string.confirm_arrive)},
                    null,
                    activity,
                    MultiDialogView.Style.ActionSheet,
                    new LatLng(order.getSupplier_lat(), order.getSupplier_lng()),
                    4,
                    null,
                    order.amount_display_type,
                    new BaseDialogHelper(activity) {
                        @Override
                        public void onDialogItemClick(@NotNull Object tag, int position) {
                            // Position 0 is the single confirm button in the items array.
                            if (position == 0) {
                                saveOfflineArriveShop(lat, lng, event, order, "1", 2);
                            }
                        }
                    }
            );

            multiDialogView
                    .setTouchOutsideCancel(true) // 点击外部是否允许取消
                    .setItemClickListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(@NotNull Object tag) {
                        }
                    })
                    .show();
        }
    }

    /**
     * 保存离线到店数据到本地，并更新订单信息和事件状态
     *
     * @param lat        纬度
     * @param lng        经度
     * @param event      订单操作事件对象
     * @param order      订单对象
     * @param isFake     到店标识，"0"表示蓝牙到店或在到店范围内，"1"表示超出范围后确认到店
     * @param arriveType 到店类型，1表示蓝牙到店或在到店范围内，2表示超出范围后确认到店
     */
    public final void saveOfflineArriveShop(final double lat,
                                            final double lng,
                                            final OrderOperationEvent event,
                                            Order order,
                                            String isFake,
                                            int arriveType) {
        // 创建离线信息对象，包含订单相关离线数据
        OrderOfflineInfo orderOfflineInfo = new OrderOfflineInfo(order,
                "",
                lat,
                lng,
                isFake,
                2);
        // 初始化并保存离线信息或更新已有离线记录
        orderOfflineInfo.initSaveOrUpdate();

        // 结束到店流程并通知订单状态
        finishArriveShopWithStatus(event, arriveType, order);
        // 弹出 Toast 提示，告知用户离线到店操作已完成，网络恢复后同步数据
        DDToast.s("离线到店完成，网络恢复后记得同步哦");

    }

    /**
     * Sends the one stored offline arrival for this order, with its recorded time and position, as
     * a JSON list under offlineData. order.orderOfflineInfo and its data entity are read without a
     * null check, so callers must pass an order that carries them. The process code goes to
     * OfflineUploadCallback, which keeps it in its arriveType field for completing the process.
     */
    public final void uploadOfflineArriveShop(final Order order, final OrderOperationEvent event, IDeliveryProcess deliveryProcess) {
        LogRecycleManager.Companion.getInstance().logI(Module.MAIN_PROCESS, "ArriveShopPresenterV2 uploadOfflineArriveShop", "");
        OfflineOrderUploader.setUseNewUploadApi(true);

        int processCode = DeliveryProcessManager.getInstance().getProcessCode(deliveryProcess, order.getId());

        OrderOfflineDataEntity orderOfflineDataEntity = order.orderOfflineInfo.orderOfflineDataEntity;

        List<OfflineUploadData> offlineUploadDataList = new ArrayList<>();
        offlineUploadDataList.add(new OfflineUploadData(order.getId(), orderOfflineDataEntity.getCt(), orderOfflineDataEntity.getLat(), orderOfflineDataEntity.getLng()));

        Map<String, Object> params = EventParams.create().put("offlineData", JSON.toJSON(offlineUploadDataList)).getParams();
        ApiContainer.getInstance().getOrderApi().uploadOfflineContent(params).request(getView(), false, new OfflineUploadCallback(this, getView(), deliveryProcess, processCode, order, event));
    }

    /**
     * Closes out an arrival settled outside the normal online response. Types 3 and 4 come from
     * offline upload results and also drop the offline record, while types 1 and 2 come from
     * saveOfflineArriveShop. In every case the local order row is deleted, the detail screen is
     * closed if it is on top, the map route is cleared and the event is posted with status error.
     */
    public final void finishArriveShopWithStatus(OrderOperationEvent event, int arriveType, Order order) {
        if (arriveType == 3 || arriveType == 4) {
            OrderDbUtils.deleteOfflineOrderById(order.getId());
        }
        OrderDbUtils.deleteOrderById(order.getId());

        try {
            JSONObject json = new JSONObject();
            json.put("orderid", order.getId());
            // Types 3 and 4 are logged as 1106005 and types 1 and 2 as 1106003, each with the type
            // as the reason. Any other type logs nothing, but the rest of the method still runs.
            if (arriveType == 3 || arriveType == 4) {
                json.put("reason", "" + Math.abs(arriveType));
                AppLogSender.sendLogNew(1106005, json.toJSONString());
            } else if (arriveType == 1 || arriveType == 2) {
                json.put("reason", "" + arriveType);
                AppLogSender.sendLogNew(1106003, json.toJSONString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
        if (activity instanceof ActivityNewOrderDetail) {
            activity.finish();
        }
        MapNaviManager.INSTANCE.clearRoute(order.getId());

        event.setStatus("error");
        EventBus.getDefault().post(event);
    }

    public void requestArriveShop(
            final IDeliveryProcess deliveryProcess,
            final long orderId,
            final int arriveType,
            final double lat,
            final double lng,
            final boolean force,
            final OrderOperationEvent event,
            final Order order,
            final Map<String, Object> params,
            final List<Long> mBatchOperateOrderIds) {

        LogRecycleManager.Companion.getInstance().logE(Module.MAIN_PROCESS, "ArriveShopPresenterV2 requestArriveShop", JsonUtil2.toJson(order));
        // Looked up before the request, so completeProcess and the location report on success use
        // the code current at send time.
        final int processCode = DeliveryProcessManager.getInstance().getProcessCode(deliveryProcess, orderId);

        // Added only when present, so a single-order request carries no batchOperateOrderIds key.
        if (CollectionUtils.isNotEmpty(mBatchOperateOrderIds)) {
            params.put("batchOperateOrderIds", mBatchOperateOrderIds);
        }
        ExpandCircleLocationRecordManager.INSTANCE.putTraceData(params);
        ApiContainer.getInstance().getOrderApi().arriveShop(params).request(getView(), false, new DadaProgressSubscriber<JSONObject>(getView()) {
            @Override
            public void onDadaSuccess(JSONObject data) {
                // A demoteArriveByLocation value of 1 is logged as 1106197 and recorded as
                // isDemotion in the multi-order log below. It does not change the rest of the
                // flow.
                boolean demoteArriveByLocation = false;
                try {
                    if (data.containsKey("demoteArriveByLocation") && data.getIntValue("demoteArriveByLocation") == 1) {
                        AppLogSender.sendLogNew(1106197, BeaconArriveManager.createLogParams(order).put("orderId", orderId + "").getParams());
                        demoteArriveByLocation = true;
                    }

                    // Rebuilt from the response's orderIds array. When that array is absent the
                    // list stays empty.
                    event.orderIds = new ArrayList<>();
                    final JSONArray orderIdArray = data.getJSONArray("orderIds");
                    if (params.containsKey("nearbyBluetoothInfo")) {
                        BeaconSupplierManager.getInstance().fetchSuppliers();
                        // For Bluetooth requests covering more than one order, the ids are joined
                        // with commas for the log, so [11, 12, 13] becomes "11,12,13". A single id
                        // is not logged.
                        if (orderIdArray != null && orderIdArray.size() > 1) {
                            String orderIdInfo = "";
                            for (int i = 0; i < orderIdArray.size(); i++) {
                                orderIdInfo += orderIdArray.get(i);
                                if (i < orderIdArray.size() - 1) {
                                    orderIdInfo += ",";
                                }
                            }
                            AppLogSender.sendLogNew(1106199, BeaconArriveManager.createLogParams(order)
                                    .put("isDemotion", demoteArriveByLocation)
                                    .put("orderId", orderId + "")
                                    .put("orderIds", orderIdInfo)
                                    .getParams());
                        }
                    }
                    if (orderIdArray != null) {
                        for (int i = 0; i < orderIdArray.size(); i++) {
                            // getLongValue accepts ids that fastjson parsed as an Integer or a
                            // Long.
                            event.orderIds.add(orderIdArray.getLongValue(i));
                        }
                    }
                    // Removes the stored offline arrival of each order the server accepted.
                    OrderDbUtils.deleteOfflineOrderInfoByIds(event.orderIds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted outside the try block, so listeners receive the event even when parsing
                // the response failed, possibly with a partial orderIds list and still with the
                // success status set in arriveShop.
                EventBus.getDefault().post(event);

                if (force) {
                    // The gray bucket is the last two digits of the user id: id 12345 gives 45,
                    // which hits when the remote value is above 45, and with the default of 100
                    // every user hits. It is logged only for forced arrivals, with error code 327.
                    boolean min = Transporter.getUserId() % 100 < RemoteConfig.getInt("a_arrive_shop_once_location_gray", 100);
                    AppLogSender.setRealTimeLog("1002016", EventParams.create().put("orderId", orderId).put("hitGray", min)
                            .put("errorCode", "327")
                            .getParams());
                }

                // After the event these run in order: batch toasts and voice tasks, the location
                // report, the AOI success event, then process completion with the code taken
                // before the request.
                handleBatchOperateResult(data, order);
                triggerJdlLocationReport(processCode, force, orderId, order);

                EventBus.getDefault().post(new SendAoiArriveShopSuccessEvent());
                DeliveryProcessManager.getInstance().completeProcess(deliveryProcess, processCode, orderId);

                RandomCheckManager.getInstance().handleRandomCheck(orderId);
                // The arrival is announced only for voice-controlled requests with at least one
                // accepted id; three ids announce a count of 3. The second callback plays an
                // arrival-failure sound and the first does nothing.
                if (params.containsKey("voiceControl") && event != null && CollectionUtils.isNotEmpty(event.orderIds)) {
                    TTSUtil.INSTANCE.broadcastVoiceNoQueue(
                            event.orderIds,
                            "已确认到达发货点，共计" + event.orderIds.size() + "单到达成功",
                            new Function1<String, Unit>() {
                                @Override
                                public Unit invoke(String s) {
                                    return null;
                                }
                            },
                            new Function1<String, Unit>() {
                                @Override
                                public Unit invoke(String s) {
                                    SoundVibrator.getInstance().playAssetSound("voice_arrive_fail.mp3", 0, VolumeSettingType.BROADCAST_ARRIVE);
                                    return null;
                                }
                            }
                    );

                }

                // jkcOrder may be missing, hence the Boolean null check. The task list page opens
                // only when the flag is true, the URL is non-empty and the remote switch is on.
                Boolean jkcOrder = data.getBoolean("jkcOrder");
                String jkcTaskListUrl = data.getString("jkcTaskListUrl");
                if (jkcOrder != null && jkcOrder && !TextUtils.isEmpty(jkcTaskListUrl) && ConfigKeys.isJkcOrderOptimizeOpen()) {
                    RouteNavigator.openWebViewSimple(jkcTaskListUrl);
                }
            }

            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                LogRecycleManager.Companion.getInstance().logE(Module.MAIN_PROCESS, "ArriveShopPresenterV2 requestArriveShop", JsonUtil2.toJson(apiResponse));
                final String code = apiResponse.getErrorCode();
                // internal starts true when the shared error checker already knows the code, and
                // each code handled below also sets it. Only unhandled codes reach the default
                // failure handling.
                boolean internal = ApiErrorChecker.getInstance().hasErrorCode(apiResponse);
                if ("321".equals(code)) {
                    showGpsFailDialog();
                    internal = true;
                } else if ("327".equals(code)) {
                    // Code 327 opens the force-arrive screen with the parsed error body. Its retry
                    // parameters carry the original process, force flag, arrive type, order id and
                    // batch ids.
                    Error327Biz biz = JsonUtil2.parseObject(apiResponse.getContent().toString(), Error327Biz.class);
                    biz.retryParams.deliveryProcess = deliveryProcess;
                    biz.retryParams.isForce = force;
                    biz.retryParams.arriveType = arriveType;
                    biz.retryParams.orderId = orderId;
                    biz.retryParams.batchOperateOrderIds = mBatchOperateOrderIds;
                    RouteNavigator.openForceArrive(null, biz, orderId, -1);
                    internal = true;
                } else if ("8006".equals(code)) {
                    Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
                    BeaconArriveManager.showArriveDialog(activity, 0, order, code, apiResponse.getErrorMsg(), null);
                    internal = true;
                } else if ("8008".equals(code)) {
                    Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
                    // Differs from 8006 only in passing the response content as a string to the
                    // dialog.
                    BeaconArriveManager.showArriveDialog(activity, 0, order, code, apiResponse.getErrorMsg(), apiResponse.getContent().toString());
                    internal = true;
                } else if ("11112341".equals(code) && ConfigKeys.isColdChainRoundTripOrderOpen()) {
                    queryExceptionReport(orderId, apiResponse.getErrorMsg());
                    internal = true;
                }

                if (!internal) {
                    super.onDadaFailure(apiResponse);
                }
                // The event carries the server error code as its status for every failure, handled
                // or not.
                event.setStatus(code);
                EventBus.getDefault().post(event);

                if (params.containsKey("voiceControl")) {
                    // 播放错误提示音
                    SoundVibrator.getInstance().playAssetSound("voice_arrive_interface_fail.mp3", 0, VolumeSettingType.BROADCAST_ARRIVE);
                }
            }

            @Override
            public void onDadaError(Throwable e) {
                LogRecycleManager.Companion.getInstance().logE(Module.MAIN_PROCESS, "ArriveShopPresenterV2 requestArriveShop", e.toString());
                // A Bluetooth order counts as scanned only when at least one nearby beacon entry
                // was attached to params.
                boolean existedBluetooth = order != null && order.isBluetooth_arrive_shop_enabled()
                        && params.get("nearbyBluetoothInfo") != null && ((List<String>) params.get("nearbyBluetoothInfo")).size() > 0;
                // Offline fallback needs an order, offline loading enabled, a retryable error, a
                // non-forced request, a time inside the arrival window, and either a non-Bluetooth
                // order or a Bluetooth one with beacons found. In that branch no event is posted
                // here; one follows only if the rider completes the offline arrival.
                if (order != null && OfflineControl.isOfflineLoadingEnabled() && OfflineControl.isRetryableError(e) && !force && isWithinArriveTimeWindow(order) && (existedBluetooth || !order.isBluetooth_arrive_shop_enabled())) {
                    handleError(order, lat, lng, event, e);
                } else {
                    super.onDadaError(e);
                    event.setStatus("error");
                    EventBus.getDefault().post(event);
                }

                if (params.containsKey("voiceControl")) {
                    // 播放错误提示音
                    SoundVibrator.getInstance().playAssetSound("voice_arrive_interface_fail.mp3", 0, VolumeSettingType.BROADCAST_ARRIVE);
                }
            }
        });
    }

    /**
     * successOrderIds, failedOperateString and successOperateString are read from the response. A
     * parse error is swallowed and leaves the id list and both messages empty.
     */
    public final void handleBatchOperateResult(JSONObject jsonResult,
                                               Order mCurrentOrder) {
        List<Long> mTtsOrderIds = new ArrayList<>();
        String mToastMessageFailed = "";
        String mToastMessageSuccess = "";

        try {
            if (jsonResult != null) {
                JSONArray mTtsOrderIdsJson = jsonResult.getJSONArray("successOrderIds");
                if (mTtsOrderIdsJson != null) {
                    for (int i = 0; i < mTtsOrderIdsJson.size(); i++) {
                        mTtsOrderIds.add(mTtsOrderIdsJson.getLongValue(i));
                    }
                }
                mToastMessageFailed = jsonResult.getString("failedOperateString");
                mToastMessageSuccess = jsonResult.getString("successOperateString");
            }
        } catch (Exception e) {

        }
        // With an order, each accepted id completes its voice task, and when the server returned
        // none the order is queued for fetch voice instead. Without an order neither happens.
        if (mCurrentOrder != null) {
            if (CollectionUtils.isNotEmpty(mTtsOrderIds)) {
                for (int i = 0; i < mTtsOrderIds.size(); i++) {
                    TTSUtil.completeTaskOnMainThread(mTtsOrderIds.get(i).toString());
                }
            } else {
                FetchVoiceUtil.INSTANCE.addOrder(mCurrentOrder.getId(), mCurrentOrder);
            }
        }
        // The failure message takes priority and goes to a batch-fetch dialog through EventBus;
        // otherwise the success message is toasted; otherwise a fixed arrival toast appears.
        // TextUtils.isEmpty also covers the null a missing key gives.
        if (!TextUtils.isEmpty(mToastMessageFailed)) {
            EventBus.getDefault().post(new BatchFetchDialogEvent(mToastMessageFailed));
        } else if (!TextUtils.isEmpty(mToastMessageSuccess)) {
            DDToast.s(mToastMessageSuccess);
        } else {
            DDToast.s("已到达取货点");
        }
    }

    public void setCurrentOrder(@NotNull Order order) {
        currentOrder = order;
    }

    /**
     * Shown for server code 321. Its single button, at position 0, opens the system location
     * settings, and touching outside dismisses it.
     */
    public final void showGpsFailDialog() {
        Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
        MultiDialogView dialog = new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 3, "GpsFailOperation")
                .setTitle(getContext().getString(R.string.can_not_get_now_pos))
                .setMessage("请点击开启位置服务开启gps后再尝试")
                .setDestructiveButtons(getContext().getString(R.string.open_gps_service))
                .setItemClickListener(new BaseDialogHelper(activity) {
                    @Override
                    public void onDialogItemClick(Object tag, int position) {
                        if (position == 0) {
                            GpsUtil.openLocationSettings(getActivity());
                        }
                    }
                })
                .create();
        dialog.setTouchOutsideCancel(true).show();
    }

    /**
     * Reports the arrival location only when the trigger allows it and the process code is 2010.
     * With no order object the order is loaded from the database on the task executor, and nothing
     * is reported if it is missing. Errors in either path are logged and never thrown to the
     * caller.
     */
    public final void triggerJdlLocationReport(final int processCode,
                                               final boolean isForce,
                                               final long orderId,
                                               final Order order) {
        try {
            if (!JdlLocationReportTrigger.canTrigger()) {
                return;
            }
            if (processCode != 2010) {
                return;
            }
            if (order != null) {
                JdlLocationReportTrigger.triggerArrivedShop(isForce, order);
            } else {
                TaskExecutor.getInstance().execute(() -> {
                    try {
                        Order orderFromDb = OrderDbUtils.getOrderById(orderId);

                        if (orderFromDb == null) {
                            return;
                        }

                        JdlLocationReportTrigger.triggerArrivedShop(isForce, orderFromDb);
                    } catch (Throwable e) {
                        DevUtil.e("ArriveShopPresenterV2", "triggerJdlLocationReportIfNeed orderId=" + orderId + " isForce=" + isForce + " error=" + e);
                    }
                });
            }
        } catch (Throwable e) {
            DevUtil.e("ArriveShopPresenterV2", "triggerJdlLocationReportIfNeed orderId=" + orderId + " isForce=" + isForce + " error=" + e);
        }
    }

    /**
     * Used for arrive error 11112341: fetches the exception report for the order and shows it
     * through the dialog handler. The first action moves to the report's jump order when the
     * context is present and the id is positive; the second logs 1006757 with the order id. A
     * network error or server failure toasts the original arrive error message, and null data
     * shows nothing.
     */
    public final void queryExceptionReport(final long orderId, final String msg) {
        ApiContainer.getInstance().getReportApi().queryExceptionReportResult(EventParams.of("orderId", orderId).getParams())
                .subscribe(getView(), new DadaProgressSubscriber<ExceptionReportResultEventV2Data>(getView()) {
                    private void jumpToOrder(final ExceptionReportResultEventV2Data data) {
                        if (ArriveShopPresenterV2.this.getContext() != null && data.getJumpOrderId() != null && data.getJumpOrderId() > 0) {
                            SignFlowPresenter.getInstance().grabTask((Activity) ArriveShopPresenterV2.this.getContext(), data.getJumpOrderId());
                        }
                    }

                    @Override
                    public void onDadaSuccess(ExceptionReportResultEventV2Data data) {
                        if (data == null) {
                            return;
                        }
                        getArriveShopChecker().showExceptionReportV2(data,
                                () -> {
                                    jumpToOrder(data);
                                },
                                () -> {
                                    AppLogSender.setRealTimeLog("1006757",
                                            EventParams.create().put("returnOrderId", orderId).getParams());
                                }
                        );

                    }

                    @Override
                    public void onDadaError(Throwable t) {
                        DDToast.s(msg);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        DDToast.s(msg);
                    }
                });
    }

    /**
     * Builds the arrival request for a caller that runs it itself: non-forced, arriveType 1, with
     * the QR code text and any batch ids, plus the same trace data as requestArriveShop. The map
     * step returns each response unchanged, and none of this class's success or error handling
     * applies.
     */
    public RequestBuilder<JSONObject> requestArriveShopObservable(List<Long> orderIds, long orderId, String qrcode) {
        Map<String, Object> map = EventParams.create().put("orderId", orderId).put("qrCode", qrcode)
                .put("isForce", false).put("arriveType", 1).getParams();
        if (CollectionUtils.isNotEmpty(orderIds)) {
            map.put("batchOperateOrderIds", orderIds);
        }
        ExpandCircleLocationRecordManager.INSTANCE.putTraceData(map);
        return new RequestBuilder<JSONObject>(ApiContainer.getInstance().getOrderApi().arriveShop(map).getFlowable().map(new Function<JSONObject, JSONObject>() {
            @Override
            public JSONObject apply(JSONObject jsonObject) throws Exception {
                return jsonObject;
            }
        }));

    }
}
