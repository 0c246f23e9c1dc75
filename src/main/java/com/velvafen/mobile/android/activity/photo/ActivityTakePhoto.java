/*
 * Hosts the photo-capture screen. It reads a photo reason from the launching intent and hands the
 * intent extras to an injected presenter, finishing at once if the presenter's start call returns
 * false. Once started, it places the presenter's header view and picture adapter into a
 * three-column grid. It sends bottom-button taps, camera results and back presses to the
 * presenter. It also carries out the view callbacks the presenter makes back: taking a photo,
 * opening a gallery, showing dialogs, opening the order detail, or handing a fetched order to the
 * injected delivery processor.
 */
package com.velvafen.mobile.android.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityImageGallery;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.delivery.DeliveryProcessor;
import com.velvafen.mobile.android.common.dialog.DialogActionListener;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.android.pojo.v2.RawDisplayOrder;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ViewUtils;

import javax.inject.Inject;

public class ActivityTakePhoto extends BaseToolbarActivity implements TakePhotoView, DialogActionListener {
    /**
     * Extra key for the order; the G12 presenter reads the same "order" key when restoring its
     * arguments.
     */
    private static final String EXTRA_ORDER = "order";
    /**
     * Extra key for the int reason passed to presenter.start; a missing value reads as 0 through
     * Bundle.getInt.
     */
    private static final String EXTRA_FETCH_BY_PHOTO_TYPE = "fetchByPhotoType";

    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;
    @BindView(R.id.layout_fetch_code)
    LinearLayout layoutFetchCode;
    @BindView(R.id.tv_fetch_code)
    TextView tvFetchCode;

    @Inject
    TakePhotoProxyPresenter presenter;
    @Inject
    DeliveryProcessor dispatcher;

    private PhotoTaker photoTaker;
    private final int maxPhotoCount = 3;
    private final int defaultPhotoType = 1;

    /**
     * Builds the launch intent for a delivery flow; the "delivery_id" and "processInfo" keys
     * written here are the ones G13FetchByPhotoPresenter reads back.
     */
    public static Intent getDeliveryIntent(Activity context, int fetchReason, long deliverId, IDeliveryProcess processInfo) {
        Intent intent = new Intent(context, ActivityTakePhoto.class);
        intent.putExtra(EXTRA_FETCH_BY_PHOTO_TYPE, fetchReason);
        intent.putExtra("delivery_id", deliverId);
        intent.putExtra("processInfo", processInfo);
        return intent;
    }

