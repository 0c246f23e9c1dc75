package com.velvafen.mobile.land.order.operation;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.RefreshPackageListEvent;
import com.velvafen.mobile.delivery.order.base.BasePackageListActivity;
import com.velvafen.mobile.delivery.order.base.BasePackageListAdapter;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.order.operation.adapter.JDAfterServiceAdapter;
import com.velvafen.mobile.land.pojo.JDAfterServiceDetail;
import com.velvafen.mobile.land.pojo.JDAfterServiceItem;
import com.velvafen.mobile.land.pojo.JdPictureItem;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.camera.launch.CameraCallbackDefaults;
import app.camera.launch.CameraLauncher;
import app.camera.launch.ResultListener;
import app.common.permission.ImageUploader2;
import app.common.permission.PermissionUtil;
import app.common.toggle.PermissionSyncDialog;
import app.dialog.callback2.BaseDialogHelper;
import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.order.barcode.OrderFetchPresenter;
import k.i.g.f.w.p.delivery.OrderHelper;
import k.i.g.f.w.p.delivery.ProcessView;
import app.order.contract.OrderFetchView;
import app.order.detail.hint.ExceptionScanLauncher;
import app.util3.AppContextHolder;
import app.util3.EventParams;
import app.util3.SharedPrefs;
import land.api.LandApiService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;

/**
 * Pickup screen for after-sale items. Each item needs a photo before the pickup is confirmed.
 * Taken photo URLs are persisted per order, so a reopened screen keeps them until the pickup
 * succeeds.
 */
@Route(path = "/land/jd/afterService")
public class ActivityJDAfterService extends BasePackageListActivity<JDAfterServiceItem> implements ProcessView, OrderFetchView {

    public OrderFetchPresenter presenter;
    public Order order;

    /**
     * Maps item_id to uploaded photo URL. It is mirrored in SharedPrefs under
     * "jd_after_item_take_photo" + orderId, and it is null when nothing was stored.
     */
    public HashMap<Integer, String> takenPhotoUrls;
    public JDAfterServiceAdapter adapter2;

    //记录点击的item的position
    public int clickedPosition;
    public long orderId;

    @Override
    public void onLayoutReady() {
        presenter = new OrderFetchPresenter();
        presenter.attachView(this);
    }

