/*
 * Shows an order's after-service items, collects a photo for each item that needs one, then
 * uploads them and starts the order's delivery operation. The base list screen calls the hooks:
 * onCloseClicked2 registers for events, onCloseClicked reads the order and loads the detail, and
 * onBackClicked supplies the adapter. Tapping an item's operation button either opens the camera
 * or shows the existing photo in ActivityCheckPhoto. A photo from either path is stored by
 * saveItemPhoto into the row at clickedPosition, and into a map persisted in SharedPrefs per
 * order, so a reload keeps it. Confirming needs every photo, uploads the URL lists, then calls
 * DeliveryPresenter.operateOrder. A successful OrderOperationEvent clears the saved map and closes
 * the screen.
 */
package com.velvafen.mobile.android.land.order.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.RefreshEvent;
import com.velvafen.mobile.android.land.order.operation.adapter.JDAfterServiceAdapter;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListActivity;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListAdapter;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.order.detail.navigation.OrderDetailNavigator;
import com.velvafen.mobile.android.order.operation.presenter.DeliveryPresenter;
import com.velvafen.mobile.android.order.operation.contract.OrderOperationView;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.JDAfterServiceDetail;
import com.velvafen.mobile.land.pojo.JDAfterServiceItem;
import com.velvafen.mobile.land.pojo.JdPictureItem;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.android.utils.PhotoUploader;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import app.util3.SharedPrefs;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Publisher;

