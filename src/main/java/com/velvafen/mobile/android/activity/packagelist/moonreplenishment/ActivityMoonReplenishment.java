/*
 * Lists the packages of one replenishment order and allows the pick-up only after every package
 * has been scanned. initData reads the Order from the intent, keeps its id as deliveryId and loads
 * the details. showDetail copies those details into the dataList that the adapter also holds.
 * Tapping an unverified row opens the barcode scanner and remembers that row in selectedItem; a
 * later TransferRefreshEvent sets that row's check status to 1 and redraws the list. submit calls
 * completeReplenishment only when the adapter reports all rows verified, and an OrderChangedEvent
 * that asks to finish closes the screen.
 */
package com.velvafen.mobile.android.activity.packagelist.moonreplenishment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.order.operation.ActivityBarcodeScanner;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListActivity;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.event.OrderChangedEvent;
import com.velvafen.mobile.android.event.TransferRefreshEvent;
import com.velvafen.mobile.android.pojo.MoonReplenishmentDetail;
import com.velvafen.mobile.android.pojo.MoonReplenishmentItem;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.pelbeza.commons.tools.ToastUtil;

import javax.inject.Inject;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ActivityMoonReplenishment extends BasePackageListActivity<MoonReplenishmentItem> {
    @Inject
    IDadaApiV1 apiService;
    private Order order;
    private long deliveryId;
    /**
     * Typed handle on the adapter built in createAdapter, kept so submit can ask it allVerified.
     */
    MoonReplenishmentAdapter replenishmentAdapter;
    /**
     * 用户点击的包裹，收到刷新事件时将其标记为已验证
     */
    private MoonReplenishmentItem selectedItem;


    /**
     * The key "order" must match the one initData reads back with getSerializable.
     */
    public static Intent newIntent(Activity activity, Order order) {
        Intent intent = new Intent(activity, ActivityMoonReplenishment.class);
        intent.putExtra("order", order);
        return intent;
    }

    /**
     * Registering with eventBus here is what lets refreshDada and onHandleOrderEvent below receive
     * events.
     */
    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
        eventBus.register(this);

    }

    /** This list loads in initData, so the base's load step after it has nothing more to do. */
    @Override
    public void loadData() {
    }

    @Override
    public void initData() {
        order = (Order) getIntentExtras().getSerializable("order");
        // Cached because the scanner intent and both server calls are keyed by this id rather than
        // by the Order.
        deliveryId = order.getId();
        loadDetail();
    }

    @Override
    protected BasePackageListAdapter<MoonReplenishmentItem, BaseViewHolder> createAdapter() {
        // The adapter is given dataList itself, so showDetail only has to refill that list and
        // notify.
        replenishmentAdapter = new MoonReplenishmentAdapter(this, dataList);
        return replenishmentAdapter;
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_item_package_operation:
                MoonReplenishmentItem item = (MoonReplenishmentItem) adapter.getData().get(position);
                // Rows that no longer need verification ignore the tap, so a scanned package does
                // not reopen the scanner.
                if (item.isNeedVerify()) {
                    openBarcodeScanner(item.getJd_delivery_no());
                    selectedItem = item;
                }

                break;
            default:
                break;
        }
    }

    private void openBarcodeScanner(String deliveryNo) {
        Intent intent = ActivityBarcodeScanner.newIntent(this);
        // Besides the fixed intention value, the scanner gets both the order id and this row's
        // delivery number.
        intent.putExtra("barcodeIntention", 5);
        intent.putExtra("barcodeDeliveryId", deliveryId);
        intent.putExtra("barcodeJdDeliveryNo", deliveryNo);
        startActivity(intent);
    }

    @Override
    public void initViews() {
        tvPackageListTitle.setText(R.string.title_moon_replenishment_list);
        tvPackageListConfirm.setText(R.string.text_moon_replenishment_pick_up);
    }

    private void loadDetail() {
        // Results are handled by DetailObserver; autoDisposable ties the request to this
        // activity's lifecycle.
        apiService.getReplenishmentDetails(deliveryId)
                .compose(RxTransformers.applySchedulers(this, true))
                .as(autoDisposable())
                .subscribe(new DetailObserver(this, this));
    }

    /**
     * Only deliveryId goes to the server; the order argument is passed on to PickUpObserver.
     */
    public void submitPickUp(final Order order) {
        apiService.completeReplenishment(deliveryId)
                .compose(RxTransformers.applySchedulers(this, true))
                .as(autoDisposable())
                .subscribe(new PickUpObserver(this, this, order));
    }

    @Override
    public void submit() {
        // allVerified is false for an empty list, so an order with no packages also gets the toast
        // instead of a submit.
        if (!replenishmentAdapter.allVerified()) {
            ToastUtil.show("请先确认完成所有包裹的验证");
        } else {
            submitPickUp(order);
        }
    }

    public void showDetail(MoonReplenishmentDetail data) {
        // The count text comes from data.getTotal(), not from the size of the list shown below it.
        tvPackageListPackageCount.setText(getString(R.string.package_count_s, data.getTotal()));
        // Clearing before adding replaces the previous load rather than appending to it.
        dataList.clear();
        dataList.addAll(data.getDetails());
        replenishmentAdapter.notifyDataSetChanged();
        if (dataList.size() == 0) {
            showEmpty();
        }

    }


    @Override
    public String getPageTitle() {
        return getString(R.string.title_moon_replenishment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDada(TransferRefreshEvent eventAction) {
        // Runs on the main thread, as the redraw needs; the row changed is the one saved in
        // onItemChildClick2 when the scanner was opened.
        selectedItem.setCheckStatus(1);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderChangedEvent event) {
        // The isFinishing check keeps a repeated event from calling finish a second time.
        if (event.shouldFinish() && !this.isFinishing()) {
            finish();
        }
    }
}
