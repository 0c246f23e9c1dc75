/*
 * Shows the packages of one replenishment order and allows pickup only after every package has
 * been scan-verified. After injection and event bus registration, the Order from the intent is
 * read and its details are fetched and copied into the shared packages list. Tapping an unverified
 * row's button opens the barcode scanner and remembers that row; a later RefreshEvent sets its
 * check status. Confirm checks the adapter, calls the pickup endpoint, completes the order's
 * current process node, posts order events, opens the photo screen and finishes. Any successful
 * OrderOperationEvent also closes the screen.
 */
package com.velvafen.mobile.android.samecity.moonreplenishment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.event.BusEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.RefreshEvent;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListActivity;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListAdapter;
import com.velvafen.mobile.android.order.operation.ActivityBarcodeScanner;
import com.velvafen.mobile.android.order.operation.ActivityTakePhoto;
import app.delivery.process.DeliveryProcessManager;
import com.velvafen.mobile.android.pojo.MoonReplenishmentDetail;
import com.velvafen.mobile.android.pojo.MoonReplenishmentItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

public class ActivityMoonReplenishment extends BasePackageListActivity<MoonReplenishmentItem> {


    /**
     * Typed handle on the adapter built in onBackClicked, kept for allVerified.
     */
    MoonReplenishmentAdapter adapter2;
    private Order order;
    @Inject
    IDadaApiV1 moonService;
    /**
     * Row whose scan was last started; refreshDada updates it.
     */
    private MoonReplenishmentItem selectedItem;
    /**
     * Copied from order in onCloseClicked and used for the detail, pickup and scanner calls.
     */
    private long orderId;

    public static Intent newIntent(Activity activity, Order order) {
        Intent intent = new Intent(activity, ActivityMoonReplenishment.class);
        intent.putExtra("order", order);
        return intent;
    }

    @Override
    protected void onCloseClicked2() {
        // Injection supplies moonService for the network calls; registration lets refreshDada and
        // onHandleOrderEvent receive events.
        getActivityComponent().inject(this);
        eventBus.register(this);
    }

    @Override
    public void onCloseClicked() {
        // The intent must carry an Order under "order", as newIntent sets it; without it order is
        // null and getId throws.
        order = (Order) getIntentExtras().getSerializable("order");
        orderId = order.getId();
        loadDetail();
    }

    @Override
    protected BasePackageListAdapter<MoonReplenishmentItem, BaseViewHolder> onBackClicked() {
        // The adapter shares the packages list, so showDetail refills it in place and only needs
        // notifyDataSetChanged.
        adapter2 = new MoonReplenishmentAdapter(this, packages);
        return adapter2;
    }

    @Override
    public void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_item_package_operation:
                // Reads from the adapter field rather than the adapter argument; position indexes
                // its current data.
                MoonReplenishmentItem moonReplenishmentItem =
                        this.adapter.getData().get(position);
                // Tapping a row that is already verified does nothing.
                if (moonReplenishmentItem.isNeedVerify()) {
                    startBarcodeScan(moonReplenishmentItem.getJd_delivery_no());
                    selectedItem = moonReplenishmentItem;
                }
                break;
            default:
        }
    }

    private void startBarcodeScan(String jd_delivery_no) {
        Intent intent = ActivityBarcodeScanner.newIntent(this);
        intent.putExtra("barcodeIntention", 5);
        intent.putExtra("barcodeDeliveryId", orderId);
        intent.putExtra("barcodeJdDeliveryNo", jd_delivery_no);
        startActivity(intent);
    }

    @Override
    public void onFeedbackSent() {
        tvPackageListTitle.setText(R.string.title_moon_replenishment_list);
        tvPackageListConfirm.setText(R.string.text_moon_replenishment_pick_up);
    }

    private void loadDetail() {
        // autoDisposable ties the request to this screen's lifecycle, so a result arriving after
        // the screen ends is dropped.
        moonService.getReplenishmentDetails(orderId)
                .compose(ResponseTransformer.create(this, true))
                .as(autoDisposable())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((ResponseBody) o);
                    }

                    public void handleResponse(ResponseBody data) {
                        MoonReplenishmentDetail moonDetail =
                                data.getContentAs(MoonReplenishmentDetail.class);
                        showDetail(moonDetail);
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        // Base failure handling runs first, then the list shows its empty state.
                        super.onFailure(e);
                        showEmptyView();
                    }
                });
    }

    /**
     * The request uses the orderId field; the order argument only feeds the process update, the
     * events and the photo intent.
     */
    public void confirmPickup(Order order) {

        moonService
                .pickUpMoonReplenishment(orderId)
                .compose(ResponseTransformer.create(this, true))
                .as(autoDisposable())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((ResponseBody) o);
                    }

                    public void handleResponse(ResponseBody data) {
                        // Looks up the order's current process node and marks it complete before
                        // the events are posted.
                        int nodeId = DeliveryProcessManager.getInstance()
                                .getProcessCode(order.getOrder_process_info(), order.getId());
                        DeliveryProcessManager.getInstance()
                                .completeProcess(order.getOrder_process_info(), nodeId, order.getId());
                        // This screen also receives the event in onHandleOrderEvent, which
                        // finishes it unless it is already finishing.
                        eventBus.post(new OrderOperationEvent(order.getId(),
                                OrderOperationEvent.getSuccessStatus()));
                        eventBus.post(new BusEvent());
                        startActivity(ActivityTakePhoto
                                .createIntent(getActivity(), 2, order.getId(),
                                        order.getOrder_process_info()));
                        finish();
                    }

                });
    }

    @Override
    public void onConfirm() {
        // allVerified is also false for an empty list, so pickup with no packages is refused with
        // the same toast.
        if (!adapter2.allVerified()) {
            ToastUtils.show("请先确认完成所有包裹的验证");
            return;
        }
        confirmPickup(order);
    }

    public void showDetail(MoonReplenishmentDetail moonDetail) {
        // The count comes from the server's total, not from the size of the details list.
        tvPackageListPackageCount
                .setText(getString(R.string.package_count_s, moonDetail.getTotal()));
        packages.clear();
        packages.addAll(moonDetail.getDetails());
        adapter2.notifyDataSetChanged();
        // An empty details list shows the empty view even though the count was set.
        if (packages.size() == 0) {
            showEmptyView();
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_moon_replenishment);
    }

    /**
     * Runs on the main thread; selectedItem must have been set by tapping a row, or this throws.
     * Only the status field changes here, and notifyDataSetChanged rebinds the rows from their
     * items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDada(RefreshEvent refreshEvent) {
        selectedItem.setCheckStatus(1);
        adapter.notifyDataSetChanged();
    }


    /**
     * Any successful order event closes the screen, including the one confirmPickup posts; the
     * isFinishing check skips a second finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderOperationEvent orderAction) {
        if (orderAction.isSuccess() && !isFinishing()) {
            finish();
        }
    }
}