public class ActivityJDAfterService
        extends BasePackageListActivity<JDAfterServiceItem>
        implements OrderOperationView {

    /**
     * This is the v3 API interface, used here only for uploadPics.
     */
    IDadaApiV3 presenter = com.velvafen.mobile.android.DadaApplication.getInstance().getApiV3();
    /**
     * operateOrder and forceOperation both go through this instance.
     */
    DeliveryPresenter afterServicePresenter = new DeliveryPresenter();
    private JDAfterServiceAdapter afterServiceAdapter;
    private Order order;
    private long orderId;
    /**
     * The row whose operation button was tapped last. saveItemPhoto writes into this row both for
     * camera results and for RefreshEvents from ActivityCheckPhoto, so it must still point to the
     * right row when those arrive.
     */
    private int clickedPosition;
    /**
     * Maps item_id to its latest photo URL for this order. It stays null until loaded from
     * SharedPrefs or until the first saveItemPhoto call.
     */
    private HashMap<Integer /* item_id */, String> itemPhotoUrls;
    /**
     * onActivityResult checks the literal 22 instead of asking photoTaker for its request code.
     */
    private PhotoTaker photoTaker = new PhotoTaker(22);

    public static Intent newIntent(Activity ctx, Order order) {
        Intent intent = new Intent(ctx, ActivityJDAfterService.class);
        intent.putExtra("order", order);
        return intent;
    }

    @Override
    protected void initView() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void onCloseClicked2() {

        // Registering is what lets refreshDada and onHandleOrderEvent receive events.
        eventBus.register(this);
    }

    @Override
    public void onCloseClicked() {
        // The order extra set by newIntent must be present, because its id is used at once. The
        // saved photo map is read before loadDetail so that mergeSavedPhotos can apply it.
        order = (Order) getIntentExtras().getSerializable("order");
        orderId = order.getId();
        itemPhotoUrls = (HashMap<Integer, String>)
                SharedPrefs.getInstance().getObject("jd_after_item_take_photo" + orderId);
        loadDetail();
    }

    @Override
    protected BasePackageListAdapter<JDAfterServiceItem, BaseViewHolder> onBackClicked() {
        afterServiceAdapter = new JDAfterServiceAdapter(this, packages);
        return afterServiceAdapter;
    }

    @Override
    public void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_item_jd_after_service_operation) {
            clickedPosition = position;
            // An item that needs a photo opens the camera. Otherwise the first photo URL opens
            // ActivityCheckPhoto, where a retake comes back as a RefreshEvent. An item with no
            // URLs does nothing.
            if (afterServiceAdapter.getItem(position).isNeedTakePhoto()) {
                photoTaker.takePhoto(getContext());
            } else {
                List<String> urls = afterServiceAdapter.getItem(position).getItem_pic_urls();
                if (urls != null && urls.size() > 0) {
                    startActivity(ActivityCheckPhoto.newIntent(this, urls.get(0)));
                }
            }
        }
    }

    @Override
    public void onFeedbackSent() {
        tvPackageListTitle.setText(R.string.title_jd_after_service_list);
        tvPackageListConfirm.setText(R.string.text_jd_after_service_verified);
        // Disabling confirm here prevents a second submission once feedback has been sent.
        tvPackageListConfirm.setEnabled(false);
    }

    private void loadDetail() {
        ApiFactory.getInstance().getOrderApi().getJdAfterServiceDetail(orderId)
                .subscribe(this, new RxCallback<JDAfterServiceDetail>(this) {
                    @Override
                    public void onSuccess(JDAfterServiceDetail detail) {
                        showDetail(detail);
                    }

                    @Override
                    public void onFailure(com.lidroid.xutils.exception.BaseException response) {
                        super.onFailure(response);
                        // On a failed load the list stays as it was and the empty view is shown.
                        showEmptyView();
                    }
                });
    }

    public void uploadItemPhotos() {
        List<JdPictureItem> items = new ArrayList<>();
        // One JdPictureItem is built per row, carrying that row's current URL list, including URLs
        // merged from the saved map.
        for (JDAfterServiceItem item : adapter.getData()) {
            JdPictureItem jdPictureItem = new JdPictureItem();
            jdPictureItem.setItem_id(item.getItem_id());
            jdPictureItem.setUrls(item.getItem_pic_urls());
            items.add(jdPictureItem);
        }

        presenter.uploadPics(orderId, 3, items)
                .compose(RxTransformers.<ResponseBody>applySchedulers(this, true)).as(this.<ResponseBody>autoDisposable())
                .subscribe(new RxCallback<ResponseBody>(this) {
                    @Override
                    public void onSuccess(ResponseBody o) {
                        // The orderNo argument is ignored. A successful upload simply moves on to
                        // the delivery operation.
                        onUploaded(String.valueOf(orderId));
                    }

                    public void onUploaded(String orderNo) {
                        startDeliveryProcess();
                    }
                });
    }

    // 开始流程
    public void startDeliveryProcess() {
        OrderProcessInfo processInfo = order.getOrder_process_info();
        long orderId = order.getId();
        long taskId = order.getTaskId();
        // The scan origin is sent as 1 or 0, and the supplier's coordinates are passed as the
        // operation location.
        int fromScan = order.isFromScan() ? 1 : 0;
        double lat = order.getSupplier_lat();
        double lng = order.getSupplier_lng();
        afterServicePresenter.operateOrder(getContext(), processInfo, orderId, taskId, fromScan, lat, lng);
    }

    @Override
    public void onConfirm() {
        // Nothing is uploaded while the adapter still reports an item needing a photo.
        if (!afterServiceAdapter.noItemNeedsPhoto()) {
            ToastUtils.show("请先确认完成所有物品的拍摄");
            return;
        }
        uploadItemPhotos();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_jd_after_service);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDada(RefreshEvent event) {
        // The URL comes from ActivityCheckPhoto after a retake, and is stored into the row at
        // clickedPosition.
        saveItemPhoto(event.getUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderOperationEvent event) {
        // The isFinishing check keeps a repeated success event from clearing and finishing twice.
        // The saved map is removed only after the operation succeeds.
        if (event.isSuccess() && !isFinishing()) {
            SharedPrefs.getInstance().remove("jd_after_item_take_photo" + orderId);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoTaker != null && requestCode == 22
                && resultCode == RESULT_OK) handlePhotoResult(data);
    }

    private void handlePhotoResult(final Intent intent) {
        // This uses the same compress-and-upload chain as ActivityCheckPhoto, but the uploaded URL
        // is stored into the tapped row instead of being displayed.
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                photoTaker.compressPhoto(getContext(), intent);
                emitter.onNext(photoTaker.getFilePath());
            }
        }, BackpressureStrategy.BUFFER).flatMap(new Function<String, Publisher<ResponseBody>>() {
            @Override
            public Publisher<ResponseBody> apply(String url) throws Exception {
                return PhotoUploader.upload(url, false);
            }
        }).compose(RxTransformers.<ResponseBody>applySchedulers(this, true, false))
                .as(this.<ResponseBody>autoDisposable())
                .subscribe(new ResponseSubscriber<ResponseBody>(this) {
                    @Override public void onSuccess(ResponseBody data) {
                        onPhotoUploaded(data);
                    }

                    public void onPhotoUploaded(ResponseBody data) {
                        saveItemPhoto(data.getFinalUploadUrl());
                    }
                });
    }

    private void saveItemPhoto(String targetUrl) {
        // The row's URL list is replaced with a single URL, and the whole map is saved again. For
        // example, item_id 7 gives the map {7: url}, stored under "jd_after_item_take_photo" plus
        // the order id.
        JDAfterServiceItem item = adapter.getItem(clickedPosition);
        int item_id = item.getItem_id();
        List<String> urls = new ArrayList<>();
        urls.add(targetUrl);
        item.setItem_pic_urls(urls);
        adapter.notifyDataSetChanged();
        if (itemPhotoUrls == null)
            itemPhotoUrls = new HashMap<>();
        itemPhotoUrls.put(item_id, targetUrl);
        SharedPrefs.getInstance().putObject("jd_after_item_take_photo" + orderId, itemPhotoUrls);
    }

    @Override
    public void showNotNearSupplierDialog(float radius, final IDeliveryProcess deliveryProcess, final long orderId, final long taskId,
                                          final int delayCheck, final double lat, final double lng, final String tip) {
        // The map is centred on the given coordinates and zoomed by radius. Because the dialog
        // cannot be cancelled, the user must choose either force or cancel. Force forwards every
        // argument unchanged to forceOperation.
        MultiDialogView dialog = new MultiDialogView.Builder(getContext(), MultiDialogView.Style.ActionSheet, 0, "dispatchNotNearSupplier")
                .setTitle(getString(R.string.force_to_pickup_msg))
                .setFooterText(getString(R.string.order_fetch_dialog_attention))
                .setCancelTitle(getString(R.string.cancel))
                .setOtherTitles(new String[] { getString(R.string.force_to_pickup) })
                .setLocation(new LatLng(lat, lng))
                .setMapType(4)
                .setMapZoom(radius)
                .setMapState(new Bundle())
                .setOnItemClickListener2(new DialogItemClickListener(getContext()) {
                    @Override
                    public void onDialogItemClick(Object paramAnonymousObject,
                                                  int paramAnonymousInt) {
                        if (paramAnonymousInt == 0) {
                            afterServicePresenter.forceOperation(getActivity(), deliveryProcess, orderId,
                                    taskId, delayCheck, lat, lng, tip);
                        }
                    }
                }).build();
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public void openOrderDetail(Order order) {
        OrderDetailNavigator.open(this, order, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private void showDetail(JDAfterServiceDetail detail) {
        Spanned text_count = Html.fromHtml(getString(R.string.jd_after_service_count_title, detail.getTotal()));
        tvPackageListPackageCount.setText(text_count);
        // Clearing first means a reload replaces the rows instead of appending duplicates.
        packages.clear();
        mergeSavedPhotos(detail.getDetails());
        afterServiceAdapter.notifyDataSetChanged();
        // An empty detail disables confirm, so onConfirm cannot upload an empty list.
        if (packages.size() == 0) {
            tvPackageListConfirm.setEnabled(false);
            showEmptyView();
        } else
            tvPackageListConfirm.setEnabled(true);
    }

    private void mergeSavedPhotos(List<JDAfterServiceItem> data) {
        // Without saved photos the server data is used as is. Otherwise each item with a saved
        // entry gets a one-URL list, and items without one keep the URLs the server sent. For
        // example, a saved {7: url} overrides only item 7.
        if (itemPhotoUrls == null || itemPhotoUrls.size() == 0) {
            packages.addAll(data);
            return;
        }
        for (JDAfterServiceItem item : data) {
            String url = itemPhotoUrls.get(item.getItem_id());
            if (url != null) {
                List<String> urls = new ArrayList<>();
                urls.add(url);
                item.setItem_pic_urls(urls);
            }
        }
        packages.addAll(data);
    }
}
