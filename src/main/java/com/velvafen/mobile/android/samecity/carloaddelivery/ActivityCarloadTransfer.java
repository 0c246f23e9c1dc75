/*
 * Shows the transfer list of a delivery, lets it be filtered by typed order number and confirms
 * the transfer. onCloseClicked reads the delivery id and process info from the intent and loads
 * the detail; each load replaces the shared packages list, redraws both count lines and reapplies
 * the filter. Tapping a row that is still waiting opens ActivityStickFaceOrder for that package,
 * and a RefreshEvent or the right title view reloads. Confirming on the server completes the
 * delivery process step, posts a successful OrderOperationEvent and closes the screen.
 */
package com.velvafen.mobile.android.samecity.carloaddelivery;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.RefreshEvent;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListAdapter;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import app.delivery.process.DeliveryProcessManager;
import com.velvafen.mobile.android.pojo.CarloadTransferItem;
import com.velvafen.mobile.android.pojo.CarloadTransferResult;
import com.velvafen.mobile.android.pojo.PackageListItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.samecity.faceorder.ActivityStickFaceOrder;
import com.velvafen.mobile.android.samecity.filter.FilterPackageListActivity;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.CollectionUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityCarloadTransfer extends FilterPackageListActivity<CarloadTransferItem> {

    IDadaApiV1 carloadApi;

    private long deliveryId;
    private IDeliveryProcess processInfo;

    /**
     * Set only in onBackClicked, yet used by the load callbacks and row clicks, so that method
     * must have run before them.
     */
    private CarloadTransferAdapter transferAdapter;

    /**
     * onCloseClicked reads delivery_id and processInfo back under the same keys.
     */
    public static Intent buildIntent(Activity activity, long deliveryId, IDeliveryProcess processInfo) {
        Intent intent = new Intent(activity, ActivityCarloadTransfer.class);
        intent.putExtra("delivery_id", deliveryId);
        intent.putExtra("processInfo", processInfo);
        return intent;
    }

    @Override
    protected void onCloseClicked2() {
        getActivityComponent().inject(this);
        // Registration lets refreshDada receive RefreshEvent posts on the main thread.
        eventBus.register(this);
    }

    @Override
    protected BasePackageListAdapter<CarloadTransferItem, BaseViewHolder> onBackClicked() {
        this.transferAdapter = new CarloadTransferAdapter(this, packages);
        return transferAdapter;
    }

    @Override
    public void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ll_item_city_express: {
                // The row is fetched through the adapter and skipped if null; only rows not yet
                // transferred open ActivityStickFaceOrder.
                CarloadTransferItem transferItem = (CarloadTransferItem) this.transferAdapter.getItem(position);
                if (transferItem == null)
                    return;

                if (!transferItem.isTransfer()) {
                    // The package handed on carries only the order number, placed in
                    // jd_delivery_no, and the order id.
                    PackageListItem scannedPackage = new PackageListItem();
                    scannedPackage.setJd_delivery_no(transferItem.getJd_order_no());
                    scannedPackage.setOrder_id(transferItem.getOrder_id());
                    startActivity(ActivityStickFaceOrder.getStartIntent(getActivity(), deliveryId, scannedPackage, true));
                }
                break;
            }
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.transfer_list);
    }

    @Override
    public void onFeedbackSent() {
        // Base setup runs first, then the labels and the input are set for this screen.
        super.onFeedbackSent();

        initRightTitle();

        etPackageList.setHint(R.string.carload_input_hint);
        // Plain text, so order numbers with letters can be typed into the filter.
        etPackageList.setInputType(InputType.TYPE_CLASS_TEXT);
        tvPackageListTitle.setText(R.string.luggage_title);
        tvPackageListConfirm.setText(R.string.confirm_carload_transfer);
        // Confirm starts disabled and is enabled by showTransferResult once a load succeeds.
        tvPackageListConfirm.setEnabled(false);
        divider.setVisibility(View.VISIBLE);
        tvPackageListPackageCount2.setVisibility(View.VISIBLE);
    }

    private void initRightTitle() {
        // Clicking the custom right title view reloads the list from the server.
        this.setCustomView(R.layout.carload_transfer_right_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTransfers();
            }
        });
    }

    @Override
    public void onCloseClicked() {
        // Bundle.getLong returns 0 when delivery_id is absent.
        deliveryId = getIntentExtras().getLong("delivery_id");
        processInfo = (IDeliveryProcess) getIntentExtras().getSerializable("processInfo");
        loadTransfers();
    }

    private void loadTransfers() {
        carloadApi.getCarloadTransferDetail(deliveryId)
                .compose(ResponseTransformer.create(this, true))
                .as(this.autoDisposable())
                .subscribe(new ResponseSubscriber<ResponseBody>(this) {
                    @Override
                    public void onSuccess(ResponseBody bean) {
                        CarloadTransferResult transferResult = bean.getContentAs(CarloadTransferResult.class);
                        showTransferResult(transferResult);
                    }

                    @Override
                    public void onFailure(BaseException baseException) {
                        super.onFailure(baseException);
                        // On failure only the empty message is shown, and the rows and counts are
                        // left as they were.
                        transferAdapter.showEmptyMessage(R.string.no_package);
                    }
                });
    }

    private void showTransferResult(CarloadTransferResult result) {
        // Any successful load enables confirm, even one that returns no rows.
        tvPackageListConfirm.setEnabled(true);
        // Both count lines come from the server totals, not from counting rows, e.g. total 5 and
        // total_done 2 fill the two lines with 5 and 2.
        Spanned title = Html.fromHtml(getString(R.string.transfer_count_title, result.getTotal()));
        Spanned subTitle = Html.fromHtml(getString(R.string.transfer_done_count_title, result.getTotal_done()));
        tvPackageListPackageCount.setText(title);
        tvPackageListPackageCount2.setText(subTitle);
        // Clearing before adding keeps a reload from duplicating rows.
        packages.clear();
        packages.addAll(result.getDetails());
        transferAdapter.notifyDataSetChanged();

        // The base filter is applied to the fresh rows before the empty check.
        applyFilter();
        if (CollectionUtils.isEmpty(packages))
            transferAdapter.showEmptyMessage(R.string.no_package);
    }

    @Override
    public void onConfirm() {
        carloadApi.carloadTransferConfirm(deliveryId)
                .compose(ResponseTransformer.create(this, true))
                .as(this.autoDisposable())
                .subscribe(new ResponseSubscriber<ResponseBody>(this) {
                    @Override
                    public void onSuccess(ResponseBody bean) {
                        // Once the server accepts, the process step for this delivery is looked up
                        // and marked complete before the success event is posted and the screen
                        // closes.
                        int index = DeliveryProcessManager.getInstance().getProcessCode(processInfo, deliveryId);
                        DeliveryProcessManager.getInstance().completeProcess(processInfo, index, deliveryId);
                        eventBus.post(new OrderOperationEvent(deliveryId, OrderOperationEvent.getSuccessStatus()));
                        finish();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDada(final RefreshEvent event) {
        // Any RefreshEvent reloads the list from the server.
        loadTransfers();
    }

}
