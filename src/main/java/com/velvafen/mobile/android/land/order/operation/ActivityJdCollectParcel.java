/*
 * Shows the parcels gathered for one order, lets the user drop rows, and binds the remaining
 * barcodes to the order in one request. The start intent carries the item list, the order and a
 * scan mode; onCloseClicked loads them into the shared packages list, and checkAvailability seeds
 * invalidBarcodes. Each change to the list is saved under "jd_continue_scan" plus the order id,
 * and updateCountText recomputes the counts from packages and invalidBarcodes. Confirming sends
 * the barcodes with a per-barcode scanned flag. Success clears the saved list and finishes, while
 * error 8208 marks the failed barcodes, sorts them to the top and saves again.
 */
package com.velvafen.mobile.android.land.order.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.event.BusEvent;
import com.velvafen.mobile.android.event.ContinueDeliveryEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.land.mytask.adapter.JdCollectParcelAdapter;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListActivity;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListAdapter;
import com.velvafen.mobile.android.pojo.JDContinueOrderBindFail;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.CollectionUtils;
import app.util3.SharedPrefs;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ActivityJdCollectParcel extends BasePackageListActivity<JDContinueScanItem> {

    @Inject IDadaApiV1 operationService;

    /**
     * Stays 0 if the order extra is missing, in which case saves use the key "jd_continue_scan0".
     */
    private long orderId;

    private Order order;

    /**
     * Sent unchanged as the scan mode argument of bindJdPackages.
     */
    private int scanMode;

    /**
     * Per-barcode flag values for the bind request: codeOn for rows that were scanned or need no
     * scan, codeOff for the rest.
     */
    private final int codeOn = 1;
    private final int codeOff = 0;
    /**
     * Barcodes currently counted as invalid; its size is the second number in the count text.
     */
    private List<String> invalidBarcodes = new ArrayList<>();


    public static void start(Activity context, ArrayList<JDContinueScanItem> continueScanItems, Order order, int isScanCode) {
        context.startActivity(new Intent(context, ActivityJdCollectParcel.class)
                .putExtra("jd_continue_scan_list", continueScanItems)
                .putExtra("extra_order", order)
                .putExtra("is_scan_code", isScanCode));
    }

    @Override
    protected void onCloseClicked2() {
        this.getActivityComponent().inject(this);
    }

    @Override
    protected BasePackageListAdapter<JDContinueScanItem, BaseViewHolder> onBackClicked() {
        return new JdCollectParcelAdapter(this, packages);
    }

    @Override
    public void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_item_parcel_delete:
                removeItem(position);
                break;
        }
    }

    public void removeItem(int position) {
        // Removing a row also drops its barcode from invalidBarcodes so the invalid count stays in
        // step; the list is then saved and the counts refreshed.
        JDContinueScanItem item = packages.get(position);
        String barcode = item.getBarcode();
        if (invalidBarcodes.contains(barcode))
            invalidBarcodes.remove(barcode);
        packages.remove(position);
        adapter.notifyDataSetChanged();
        if (CollectionUtils.isEmpty(packages)) {
            showEmptyView();
        }
        saveAndRefresh();
    }

    private void saveAndRefresh() {
        // Saving the whole list after each change keeps the stored copy in step with the screen;
        // with orderId 42 the key is "jd_continue_scan42".
        SharedPrefs.getInstance().putObject("jd_continue_scan" + orderId, packages);
        updateCountText();
        // An empty list disables confirm, and nothing in this class enables it again.
        if (packages.isEmpty()) {
            tvPackageListConfirm.setEnabled(false);
        }
    }

    private void updateCountText() {
        int invalidPackageCount = invalidBarcodes.size();
        // This count leaves out rows that need a scan but were not scanned, while the invalid
        // number comes from invalidBarcodes, so one row can be in both.
        int count = countLuggage();
        if (invalidPackageCount > 0) {
            tvPackageListPackageCount.setText(getString(R.string.already_luggage_with_invalid, count, invalidPackageCount));
        } else {
            tvPackageListPackageCount.setText(getString(R.string.already_luggage, count));
        }
    }

    /**
     * A row counts when it was scanned or needs no scan; e.g. one scanned row, one unscanned row
     * that needs a scan and one row needing no scan give 2. onConfirm uses the same rule to choose
     * codeOn.
     */
    private int countLuggage() {
        int luggageCount = 0;
        for (JDContinueScanItem item : packages) {
            if (item.isFromScan())
                luggageCount++;
            else if (!item.isNeedScan()) {
                luggageCount++;
            }
        }
        return luggageCount;
    }

    @Override
    public void onCloseClicked() {
        Bundle bundle = getIntentExtras();
        // Rows are appended to packages, which the adapter already wraps, so a notify is enough to
        // show them.
        packages.addAll((ArrayList<JDContinueScanItem>) bundle.getSerializable("jd_continue_scan_list"));
        adapter.notifyDataSetChanged();
        order = (Order) bundle.getSerializable("extra_order");
        // Without an order the rows stay shown, but orderId, scanMode and the availability check
        // are skipped.
        if (order == null) return;
        orderId = order.getId();
        scanMode = bundle.getInt("is_scan_code");
        checkAvailability();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.package_list);
    }

    @Override
    public void onFeedbackSent() {
        tvPackageListTitle.setText(R.string.barcode_id);
        tvPackageListConfirm.setText(R.string.fetch_batch);
        tvPackageListScan.setVisibility(View.VISIBLE);
    }


    @Override
    public void onConfirm() {
        new MultiDialogView("bindJDPackage", null, getString(R.string.confirm_bind_packages), getString(R.string.cancel),
                null, new String[]{getString(R.string.confirm_fetch_order)}, this, MultiDialogView.Style.ActionSheet,
                1, new DialogItemClickListener(this) {
            @Override
            public void onDialogItemClick(Object o, int which) {
                // Only the confirm action (index 0) binds; any other choice sends no request.
                if (which != 0) return;

                List<String> barcodes = new ArrayList<>();
                Map<String, Integer> orderIdCodeRelationMap = new HashMap<>();
                for (JDContinueScanItem item : packages) {
                    barcodes.add(item.getBarcode());

                    if (item.isFromScan())
                        orderIdCodeRelationMap.put(item.getBarcode(), codeOn);
                    else if (!item.isNeedScan()) {
                        orderIdCodeRelationMap.put(item.getBarcode(), codeOn);
                    } else {
                        orderIdCodeRelationMap.put(item.getBarcode(), codeOff);
                    }
                }
                // Every row is sent, including rows already marked unavailable, and the map
                // carries codeOn or codeOff for each barcode.
                operationService.bindJdPackages(orderId, barcodes, scanMode, orderIdCodeRelationMap)
                        .compose(ResponseTransformer.create(ActivityJdCollectParcel.this,true))
                        .as(autoDisposable())
                        .subscribe(new ResponseSubscriber<ResponseBody>(ActivityJdCollectParcel.this) {
                            @Override
                            public void onSuccess(ResponseBody response) {
                                ToastUtils.showMessage("取货成功了");

                                OrderOperationEvent orderEvent =
                                        new OrderOperationEvent(orderId, OrderOperationEvent.getSuccessStatus());
                                eventBus.post(orderEvent);
                                eventBus.post(new BusEvent());
                                // The saved list is removed only on success, so after a failed
                                // bind it stays stored.
                                SharedPrefs.getInstance().remove("jd_continue_scan" + orderId);

                                finish();
                            }

                            @Override
                            public BaseException onBizError(ResponseBody response) {
                                // For 8208 the content lists per-barcode results; the list is
                                // updated before super.onBizError is returned, so the default
                                // error handling still runs.
                                if (TextUtils.equals(response.getErrorCode(), "8208")) {
                                    List<JDContinueOrderBindFail> fails =
                                            response.getContentAsList(JDContinueOrderBindFail.class);
                                    markBindFailures(fails);
                                    sortUnavailableFirst(packages);
                                    SharedPrefs.getInstance().putObject("jd_continue_scan" + orderId, packages);
                                    updateCountText();
                                    adapter.notifyDataSetChanged();
                                }
                                return super.onBizError(response);
                            }
                        });
            }
        }).setCancelable(true).show();

    }

    private void checkAvailability() {
        // Appends without clearing, so it relies on running once after the list is loaded.
        for (JDContinueScanItem item : packages) {
            if (!item.isAvailable())
                invalidBarcodes.add(item.getBarcode());
        }
        updateCountText();
        if (packages.isEmpty()) {
            tvPackageListConfirm.setEnabled(false);
        }
    }

    private void sortUnavailableFirst(List<JDContinueScanItem> packages) {
        // Collections.sort is stable, so unavailable rows move to the top and each group keeps its
        // order; e.g. A(ok), B(bad), C(ok), D(bad) becomes B, D, A, C.
        Collections.sort(packages, new Comparator<JDContinueScanItem>() {
            @Override
            public int compare(JDContinueScanItem o1, JDContinueScanItem o2) {
                if (o1.isAvailable() && !o2.isAvailable()) {
                    return 1;
                } else if (o1.isAvailable() && o2.isAvailable()) {
                    return 0;
                } else if (!o1.isAvailable() && !o2.isAvailable()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    @OnClick
    void clickContinueScan() {
        onBackPressed();
    }

    private void markBindFailures(List<JDContinueOrderBindFail> fails) {
        // Cleared first so the invalid list reflects only this response; rows marked unavailable
        // earlier keep that flag.
        invalidBarcodes.clear();
        boolean hasUnScanException = false;
        for (JDContinueOrderBindFail fail : fails) {
            // Entries with status true bound fine and are skipped.
            if (fail.isStatus()) continue;
            invalidBarcodes.add(fail.getJd_order_no());
            for (int i = 0; i < packages.size(); i++) {
                JDContinueScanItem item = packages.get(i);
                if (TextUtils.equals(item.getBarcode(), fail.getJd_order_no())) {
                    item.setAvailable(false);
                    item.setUnAvailableReason(getString(R.string.invalid_please_delete));
                    // A failing row that was not scanned sets the flag, which posts one
                    // ContinueDeliveryEvent after the loop however many such rows there are.
                    if (!item.isFromScan())
                        hasUnScanException = true;
                }
            }
        }

        if (hasUnScanException) {
            eventBus.post(new ContinueDeliveryEvent());
        }
    }
}
