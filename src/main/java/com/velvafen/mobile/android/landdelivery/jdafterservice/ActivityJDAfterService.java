/*
 * Lists the after-service items of one order, has the user photograph each item that needs it,
 * then submits the photos and starts the order's delivery process. initData reads the Order extra,
 * restores per-item photo URLs cached under a key built from the order id, and loads the detail;
 * showDetail merges the cached URLs into the items through bindItems. A row button opens either
 * the camera or ActivityCheckPhoto. An uploaded photo goes through saveItemPhoto into the row at
 * clickedPosition and the cache, whether it comes from this screen's camera result or from a
 * PhotoEvent. Submit requires every photo, then calls submitPictures and then
 * processHelper.startProcess. A successful OrderOperationEvent clears the cache and closes the
 * screen.
 */
package com.velvafen.mobile.android.landdelivery.jdafterservice;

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
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListActivity;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.PhotoEvent;
import app.dialog.callback2.DialogActionListener;
import com.velvafen.mobile.android.delivery.DeliveryProcessor;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.orderprocess.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.JDAfterServiceDetail;
import com.velvafen.mobile.land.pojo.JDAfterServiceItem;
import com.velvafen.mobile.land.pojo.JdPictureItem;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.android.pojo.v2.RawDisplayOrder;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.tools.KeyValueCache;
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

public class ActivityJDAfterService extends BasePackageListActivity<JDAfterServiceItem> implements DialogActionListener {

    private Order order;
    /**
     * Also forms the cache key: order id 123 gives "jd_after_item_take_photo123".
     */
    private long orderId;
    IDadaApiV3 presenter;
    DeliveryProcessor processHelper;

    /**
     * The row whose operation button was tapped last. saveItemPhoto writes into this row, so the
     * photo result or PhotoEvent is matched to the tap that started it.
     */
    private int clickedPosition;
    /**
     * Maps item id to the latest uploaded photo URL and mirrors the cache entry, so photos survive
     * leaving and reopening the screen until the order operation succeeds; null when nothing was
     * cached.
     */
    private HashMap<Integer, String> itemPhotoUrls;
    /**
     * Typed reference to the adapter built in createAdapter, kept so allPhotosTaken can be called.
     */
    private JDAfterServiceAdapter adapter2;

    private PhotoTaker photoTaker = new PhotoTaker(22);

    /**
     * Puts the Order as a serializable extra under "order"; initData casts it back and reads its
     * id, so the extra is required.
     */
    public static Intent a(Activity activity, Order order) {
        Intent intent = new Intent(activity, ActivityJDAfterService.class);
        intent.putExtra("order", order);
        return intent;
    }

    @Override protected void inject() {
        getActivityComponent().inject(this);
    }

    @Override protected void initViews() {
        // Registration lets refreshDada and onHandleOrderEvent receive events.
        eventBus.register(this);
    }

    @Override protected BasePackageListAdapter<JDAfterServiceItem, BaseViewHolder> createAdapter() {
        this.adapter2 = new JDAfterServiceAdapter(this, dataList);
        return adapter2;
    }

    @Override public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_item_jd_after_service_operation:
                // Stored before any camera or viewer opens, because the photo arrives later and
                // must be matched to this row.
                clickedPosition = position;

                if (((JDAfterServiceItem) adapter2.getItem(position)).isNeedTakePhoto()) {
                    photoTaker.takePhoto(getActivityContext());
                } else {
                    // A row that needs no photo opens its first picture for viewing, and a retake
                    // there returns as a PhotoEvent for this same clickedPosition. With no
                    // pictures the tap does nothing.
                    List<String> picUrls = ((JDAfterServiceItem) adapter2.getItem(position)).getItem_pic_urls();
                    if (picUrls != null && picUrls.size() > 0) {
                        startActivity(ActivityCheckPhoto.newIntent(this, picUrls.get(0)));
                    }
                }