    /**
     * Builds the launch intent for an order flow, carrying the order under EXTRA_ORDER for the G12
     * presenter to read.
     */
    public static Intent getOrderIntent(Activity context, int fetchReason, Order order) {
        Intent intent = new Intent(context, ActivityTakePhoto.class);
        intent.putExtra(EXTRA_FETCH_BY_PHOTO_TYPE, fetchReason);
        intent.putExtra(EXTRA_ORDER, order);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fetch_by_photo;
    }

    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
    }

    @Override
    public void showTitle(String text) {
        setTitle(text);
    }

    @Override
    public void showOperationText(String text) {
        tvOperation.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int fetchReason = getIntentExtras().getInt(EXTRA_FETCH_BY_PHOTO_TYPE);
        // presenter.start receives the view, the extras and the reason; a false result finishes
        // the activity before any setup, so the header, grid and photoTaker are only prepared on
        // success.
        if (presenter.start(this, getIntentExtras(), fetchReason)) {
            addHeaderView2();
            setupPhotoList();
            // Only creates a PhotoTaker when none is set; takePhoto and onActivityResult both rely
            // on this one instance.
            if (photoTaker == null) {
                photoTaker = new PhotoTaker(1);
            }
        } else {
            finish();
        }
    }

    /**
     * Runs before setupPhotoList in onCreate, so the adapter already holds the header when the
     * grid first binds it.
     */
    private void addHeaderView2() {
        View header = presenter.createHeaderView(this);
        presenter.getPicAdapter().addHeaderView(header);
    }

    /**
     * Shows the presenter's picture adapter in a three-column grid; setHasFixedSize tells the
     * RecyclerView that item changes do not alter its own size, so it can skip relaying out the
     * container.
     */
    private void setupPhotoList() {
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhotos.setHasFixedSize(true);
        rvPhotos.setAdapter(presenter.getPicAdapter());
    }

    /**
     * Wired by the view binding to the bottom operation text; the tap goes to
     * presenter.bindActivity with the current activity.
     */
    @OnClick(R.id.tv_operation)
    public void onBottomClick() {
        presenter.bindActivity(getActivity());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result, together with the shared photoTaker, to the presenter,
        // which is left to sort out request and result codes.
        presenter.handlePhotoResult(getActivity(), photoTaker, data, resultCode, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // photoTaker stays null when start failed and the activity is finishing, so the permission
        // result is only forwarded when it exists.
        if(photoTaker != null) {
            photoTaker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected boolean handleBackPressed() {
        // True when the presenter showed the back-pressed dialog instead of letting the screen go.
        return presenter.handleBack();
    }

    @Override
    public void takePhoto() {
        // Uses the PhotoTaker built in onCreate, which is only non-null after a successful start.
        photoTaker.takePhoto(getActivity());
    }

    @Override
    public void openGallery(ActivityImageGallery.GalleryInfo galleryInfo) {
        Intent intent = ActivityImageGallery.createIntent(getActivity(), galleryInfo);
        startActivity(intent);
    }

    @Override
    public void showBackPressedDialog() {
        // Asks before leaving; only position 0 of the item click finishes the activity, and any
        // other choice keeps the screen open.
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.ActionSheet, 0, "showBackPressedTips")
                .setTitle(getString(R.string.alert))
                .setMessage(getString(R.string.cancel_after_shelf_pic))
                .setCancelTitle(getString(R.string.close))
                .setOtherTitles(new String[]{getString(R.string.confirm)})
                .setOnItemClickListener2(new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object viewTag, int position) {
                        if (position == 0) {
                            ActivityTakePhoto.this.finish();
                        }
                    }
                })
                .build().show();
    }

    /**
     * Unpacks the order's process info, id, task id, scan flag and supplier coordinates and hands
     * them to the delivery processor's fetchOrder. The scan flag goes over as an int: isFromScan
     * true sends 1, anything else sends 0.
     */
    @Override
    public void dispatchOrder(com.velvafen.mobile.android.pojo.v2.Order order) {
        OrderProcessInfo orderProcessInfo = order.getOrder_process_info();
        long deliveryId = order.getId();
        long tranferId = order.getTaskId();
        boolean fromScan = order.isFromScan();
        double supplierLat = order.getSupplier_lat();
        double supplierLng = order.getSupplier_lng();
        dispatcher.fetchOrder(getActivity(), orderProcessInfo, deliveryId, tranferId, fromScan ? 1 : 0, supplierLat, supplierLng);
    }

    @Override
    public void showFetchCode(String verifyCode) {
        // A null or empty code leaves the fetch-code layout as it was, so no empty code row is
        // made visible.
        if (!TextUtils.isEmpty(verifyCode)) {
            ViewUtils.show(layoutFetchCode);
            tvFetchCode.setText(verifyCode);
        }
    }

    /**
     * Shows a map dialog centred on the supplier coordinates, zoomed from the distance. It is
     * built non-cancelable, so it must be closed through a button. Only position 0 force-fetches,
     * passing every argument straight through to forceFetchOrder.
     */
    @Override
    public void showNotNearSupplierDialog(float distance, IDeliveryProcess deliveryProcess, long deliveryId,
                                          long tranferId, int fromScan, double supplierLat, double supplierLng, String date) {
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.ActionSheet, 0, "dispatchNotNearSupplier")
                .setMessage(getString(R.string.force_to_pickup_msg))
                .setCancelTitle(getString(R.string.cancel))
                .setOtherTitles(new String[]{getString(R.string.force_to_pickup)})
                .setLocation(new LatLng(supplierLat, supplierLng))
                .setMapType(4)
                .setMapZoom(distance)
                .setMapState(new Bundle())
                .setOnItemClickListener2(new DialogItemClickListener(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object viewTag, int position) {
                        if (position == 0) {
                            dispatcher.forceFetchOrder(getActivity(), deliveryProcess, deliveryId, tranferId, fromScan, supplierLat, supplierLng, date);
                        }
                    }
                })
                .build()
                .setCancelable(false)
                .show();
    }

    @Override
    public void openOrderDetail(RawDisplayOrder order) {
        Intent intent = ActivityNewOrderDetail.getStartIntent(getActivity(), order);
        // setFlags replaces any flags already on the intent; FLAG_ACTIVITY_CLEAR_TOP closes the
        // activities above an existing order-detail instance in the task instead of stacking a new
        // one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ImdadaActivity.launchWithAnimation(getActivity(), intent
                , R.anim.fade_in_center_300_new_order_detail
                , R.anim.fade_out_center_200_new_order_detail);
    }
}
