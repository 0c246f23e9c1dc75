/*
 * Shows the packages of one replenishment order and lets the courier pick the order up once every
 * package is verified. initViews creates the presenter and registers for events. initData then
 * reads the Order from the intent and loads the detail list into packageList. Tapping an item that
 * still needs verification opens the barcode scanner and remembers that item. A
 * RefreshPackageListEvent then marks it checked. Confirm is refused until the adapter reports
 * every item verified. After that, the pick-up request completes the current process step, posts
 * events, opens the photo screen and finishes.
 */
package com.velvafen.mobile.delivery.samecity.moonreplenishment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.rxserver.RxServerSubscriber;
import com.velvafen.mobile.delivery.common.rxserver.RxLoadingTransformer;
import com.velvafen.mobile.delivery.presenter.ActivityPresenter;
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.RefreshPackageListEvent;
import com.velvafen.mobile.delivery.order.operation.ActivityTakePhoto;
import app.delivery.process.DeliveryProcessManager;
import com.velvafen.mobile.delivery.pojo.MoonReplenishmentDetail;
import com.velvafen.mobile.delivery.pojo.MoonReplenishmentItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.samecity.base.BasePackageListActivity;
import com.velvafen.mobile.delivery.samecity.base.BasePackageListAdapter;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.view.DDToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class ActivityMoonReplenishment extends BasePackageListActivity<MoonReplenishmentItem> {

    /**
     * The order goes in as a serializable extra under "order", the key initData reads it back
     * from.
     */
    public static Intent createIntent(Activity activity, Order order) {
        Intent intent = new Intent(activity, ActivityMoonReplenishment.class);
        intent.putExtra("order", order);
        return intent;
    }

    private Order order;
    private long deliveryId;

    @Override
    protected void initViews() {
        // The presenter must exist before anything uses api, and initData later calls api
        // through loadDetail.
        api = new ActivityPresenter();
        // Registration is what delivers the OrderOperationEvent and RefreshPackageListEvent
        // handlers below.
        eventBus.register(this);
    }

    @Override
    public void initData() {
        order = (Order) getIntentExtras().getSerializable("order");
        // deliveryId is the order's id; it is used for the detail request, the pick-up request and
        // the scanner extras.
        deliveryId = order.getId();
        loadDetail();
    }

    @Override
    protected BasePackageListAdapter<MoonReplenishmentItem, BaseViewHolder> createAdapter() {
        // The adapter is built on packageList, the same list showDetail clears and refills before
        // notifying this adapter.
        replenishmentAdapter = new MoonReplenishmentAdapter(this, packageList);
        return replenishmentAdapter;
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        // Positions are looked up in this activity's own adapter data, not in the adapter
        // argument.
        List data = this.adapter.getData();
        int id = view.getId();
        switch (id) {
            case R.id.tv_item_package_operation:
                MoonReplenishmentItem item = (MoonReplenishmentItem) data.get(position);
                // Items that no longer need verification ignore taps.
                if (item.isNeedVerify()) {
                    startBarcodeScan(item.getJd_delivery_no());
                    // The scanner is a separate activity, and events are handled on the main
                    // thread, so pendingItem is set before any scan result event can arrive.
                    pendingItem = item;
                }
                break;
        }
    }

    private void startBarcodeScan(String jd_delivery_no) {
        Intent intent = ActivityBarcodeScanner.createIntent(this);
        intent.putExtra("barcodeIntention", 5);
        intent.putExtra("barcodeDeliveryId", deliveryId);
        intent.putExtra("barcodeJdDeliveryNo", jd_delivery_no);
        startActivity(intent);
    }

    /**
     * Only sets the title and confirm button text; the list itself is filled by loadDetail.
     */
    @Override
    public void loadData() {
        tvPackageListTitle.setText(R.string.title_moon_replenishment_list);
        tvPackageListConfirm.setText(R.string.text_moon_replenishment_pick_up);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderOperationEvent event) {
        // Any successful OrderOperationEvent closes this screen, including the one pickUpOrder
        // posts.
        if (event.isSuccess() && !isFinishing()) {
            finish();
        }
    }

    ActivityPresenter api;

    /**
     * On success, the response content is parsed as a MoonReplenishmentDetail and shown. On
     * failure, the base handler runs first and then the empty state is shown.
     */
    private void loadDetail() {
        api.getMoonReplenishmentDetail(deliveryId)
                .compose(RxLoadingTransformer.create(this,true))
                .as(bindAutoDisposable())
                .subscribeWith(new RxServerSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        ResponseBody body = (ResponseBody) data;
                        parseBody(body);
                    }

                    public void parseBody(ResponseBody body) {
                        MoonReplenishmentDetail detail = body.getContentAs(MoonReplenishmentDetail.class);
                        showDetail(detail);
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        super.onFailure(e);
                        showEmptyState();
                    }
                });
    }


    /**
     * The request uses deliveryId, while the process step and posted events use the order
     * argument's id and process info.
     */
    public void pickUpOrder(final Order order) {
        api.pickUpMoonReplenishment(deliveryId)
                .compose(RxLoadingTransformer.create(this,true))
                .as(bindAutoDisposable())
                .subscribeWith(new RxServerSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        ResponseBody body = (ResponseBody) data;
                        // Completes the order's current process step, so it moves on to the next.
                        int position = DeliveryProcessManager.getInstance().getProcessCode(order.getOrder_process_info(), order.getId());
                        DeliveryProcessManager.getInstance().completeProcess(order.getOrder_process_info(), position, order.getId());
                        // Tells listeners that the order operation succeeded; this activity's own
                        // handler reacts to it as well.
                        eventBus.post(new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus()));
                        eventBus.post(new FinishBarcodeCaptureEvent());
                        startActivity(ActivityTakePhoto.createIntent(getActivity(), 2, order));
                        finish();
                    }
                });
    }

    @Override
    public void onConfirm() {
        // allVerified is false for an empty list too, so with no packages the courier only gets
        // the toast. For three items with one still needing verification, it also returns false
        // and pick-up does not start.
        if (!replenishmentAdapter.allVerified()) {
            DDToast.show("请先确认完成所有包裹的验证");
            return;
        }
        pickUpOrder(order);
    }

    public void showDetail(MoonReplenishmentDetail detail) {
        // The count comes from the server's total, not from the number of items in the list.
        tvPackageListPackageCount.setText(getString(R.string.package_count_s, detail.getTotal()));
        packageList.clear();
        packageList.addAll(detail.getDetails());
        replenishmentAdapter.notifyDataSetChanged();
        // A successful response with no details shows the same empty state as a failed request.
        if (packageList.size() == 0) {
            showEmptyState();
        }
    }

    MoonReplenishmentAdapter replenishmentAdapter;

    @Override
    public String getTitleText() {
        return getString(R.string.title_moon_replenishment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDada(RefreshPackageListEvent event) {
        // Sets check status 1 on the item last sent to the scanner and redraws the list so its
        // button reflects the new state.
        pendingItem.setCheckStatus(1);
        adapter.notifyDataSetChanged();
    }

    /**
     * The item last tapped for scanning; each new scan tap replaces it.
     */
    private MoonReplenishmentItem pendingItem;
}