                break;
        }
    }

    @Override
    public void initData() {
        this.order = (Order) getIntentExtras().getSerializable("order");
        this.orderId = order.getId();
        // Unchecked cast of the cached map; null when no photo was saved for this order.
        this.itemPhotoUrls = (HashMap) KeyValueCache.getInstance().getObject("jd_after_item_take_photo" + orderId);
        loadDetail();
    }

    @Override
    public void loadData() {
        tvPackageListTitle.setText(R.string.title_jd_after_service_list);
        tvPackageListConfirm.setText(R.string.text_jd_after_service_verified);
        // The confirm button stays disabled until showDetail finds at least one item.
        tvPackageListConfirm.setEnabled(false);
    }

    private void loadDetail() {
        ApiFactory.ApiContainer.getInstance().getOrderApi()
            .getJdAfterServiceDetail(orderId)
            .subscribe(this, new ApiObserver<JDAfterServiceDetail>(this) {
                @Override public void onSuccess(JDAfterServiceDetail data) {
                    showDetail(data);
                }

                @Override public void onFailure(ApiResponse response) {
                    super.onFailure(response);
                    showEmpty();
                }
            });
    }

    @Override public void submit() {
        // Blocks submission while any row still needs a photo; an empty list also counts as not
        // finished.
        if (!adapter2.allPhotosTaken()) {
            ToastUtils.show("请先确认完成所有物品的拍摄");
        } else {
            submitPhotos();
        }
    }

    public void submitPhotos() {
        List<JdPictureItem> jdPictureItems = new ArrayList<>();
        // Each row becomes one JdPictureItem with its id and current photo URLs, which may be the
        // cached ones merged in by bindItems or set by saveItemPhoto.
        for (JDAfterServiceItem item : adapter.getData()) {
            JdPictureItem jdPictureItem = new JdPictureItem();
            jdPictureItem.setItem_id(item.getItem_id());
            jdPictureItem.setUrls(item.getItem_pic_urls());
            jdPictureItems.add(jdPictureItem);
        }
        presenter
            .submitPictures(orderId, 3, jdPictureItems)
            .subscribe(this, new ApiObserver<String>(this) {
                @Override
                public void onSuccess(String data) {
                    // The delivery process starts only after the server has accepted the pictures.
                    startDeliveryProcess();
                }
            });
    }

    public void startDeliveryProcess() {
        OrderProcessInfo order_process_info = order.getOrder_process_info();
        long orderId = order.getId();
        long taskId = order.getTaskId();
        // The scan flag is passed on as 1 or 0.
        int isScanOrder = order.isFromScan() ? 1 : 0;
        double lat = order.getSupplier_lat();
        double lng = order.getSupplier_lng();

        processHelper.startProcess(getActivityContext(), order_process_info, orderId, taskId, isScanOrder, lat, lng);
    }

    private void showDetail(JDAfterServiceDetail data) {
        // The count comes from the server's total rather than dataList's size, and the string is
        // rendered as HTML.
        Spanned countTitle = Html.fromHtml(getString(R.string.jd_after_service_count_title, data.getTotal()));
        tvPackageListPackageCount.setText(countTitle);
        // Clearing first keeps a reload from duplicating rows.
        dataList.clear();
        bindItems(data.getDetails());
        adapter2.notifyDataSetChanged();

        if (dataList.size() == 0) {
            tvPackageListConfirm.setEnabled(false);
            showEmpty();
        } else {
            tvPackageListConfirm.setEnabled(true);
        }
    }

    private void bindItems(List<JDAfterServiceItem> items) {
        // With nothing cached, the server's items are used as they are.
        if (itemPhotoUrls == null || itemPhotoUrls.size() == 0) {
            dataList.addAll(items);
            return;
        }

        // 绑定缓存的图片数据
        for(JDAfterServiceItem item : items) {
            // A cached URL replaces the item's picture list with a one-element list; items without
            // one keep what the server sent.
            String photoUrl = itemPhotoUrls.get(item.getItem_id());
            if (photoUrl != null) {
                List<String> imageUrls = new ArrayList<>();
                imageUrls.add(photoUrl);
                item.setItem_pic_urls(imageUrls);
            }
        }

        dataList.addAll(items);
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.title_jd_after_service);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDada(PhotoEvent event) {
        saveItemPhoto(event.getUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderOperationEvent event) {
        // Removing the cache entry means a later visit to this order starts without saved photos.
        if (event.isSuccess() && !isFinishing()) {
            KeyValueCache.getInstance().remove("jd_after_item_take_photo" + orderId);
            finish();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 22 with RESULT_OK starts an upload.
        if (photoTaker != null && requestCode == 22 && resultCode == RESULT_OK) {
            uploadPhoto(data);
        }
    }

    /**
     * Same compress-then-upload chain as in ActivityCheckPhoto but without retryWhen; on success
     * the final URL goes to saveItemPhoto instead of being posted as an event.
     */
    private void uploadPhoto(final Intent intent){
        final UploadBeanForRx uploadBeanForRx = new UploadBeanForRx();

        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override public void subscribe(FlowableEmitter<String> e) throws Exception {
                photoTaker.compressPhoto(getActivityContext(), intent);
                e.onNext(photoTaker.getFilePath());
            }
        }, BackpressureStrategy.BUFFER).flatMap(new Function<String, Publisher<ResponseBody>>() {
            @Override public Publisher<ResponseBody> apply(String fileName) throws Exception {
                return ImageUploader.upload(fileName, uploadBeanForRx, false);
            }
        }).compose(RxTransformers.applySchedulers(this, true, false))
            .as(ActivityJDAfterService.this.<ResponseBody>autoDisposable())
            .subscribe(new ResponseSubscriber<ResponseBody>(this) {

                @Override public void onSuccess(final ResponseBody body) {
                    saveItemPhoto(uploadBeanForRx.getFinalUrl());
                }
            });
    }

    private void saveItemPhoto(String imageUrl) {
        JDAfterServiceItem clickedItem = adapter.getItem(clickedPosition);
        int itemId = clickedItem.getItem_id();

        // Replaces rather than appends, so each row holds exactly one photo URL after a save.
        List<String> picUrls = new ArrayList<>();
        picUrls.add(imageUrl);
        clickedItem.setItem_pic_urls(picUrls);
        // Redraws the list so convertItem restyles the rows for their new picture state.
        adapter.notifyDataSetChanged();

        if (itemPhotoUrls == null) {
            itemPhotoUrls = new HashMap<>();
        }
        // put overwrites, so a retake for the same item id replaces its earlier URL.
        itemPhotoUrls.put(itemId, imageUrl);

        // The whole map is written back on every save, keeping the cache equal to the map in
        // memory.
        KeyValueCache.getInstance().putObject("jd_after_item_take_photo" + orderId, itemPhotoUrls);
    }

    @Override
    public void showNotNearSupplierDialog(float burEventValPickup, final IDeliveryProcess nextProcess, final long orderId, final long transporterId , final int isScanOrder, final double lat, final double lng, final String source) {
        // Shows an action sheet with a map centred on the given coordinates at the given zoom.
        // Only item position 0 forces the pickup through processHelper, with all arguments passed
        // through unchanged; setCancelable(false) keeps the sheet from closing on an outside tap.
        new MultiDialogView.Builder(getActivityContext(),
            MultiDialogView.Style.ActionSheet, 0, "dispatchNotNearSupplier")
            .setMessage((CharSequence) getString(R.string.force_to_pickup_msg))
            .setCancelTitle(getString(R.string.cancel)).setOtherTitles(new String[]{getString(R.string.force_to_pickup)})
            .setLocation(new LatLng(lat, lng))
            .setMapType(4)
            .setMapZoom(burEventValPickup)
            .setMapState(new Bundle())
            .setOnItemClickListener2(new DialogItemClickListener(getActivityContext()) {
                @Override
                public void onDialogItemClick(Object dialog, int position) {
                    if (position == 0) {
                        processHelper.forceProcess(getActivity(), nextProcess, orderId, transporterId, isScanOrder, lat, lng, source);
                    }
                }
            }).build().setCancelable(false).show();
    }

    @Override
    public void openOrderDetail(RawDisplayOrder order) {
        Intent intent = ActivityNewOrderDetail.newIntent(getActivityContext(), order);
        // CLEAR_TOP reuses a detail screen already in the back stack and removes the activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ImdadaActivity.launchWithAnimation(getActivityContext(), intent, R.anim.fade_in_center_300_new_order_detail,
            R.anim.fade_out_center_200_new_order_detail);
    }
}
