package com.velvafen.mobile.android.order.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.order.detail.navigation.OrderDetailNavigator;
import com.velvafen.mobile.android.order.operation.contract.OrderOperationView;
import com.velvafen.mobile.android.order.operation.contract.ProcessView;
import com.velvafen.mobile.android.order.operation.presenter.DeliveryPresenter;
import com.velvafen.mobile.android.order.operation.presenter.TakePhotoProxyPresenter;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.android.utils.ActivityImageGallery;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ViewUtils;

import javax.inject.Inject;

/**
 * Screen for confirming an order step by photo. The photo flow is driven by the proxy presenter;
 * fetch actions go through the delivery presenter.
 */
public class ActivityTakePhoto extends ImdadaActivity
        implements OrderOperationView, ProcessView {
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;
    @BindView(R.id.layout_fetch_code)
    LinearLayout layoutFetchCode;
    @BindView(R.id.tv_fetch_code)
    TextView tvFetchCode;
    @Inject
    TakePhotoProxyPresenter proxyPresenter;
    @Inject
    DeliveryPresenter orderPresenter;
    /**
     * Created lazily in onCreate and reused for camera, permission and result callbacks, so a
     * single instance owns the pending capture file.
     */
    private PhotoTaker photoTaker;
    private final int spanCount = 3;
    private final int photoType = 1;

    /**
     * Launch form for a delivery process: carries the photo type, delivery id and process object,
     * with no order extra.
     */
    public static Intent createIntent(Activity activity, int type, long deliveryId,
                                          IDeliveryProcess process) {
        Intent intent = new Intent(activity, ActivityTakePhoto.class);
        intent.putExtra("fetchByPhotoType", type);
        intent.putExtra("delivery_id", deliveryId);
        intent.putExtra("processInfo", process);
        return intent;
    }

    /**
     * Launch form carrying a whole order instead of a delivery id and process.
     */
    public static Intent createIntent(Activity activity, int type, Order order) {
        Intent intent = new Intent(activity, ActivityTakePhoto.class);
        intent.putExtra("fetchByPhotoType", type);
        intent.putExtra("order", order);
        return intent;
    }

    @Override
    protected void initView() {
        super.initView();
        // Injection runs inside initView, so the presenters must be populated before onCreate
        // reads proxyPresenter below.
        getActivityComponent().inject(this);
    }

    @Override
    public void setTitleText(String title) {
        setTitle(title);
    }

    @Override
    public void setButtonText(String text) {
        tvOperation.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extra reads as 0, which is passed on to the presenter unchanged.
        int type = getIntentExtras().getInt("fetchByPhotoType");
        // When the presenter rejects the extras the activity closes before any view setup, so
        // nothing below may assume a started flow.
        if (!proxyPresenter.startTakePhoto(this, getIntentExtras(), type)) {
            finish();
            return;
        }
        // Header must be added to the adapter before the adapter is attached in the next call.
        onBackClicked();
        onFeedbackSent();
        // Guarded so an instance that already has a taker keeps its pending file path.
        if (photoTaker == null) {
            photoTaker = new PhotoTaker(photoType);
        }
    }

    private void onBackClicked() {
        View headerView = proxyPresenter.createView(this);
        proxyPresenter.getPicAdapter().addHeaderView(headerView);
    }

    private void onFeedbackSent() {
        // Three columns of photos per row.
        rvPhotos.setLayoutManager(new GridLayoutManager(this, spanCount));
        rvPhotos.setHasFixedSize(true);
        rvPhotos.setAdapter(proxyPresenter.getPicAdapter());
    }

    @OnClick(R.id.tv_operation)
    public void onBottomClick() {
        // Bottom button hands control to the presenter with the current activity.
        proxyPresenter.bindActivity(getActivity());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; the presenter decides which request code belongs to the
        // camera.
        proxyPresenter.handlePhotoResult(getActivity(), photoTaker, data, resultCode, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission callbacks can arrive when the flow was rejected in onCreate and no taker
        // exists.
        if (null != photoTaker) {
            photoTaker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean handleBackPressed() {
        return proxyPresenter.handleBackPress();
    }

    @Override
    public void takePhoto() {
        // Assumes onCreate completed; photoTaker is null if startTakePhoto returned false.
        photoTaker.takePhoto(getActivity());
    }

    @Override
    public void showGallery(ActivityImageGallery.GalleryInfo info) {
        startActivity(ActivityImageGallery.createIntent(getActivity(), info));
    }

    @Override
    public void onCloseClicked() {
        // Confirmation before leaving; only the first highlighted item (confirm) closes the
        // screen, cancel keeps it open.
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.ActionSheet,
                0,
                "showBackPressedTips")
                .setTitle(getString(R.string.alert))
                .setMessage(getString(R.string.cancel_after_shelf_pic))
                .setCancelTitle(getString(R.string.close))
                .setOtherTitles(new String[]{getString(R.string.confirm)})
                .setOnItemClickListener2(new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object key, int which) {
                        if (which == 0) {
                            ActivityTakePhoto.this.finish();
                        }
                    }
                })
                .build().show();
    }

    @Override
    public void setOrder(Order order) {
        OrderProcessInfo process = order.getOrder_process_info();
        long orderId = order.getId();
        long taskId = order.getTaskId();
        // Scan origin is sent as 1, any other origin as 0.
        int from = order.isFromScan() ? 1 : 0;
        double supplierLat = order.getSupplier_lat();
        double supplierLng = order.getSupplier_lng();
        // Presenter reads this field during the fetch, so it is set before performFetch.
        orderPresenter.order = order;
        orderPresenter.performFetch(getActivity(), process, orderId, taskId, from, supplierLat,
                supplierLng);
    }

    @Override
    public void setFetchCode(String fetchCode) {
        // An empty or null code leaves the fetch code row in its current visibility.
        if (!TextUtils.isEmpty(fetchCode)) {
            ViewUtils.show(layoutFetchCode);
            tvFetchCode.setText(fetchCode);
        }
    }

    /**
     * Shown when the rider is too far from the supplier; only the single "force pickup" item
     * triggers a forced fetch with the same parameters as the original attempt.
     */
    @Override
    public void showNotNearSupplierDialog(float distance, IDeliveryProcess process,
                                          long orderId, long taskId, int from,
                                          double supplierLat, double supplierLng, String remark) {
        // Built non-cancelable so the user must choose force pickup or cancel explicitly.
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.ActionSheet, 0,
                "dispatchNotNearSupplier")
                .setMessage(this.getString(R.string.force_to_pickup_msg))
                .setFooterText(this.getString(R.string.order_fetch_dialog_attention))
                .setCancelTitle(this.getString(R.string.cancel))
                .setDestructiveTitles(new String[]{this.getString(R.string.force_to_pickup)})
                .setLocation(new LatLng(supplierLat, supplierLng))
                .setMapType(4)
                .setMapZoom(distance)
                .setMapState(new Bundle())
                .setOnItemClickListener2(new DialogItemClickListener(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object key, int which) {
                        if (which == 0) {
                            orderPresenter.forceFetch(getActivity(), process, orderId, taskId,
                                    from, supplierLat, supplierLng, remark);
                            return;
                        }
                    }
                })
                .build()
                .setCancelable(false)
                .show();
    }

    @Override
    public void openOrderDetail(Order order) {
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP
        OrderDetailNavigator.open(this, order, 67108864);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fetch_by_photo;
    }
}
