/*
 * Shows the transfer list of one delivery, marking each waybill as transferred or pending, on top
 * of the filtering list base class. initData reads the delivery id and process info and loads the
 * list, and handleTransferResult replaces the rows, fills both count lines, enables confirm and
 * reapplies the filter. Tapping a pending row opens the face-order screen for that waybill. submit
 * confirms the transfer for the whole delivery, and a TransferRefreshEvent on the bus reloads the
 * list.
 */
package com.velvafen.mobile.android.activity.packagelist.carloaddelivery;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.samecity.faceorder.ActivityStickFaceOrder;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.android.activity.packagelist.filter.FilterPackageListActivity;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.event.TransferRefreshEvent;
import com.velvafen.mobile.android.orderprocess.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.CarloadTransferItem;
import com.velvafen.mobile.android.pojo.CarloadTransferResult;
import com.velvafen.mobile.android.pojo.PackageListItem;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.pelbeza.commons.tools.CollectionUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityCarloadTransfer extends FilterPackageListActivity<CarloadTransferItem> {

    @Inject IDadaApiV1 carloadService;
    /**
     * Typed as the concrete adapter and assigned in createAdapter, so that getItem and
     * showEmptyMessage can be called on it.
     */
    CarloadTransferAdapter adapter;

    long deliveryId;
    IDeliveryProcess processInfo;

    /**
     * The two extras are read back in initData. processInfo is read with getSerializable.
     */
    public static Intent createIntent(Activity context, long deliveryId, IDeliveryProcess processInfo) {
        Intent intent = new Intent(context, ActivityCarloadTransfer.class);
        intent.putExtra("delivery_id", deliveryId);
        intent.putExtra("processInfo", processInfo);
        return intent;
    }

    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
        eventBus.register(this);
    }

    @Override
    protected BasePackageListAdapter<CarloadTransferItem, BaseViewHolder> createAdapter() {
        adapter = new CarloadTransferAdapter(this, dataList);
        return adapter;
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ll_item_city_express:
                // this.adapter refers to the field, not the callback parameter of the same name.
                // getItem can return null for a position it cannot resolve, which the check below
                // covers.
                CarloadTransferItem item = (CarloadTransferItem) this.adapter.getItem(position);
                // Transferred rows open nothing. The only fields copied to the new PackageListItem
                // are the waybill number and the order id.
                if (item != null && !item.isTransfer()) {
                    PackageListItem packageListItem = new PackageListItem();
                    packageListItem.setJd_delivery_no(item.getJd_order_no());
                    packageListItem.setOrder_id(item.getOrder_id());
                    startActivity(ActivityStickFaceOrder.getStartIntent(getActivity(), deliveryId, packageListItem, true));
                }
                break;
        }
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.transfer_list);
    }

    @Override
    public void initViews() {
        super.initViews();
        addRightTitle();
        etPackageList.setHint(R.string.carload_input_hint);
        etPackageList.setInputType(InputType.TYPE_CLASS_TEXT);
        tvPackageListTitle.setText(R.string.luggage_title);
        tvPackageListConfirm.setText(R.string.confirm_carload_transfer);
        // Confirm stays disabled until a transfer result arrives in handleTransferResult.
        tvPackageListConfirm.setEnabled(false);
        divider.setVisibility(View.VISIBLE);
        tvPackageListPackageCount2.setVisibility(View.VISIBLE);
    }

    private void addRightTitle() {
        setCustomView(R.layout.carload_transfer_right_title, new RightTitleClickListener(this));
    }

    /** This list loads in initData, so the base's load step after it has nothing more to do. */
    @Override
    public void loadData() {
    }

    @Override
    public void initData() {
        // Bundle.getLong returns 0 when the extra is missing, so the request would then use
        // delivery id 0.
        deliveryId = getIntentExtras().getLong("delivery_id");
        processInfo = (IDeliveryProcess) getIntentExtras().getSerializable("processInfo");
        loadTransferList();
    }

    final void loadTransferList() {
        carloadService.getCarloadTransferDetail(deliveryId)
                .compose(RxTransformers.applySchedulers(this, true))
                .as(autoDisposable())
                .subscribe(new TransferListObserver(this, this));
    }

    /**
     * Confirm is enabled even when the result has no details. For example, a total of 5 with 3
     * done shows 5 on the first line and 3 on the second.
     */
    void handleTransferResult(CarloadTransferResult result) {
        tvPackageListConfirm.setEnabled(true);
        Spanned totalNum = Html.fromHtml(getString(R.string.transfer_count_title, result.getTotal()));
        Spanned totalTransferedNum = Html.fromHtml(getString(R.string.transfer_done_count_title, result.getTotal_done()));
        tvPackageListPackageCount.setText(totalNum);
        tvPackageListPackageCount2.setText(totalTransferedNum);
        // Clears before adding, so a refresh replaces the rows instead of duplicating them.
        // applyFilter runs after the notify, so the filtered view is built from the new data.
        dataList.clear();
        dataList.addAll(result.getDetails());
        adapter.notifyDataSetChanged();
        applyFilter();
        if (CollectionUtils.isEmpty(dataList)) {
            adapter.showEmptyMessage(R.string.no_package);
        }
    }

    @Override
    public void submit() {
        // Only the delivery id is sent. The response is handled by TransferCompleteObserver.
        carloadService.carloadTransferConfirm(deliveryId)
                .compose(RxTransformers.applySchedulers(this, true))
                .as(autoDisposable())
                .subscribe(new TransferCompleteObserver(this, this));
    }

    /**
     * Runs on the main thread and reloads the whole list from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDada(TransferRefreshEvent refreshEvent) {
        loadTransferList();
    }
}