    @Override
    public BasePackageListAdapter<JDAfterServiceItem, BaseViewHolder> createAdapter() {
        adapter2 = new JDAfterServiceAdapter(this, dataList);
        return adapter2;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_jd_after_service);
    }

    @Override
    public void onConfirm() {
        // Confirming is blocked until the adapter reports that no item still needs a photo.
        if (!adapter2.isPhotoNotRequired()) {
            DDToast.show("请先确认完成所有物品的拍摄");
            return;
        }
        uploadPhotos();
    }

    @Override
    public void onItemChild(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_item_jd_after_service_operation) {
            clickedPosition = position;
            // Items needing a photo open the camera. Others show their first existing photo, if
            // there is one.
            if (adapter2.getItem(position).isNeedTakePhoto()) {
                requestCameraPermission();
            } else {
                List<String> item_pic_urls = adapter2.getItem(position).getItem_pic_urls();
                if (item_pic_urls != null && item_pic_urls.size() > 0) {
                    RouteNavigator.openCheckPhoto(item_pic_urls.get(0));
                }
            }
        }
    }

    @Override
    public void initEvents() {
        // The "order" extra is required; orderId and the prefs key both come from it.
        order = (Order) getExtras2().getSerializable("order");
        orderId = order.getId();
        takenPhotoUrls = (HashMap<Integer, String>) SharedPrefs.getInstance().getObject(
                "jd_after_item_take_photo" + orderId);
        loadDetail();
    }

    @Override
    public void initData() {
        ARouter.getInstance().inject(this);
        eventBus.register(this);
    }

    public final void requestCameraPermission() {
        PermissionUtil.requestPermission(this, Manifest.permission.CAMERA,
                AppContextHolder.getAppContext().getString(com.velvafen.mobile.delivery.R.string.permission_camera_dialog_title),
                AppContextHolder.getAppContext().getString(com.velvafen.mobile.delivery.R.string.permission_camera_dialog_desc),
                "key_refuse_camera_permission", new PermissionUtil.Companion.PermissionListener() {
                    @Override
                    public void onGranted() {
                        CameraLauncher.getCameraNavigator().bindCamera(ActivityJDAfterService.this, new ResultListener() {
                            @Override
                            public void onResult(@NotNull String path) {
                                // The local file is uploaded first. Only the returned cloud URL is
                                // stored on the item.
                                uploadPhoto(path);
                            }

                            @Override
                            public void onStart() {
                                CameraCallbackDefaults.defaultAction(this);
                            }
                        });
                    }

                    @Override
                    public void onDenied(@NotNull PermissionSyncDialog permissionSyncDialog) {

                    }
                }, true);
    }

    public void submitOrderProcess() {
        OrderProcessInfo orderProcessInfo = order.getOrder_process_info();
        long orderId = order.getId();
        long orderTransferId = order.getTaskId();
        // Pickup type 1 means the order came from a scan, 0 otherwise. The supplier coordinates
        // are passed as the location.
        int loadOrderType = order.isFromScan() ? 1 : 0;
        double lat = order.getSupplier_lat();
        double lng = order.getSupplier_lng();
        presenter.fetchOrder(getActivity3(), orderProcessInfo, orderId, orderTransferId, loadOrderType, lat, lng);
    }

    public void uploadPhotos() {
        List<JdPictureItem> itemPics = new ArrayList<>();
        // Every item is sent, including its current URL list, which may be null.
        for (JDAfterServiceItem item : adapter.getData()) {
            JdPictureItem jdPictureItem = new JdPictureItem();
            jdPictureItem.setItem_id(item.getItem_id());
            jdPictureItem.setUrls(item.getItem_pic_urls());
            itemPics.add(jdPictureItem);
        }

        ApiContainer.getInstance().getService(LandApiService.class).
                uploadTaskPics(EventParams.of("order_id", orderId).put("pic_type", 3).
                        put("item_pics", itemPics).getParams()).subscribe(this, new DadaProgressSubscriber<String>(this) {
            @Override
            public void onDadaSuccess(String s) {
                // The pickup is submitted only after the photo list upload succeeds.
                submitOrderProcess();
            }
        });
    }

    public final void loadDetail() {
        ApiContainer.getInstance().getService(LandApiService.class).
                getJdAfterSaleDetail(orderId).
                subscribe(this, new DadaProgressSubscriber<JDAfterServiceDetail>(this) {

                    @Override
                    public void onDadaSuccess(JDAfterServiceDetail jdAfterServiceDetail) {
                        showDetail(jdAfterServiceDetail);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        super.onDadaFailure(apiResponse);
                        showEmptyState();
                    }
                });
    }

    public final void fillItemsWithPhotos(List<JDAfterServiceItem> items) {
        // With no stored photos, the items are added unchanged.
        if (takenPhotoUrls == null || takenPhotoUrls.size() == 0) {
            dataList.addAll(items);
            return;
        }

        for (JDAfterServiceItem item : items) {
            // A stored URL replaces the item's server-side photo list with a single-element list.
            String url = takenPhotoUrls.get(item.getItem_id());
            if (url != null) {
                List<String> urls = new ArrayList<>();
                urls.add(url);
                item.setItem_pic_urls(urls);
            }
        }

        dataList.addAll(items);
    }

    public final void saveItemPhoto(String url) {
        // The photo is attached to the item at clickedPosition. This applies both to a direct
        // upload and to a retake from the photo screen.
        JDAfterServiceItem item = adapter.getItem(clickedPosition);
        int itemId = item.getItem_id();
        List<String> list = new ArrayList<>();
        list.add(url);
        item.setItem_pic_urls(list);
        adapter.notifyDataSetChanged();

        // The map is created lazily, because prefs may have held nothing for this order.
        if (takenPhotoUrls == null) {
            takenPhotoUrls = new HashMap<>();
        }
        takenPhotoUrls.put(itemId, url);
        // The map is saved after every photo, so progress survives leaving the screen.
        SharedPrefs.getInstance().putObject("jd_after_item_take_photo" + orderId, takenPhotoUrls);
    }

    @Override
    public void initView() {
        tvPackageListTitle.setText(R.string.title_jd_after_service_list);
        tvPackageListConfirm.setText(R.string.fetch_finish);
        tvPackageListConfirm.setEnabled(false);

    }

    public final void showDetail(JDAfterServiceDetail detail) {
        Spanned spanned = Html.fromHtml(getString(
                R.string.jd_after_service_count_title, detail.getTotal()));
        tvPackageListPackageCount.setText(spanned);
        dataList.clear();
        fillItemsWithPhotos(detail.getDetails());
        adapter2.notifyDataSetChanged();
        // An empty detail list keeps confirm disabled and shows the empty state.
        if (dataList.size() == 0) {
            tvPackageListConfirm.setEnabled(false);
            showEmptyState();
        } else {
            tvPackageListConfirm.setEnabled(true);
        }
    }

    public final void uploadPhoto(final String url) {
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                // A single value is emitted and the emitter is never completed.
                e.onNext(url);
            }
        }, BackpressureStrategy.BUFFER).flatMap(new Function<String, Publisher<ResponseBody>>() {
            @Override
            public Publisher<ResponseBody> apply(String s) throws Exception {
                // The upload is sent with type 21. The retry helper is applied to this stream.
                return ImageUploader2.uploadPicWithMap(s, false,
                        21, null);
            }
        }).compose(RxHelper.retryWithOptions(this, true, false)).as(bindAutoDisposable()).subscribe(new LegacyProgressSubscriber<ResponseBody>(this) {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                saveItemPhoto(responseBody.getFinalUploadUrl());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderOperationEvent operationEvent) {
        // The stored photos are discarded only after a successful pickup, and only once, since
        // isFinishing guards repeat events.
        if (operationEvent.isSuccess() && !isFinishing()) {
            SharedPrefs.getInstance().remove("jd_after_item_take_photo" + orderId);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDada(RefreshPackageListEvent packageListEvent) {
        // Photo retaken on the check screen. It is saved against the last clicked item.
        saveItemPhoto(packageListEvent.getCloudUrl());
    }

    @Override
    public void showProcess(float spr, final IDeliveryProcess process, final long id, final long orderTransferId,
                            final int loadOrderType, final double lat, final double lng, final String imgUrl) {
        // Shown when the courier is not near the supplier. It offers a forced pickup, with the map
        // centred on the given coordinates.
        MultiDialogView.Builder builder = new MultiDialogView.Builder(getActivity3(), MultiDialogView.Style.ActionSheet,
                0, "dispatchNotNearSupplier")
                .setMessage(getString(R.string.force_to_pickup_msg))
                .setFooterText(getString(R.string.order_fetch_dialog_attention))
                .setCancelText(getString(R.string.cancel))
                .setOtherButtons(getString(R.string.force_to_pickup))
                .setLocation(new LatLng(lat, lng))
                .setMapMode(4)
                .setMapZoom(spr)
                .setMapBundle(new Bundle());

        builder.setItemClickListener(new BaseDialogHelper(getActivity3()) {
            @Override
            public void onDialogItemClick(Object item, int position) {
                // Position 0 is the only other button, "force to pickup". It repeats the fetch
                // with the checked variant.
                if (position == 0) {
                    presenter.fetchOrderWithForce(getActivity(), process, id, orderTransferId,
                            loadOrderType, lat, lng, imgUrl);
                }
            }
        }).create().setTouchOutsideCancel(false).show();
    }

    @Override
    public void showMultiFetchList(Order order) {
        showOrderReady(order);
    }

    @Override
    public void showDistanceTooFar(float distance, IDeliveryProcess deliveryProcess, long orderId, long taskId,
                                   int fetchType, double lat, double lng, String errorCode) {
        showProcess(distance, deliveryProcess, orderId, taskId, fetchType, lat, lng, errorCode);
    }

    @Override
    public void showOrderDetail(Order order) {
        ExceptionScanLauncher.routeToOrder(this, order, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void showOrderReady(Order order) {
        OrderHelper.handleOrder(this, order);
    }
}
