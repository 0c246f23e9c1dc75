/*
 * Shows the receipt or goods photo for an order, lets the courier retake it, and uploads it once
 * location permission, GPS, network and a confirmation dialog all pass. createIntent packs the
 * order, photo path and a flag. onCreate reads them back and puts the path onto the order, which
 * every later step reads and rewrites. After a successful upload the presenter's fetchOrder runs,
 * and the presenter answers through the OrderFetchView methods: open the order, handle several
 * fetches, or offer a forced pickup when the courier is too far away. A successful
 * OrderOperationEvent clears the path and closes the screen.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.ImageFlowableCreater;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.camera.launch.CameraLauncher;
import app.camera.launch.ResultListener;
import app.camera.launch.CameraCallbackDefaults;
import app.delivery.api.OrderDataSource;
import app.common.permission.OrderDialogHandler;
import app.common.permission.ImageUploadUtils;
import app.common.permission.PermissionUtil;
import app.dot.report.RequestIdGenerator;
import app.delivery.process.DeliveryProcessManager;
import app.order.detail.hint.ExceptionScanLauncher;
import app.order.barcode.OrderFetchPresenter;
import k.i.g.f.w.p.delivery.OrderHelper;
import app.order.contract.OrderFetchView;
import k.i.k.file.LogUtil;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.util3.AppContextHolder;
import app.image.target.ImageRequestBuilder;
import app.dialog.callback2.BaseDialogHelper;
import app.common.toggle.PermissionSyncDialog;
import org.greenrobot.eventbus.Subscribe;

import org.jetbrains.annotations.NotNull;

public class ActivityReceiptUpload extends ImdadaActivity implements OrderFetchView {

    @BindView(R.id.receipt_iv)
    public ImageView receiptIV;
    @BindView(R.id.operation_tv)
    public CommonButtonLinearLayout operationTV;

    /**
     * Deserialized from the intent in onCreate. The activity finishes at once if it is absent, so
     * every handler below dereferences it without a null check.
     */
    public Order order;
    public boolean fromOrderDetail;
    public int processStep;
    /**
     * This class does not assign uploadRepo, operationChecker or deliveryProcessor itself, yet
     * operation() and uploadPhoto() use them without null checks, so they must be set before the
     * first click.
     */
    public OrderDataSource uploadRepo;
    public OrderDialogHandler operationChecker;

    public OrderFetchPresenter deliveryProcessor;

    /**
     * The extra keys must match those read in onCreate: extra_order for the serializable order,
     * extra_rcp_uri for the photo path and is_from_order_detail for the flag.
     */
    public static Intent createIntent(Activity context, Order order, String photoPath, boolean fromOrderDetail) {
        return new Intent(context, ActivityReceiptUpload.class)
                .putExtra("extra_order", order)
                .putExtra("extra_rcp_uri", photoPath)
                .putExtra("is_from_order_detail", fromOrderDetail);
    }

    /**
     * The checks run in order, and each failing one ends the click. Missing fine-location
     * permission shows the permission dialog. A true result from showGpsEnableIfNeeded means it
     * has already dealt with GPS. No network shows a toast. Only when all pass does the pickup
     * confirmation appear.
     */
    @OnClick(R.id.operation_tv)
    public void operation() {
        if (!lib.permission.PermissionManager.getInstance().check(Manifest.permission.ACCESS_FINE_LOCATION).isGranted()) {
            operationChecker.showLocatePermissionDialog();
            return;
        }
        if (operationChecker.showGpsEnableIfNeeded(getActivity3())) {
            return;
        }
        if (!app.util3.AppStateUtil.isNetworkAvailable(getActivity3())) {
            DDToast.showToast("网络不可用，请检查网络");
            return;
        }
        // The upload is not started here but from the dialog's dismiss callback.
        operationChecker.showConfirmPickupDialog(getActivity3(), new MultiDialogView.DismissListener() {
            @Override
            public void onDismiss() {
                uploadPhoto(getActivity3());
            }
        });
    }

    /**
     * Sends log event 10011, then goes through the camera permission flow to take a replacement
     * photo.
     */
    @OnClick(R.id.bottom_take_photo)
    public void reTakePhoto() {
        AppLogSender.sendLogNew(10011, "");

        checkCameraPermission();
    }

    /**
     * Requests camera permission with a title and description from string resources and a refusal
     * key. Once it is granted, the camera is opened and its result path flows into the order and
     * the image view.
     */
    public final void checkCameraPermission() {

        PermissionUtil.requestPermission(
                getActivity3(),
                Manifest.permission.CAMERA,
                AppContextHolder.getContext().getString(R.string.permission_camera_dialog_title),
                AppContextHolder.getContext().getString(R.string.permission_camera_dialog_desc),
                "key_refuse_camera_permission",
                new PermissionUtil.Companion.PermissionListener() {
                    @Override
                    public void onGranted() {
                        CameraLauncher.getCameraNavigator().bindCamera(ActivityReceiptUpload.this, new ResultListener() {
                            @Override
                            public void onResult(@NotNull String path) {
                                // This overwrites the path from the intent, so a later upload
                                // sends the retaken photo.
                                order.setPhotoFilePath(path);
                                showReceiptPhoto();
                            }

                            @Override
                            public void onStart() {
                                // The start callback is left to the camera library's default
                                // action.
                                CameraCallbackDefaults.defaultAction(this);
                            }
                        });
                    }

                    @Override
                    public void onDenied(PermissionSyncDialog sysDialog) {

                    }
                },
                Boolean.TRUE
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receipt_upload;
    }

    @Override
    public void onLayoutReady() {
        getActivityComponent().openReceiptUpload(this);
    }

    /**
     * The photo list always holds exactly one entry, the order's current path. ImageUploadUtils
     * gets that list, a factory whose flowable calls uploadReceipts, and a callback that starts
     * fetchOrder on success. When the remote switch a_upload_file_step_log_take_goods_switch
     * equals 1 (default 1), event 1206010 is logged before the request and 1206011 after it, both
     * using one shared map.
     */
    public final void uploadPhoto(Activity fromActivity) {
        List<String> photoList = new ArrayList<>();
        photoList.add(order.getPhotoFilePath());
        // The switch is read once per upload, so the start and end events stay consistent even if
        // the remote value changes mid-upload.
        final boolean normalLogEnabled = RemoteConfig.getInt("a_upload_file_step_log_take_goods_switch", 1) == 1;
        final long uploadStartTime = System.currentTimeMillis();
        // This stays null when logging is off, and the callbacks check both the flag and null
        // before touching it.
        HashMap logMap = null;
        if (normalLogEnabled) {
            //【异常采点】1206010（上传拿货图片，请求接口前触发）
            logMap = EventParams.of("uploadId", RequestIdGenerator.generateId())
                    .put("orderId", order.getId())
                    .put("type", 2)
                    .put("totalCount", photoList.size())
                    .put("uploadStartTime", uploadStartTime)
                    .put("sceneId", 21)
                    .build();
            AppLogSender.setRealTimeLog("1206010", logMap);
            LogUtil.instance.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206010,logMap=" + logMap);
        }

        // A final copy is needed because the anonymous callbacks can only capture effectively
        // final locals, and logMap is reassigned above.
        final HashMap fMonitorLog = logMap;
        ImageFlowableCreater flowableFactory = new ImageFlowableCreater() {
            @Override
            public Flowable<ResponseBody> getFlowable() {
                // This runs only when the upload utility calls getFlowable, so the order id is
                // read at that moment. getUrlList() is inherited from ImageFlowableCreater.
                return uploadRepo.uploadReceipts(order.getId(), getUrlList());
            }
        };

        ImageUploadUtils.UploadCallback imageUploadCallback = new ImageUploadUtils.UploadCallback() {
            @Override
            public void onSuccess(List<String> successList) {
                final long uploadEndTime = System.currentTimeMillis();
                OrderProcessInfo process_info = order.getOrder_process_info();
                long order_id = order.getId();
                long taskId = order.getTaskId();
                int callScan = order.isFromScan() ? 1 : 0;
                double lng = order.getSupplier_lng();
                double lat = order.getSupplier_lat();
                // The presenter is handed the order before fetchOrder. That call receives process
                // info, ids, a scan flag of 1 or 0, and the supplier coordinates with lat passed
                // before lng.
                deliveryProcessor.cachedOrder = order;
                deliveryProcessor.fetchOrder(getActivity3(), process_info, order_id, taskId, callScan, lat, lng);
                // The end event reuses the start map, so it keeps uploadId, orderId and
                // uploadStartTime and adds the fields below. Duration is end minus start in
                // milliseconds: a start of 1000 and an end of 3500 give 2500.
                if (normalLogEnabled && fMonitorLog != null) {
                    // A null successList counts as 0.
                    fMonitorLog.put("successCount", successList != null ? successList.size() : 0);
                    fMonitorLog.put("uploadEndTime", uploadEndTime);
                    fMonitorLog.put("duration", uploadEndTime - uploadStartTime);
                    fMonitorLog.put("type", 2);
                    LogUtil.instance.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206011,logMap=" + String.valueOf(fMonitorLog));
                    AppLogSender.setRealTimeLog("1206011", fMonitorLog);
                }
            }

            @Override
            public void onError(String error) {
                // Only onError shows a toast. onFail below logs the same fields, including
                // errorMessage, but shows nothing to the user.
                DDToast.showToast("上传失败 - " + error);
                final long errorTime = System.currentTimeMillis();
                if (normalLogEnabled && fMonitorLog != null) {
                    fMonitorLog.put("successCount", 0);
                    fMonitorLog.put("uploadEndTime", errorTime);
                    fMonitorLog.put("duration", errorTime - uploadStartTime);
                    fMonitorLog.put("errorMessage", error);
                    fMonitorLog.put("type", 2);
                    LogUtil.instance.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206011,logMap=" + String.valueOf(fMonitorLog));
                    AppLogSender.setRealTimeLog("1206011", fMonitorLog);
                }
            }

            @Override
            public void onFail(String error) {
                final long errorTime = System.currentTimeMillis();
                if (normalLogEnabled && fMonitorLog != null) {
                    fMonitorLog.put("successCount", 0);
                    fMonitorLog.put("uploadEndTime", errorTime);
                    fMonitorLog.put("duration", errorTime - uploadStartTime);
                    fMonitorLog.put("errorMessage", error);
                    fMonitorLog.put("type", 2);
                    LogUtil.instance.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206011,logMap=" + String.valueOf(fMonitorLog));
                    AppLogSender.setRealTimeLog("1206011", fMonitorLog);
                }
            }
        };
        // The cast throws ClassCastException if fromActivity is not an ImdadaActivity. Scene 21
        // matches the sceneId put in the start log.
        ImageUploadUtils.uploadImagesWithParams((ImdadaActivity) fromActivity, flowableFactory, photoList, 21,
                "", "", true, imageUploadCallback, fMonitorLog);
    }

    /**
     * Called from onCreate and after each camera result. For order status 2 the button text
     * becomes 确认取货 (confirm pickup); otherwise it keeps whatever text it already has.
     */
    public final void showReceiptPhoto() {
        new ImageRequestBuilder().context(this).url(order.getPhotoFilePath()).into(receiptIV);
        if (order.getOrder_status() == 2) {
            operationTV.setText("确认取货");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the order is read, so it is already in place on the path
        // that finishes early for a missing order.
        eventBus.register(this);
        order = (Order) getIntentExtras().getSerializable("extra_order");
        if (order == null) {
            finish();
            return;
        }
        processStep = DeliveryProcessManager.getInstance().getProcessCode(order.getOrder_process_info(), order.getId());
        // The title is 小票信息确认 (receipt info confirmation) unless the order is same-city or
        // isJdDJOrder, in which case it is 货物信息 (goods info).
        if (!order.isSameCityOrder() && !order.isJdDJOrder()) {
            setTitle("小票信息确认");
        } else {
            setTitle("货物信息");
        }
        fromOrderDetail = getIntentExtras().getBoolean("is_from_order_detail");
        // Storing the intent path on the order lets showReceiptPhoto and uploadPhoto read it from
        // one place.
        order.setPhotoFilePath(getIntentExtras().getString("extra_rcp_uri"));
        showReceiptPhoto();
        // Event 10010 is sent only while a_log_opt is 0, its default.
        if (RemoteConfig.getInt("a_log_opt", 0) == 0) {
            AppLogSender.sendLogNew(10010, "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only a successful event is acted on. The photo path is cleared and the screen closes, while
     * a failed event leaves everything unchanged.
     */
    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (event.isSuccess()) {
            order.setPhotoFilePath(null);
            finish();
        }
    }

    @Override
    public void showOrderDetail(Order orderDetail) {
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of the target in
        // the task.
        ExceptionScanLauncher.routeToOrder(this, orderDetail, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void showDistanceTooFar(float distance, final IDeliveryProcess process, final long order_id, final long taskId, final int callScan, final double lat, final double lng, final String transDate) {
        // This is shown when the presenter reports the courier is too far from the supplier. It is
        // an action sheet with a map centred at lat/lng, zoom taken from the distance, and outside
        // touches disabled. Position 0 calls fetchOrderWithForce with the same arguments plus
        // transDate, and position -1 closes this screen.
        new MultiDialogView.Builder(getActivity3(), MultiDialogView.Style.ActionSheet, 0, "dispatchNotNearSupplier")
                .setMessage(getString(R.string.force_to_pickup_msg))
                .setFooterText(getString(R.string.order_fetch_dialog_attention))
                .setCancelText(getString(R.string.cancel))
                .setOtherButtons(getString(R.string.force_to_pickup))
                .setLocation(new LatLng(lat, lng))
                .setMapMode(4)
                .setMapZoom(distance)
                .setMapBundle(new Bundle())
                .setOnDialogItemClickListener(new BaseDialogHelper(getActivity3()) {
                    @Override
                    public void onDialogItemClick(Object key, int position) {
                        if (position == 0) {
                            deliveryProcessor.fetchOrderWithForce(getActivity(), process, order_id, taskId, callScan, lat, lng, transDate);
                        } else if (position == -1) {
                            ActivityReceiptUpload.this.finish();
                        }
                    }
                }).create().setTouchOutsideCancel(false).show();
    }

    @Override
    public void showMultiFetchList(Order order) {
        OrderHelper.handleOrder(this, order);
    }

}
