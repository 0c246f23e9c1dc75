/*
 * Shows the parcels passed in the launch intent, lets the courier delete them, and asks for
 * confirmation before binding them to an order. start packs the list, the order and the scan flag
 * into the intent, and initData reads them back. Only when an order is present does initData set
 * orderId and seed invalidBarcodes from unavailable items. dataList and invalidBarcodes are shared
 * by removeItem, refreshCountText and markBindFailures, so the header count reflects both. Each
 * deletion writes the list through AppLogger under "jd_continue_scan" plus orderId.
 */
package com.velvafen.mobile.android.activity.packagelist.jdcollectparcel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListActivity;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.event.JdParcelInvalidEvent;
import com.velvafen.mobile.android.pojo.JDContinueOrderBindFail;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.AppLogger;
import com.pelbeza.commons.tools.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityJdCollectParcel extends BasePackageListActivity<JDContinueScanItem> {
    IDadaApiV1 jdService;

    long orderId;
    private Order order;
    int isScanCode;
    private final int scanType = 1;
    private final int manualType = 0;
    /**
     * Barcodes currently reported as not available. Its size is the invalid count in the header,
     * and removeItem and markBindFailures keep it in step with dataList.
     */
    private List<String> invalidBarcodes = new ArrayList<>();

    public static void start(Activity activity, ArrayList<JDContinueScanItem> barcodes, Order order,
                             int isScanCode) {
        Intent intent = new Intent(activity, ActivityJdCollectParcel.class);
        intent.putExtra("jd_continue_scan_list", barcodes);
        intent.putExtra("extra_order", order);
        intent.putExtra("is_scan_code", isScanCode);//是否是扫码

        activity.startActivity(intent);
    }

    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
    }

    @Override
    protected BasePackageListAdapter<JDContinueScanItem, BaseViewHolder> createAdapter() {
        return new JdCollectParcelAdapter(this, dataList);
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_item_parcel_delete:
                removeItem(position);
                break;
        }
    }

    /**
     * Drops the barcode from invalidBarcodes before removing the row, so the invalid count shrinks
     * with it. position must be a valid index into dataList, since get is called on it first.
     */
    public void removeItem(int position) {
        String barcode = dataList.get(position).getBarcode();

        if (invalidBarcodes.contains(barcode)) {
            invalidBarcodes.remove(barcode);
        }

        dataList.remove(position);
        adapter.notifyDataSetChanged();

        if (CollectionUtils.isEmpty(dataList)) {
            showEmpty();
        }

        persistScanList();
    }

    private void persistScanList() {
        // The key includes orderId, so each order keeps its own stored list; when no order was
        // passed, orderId keeps its default of 0.
        AppLogger.getInstance().put("jd_continue_scan" + orderId, dataList);
        refreshCountText();

        //所有的包裹全被删除的情况下，解除按钮不可用
        if (dataList.isEmpty()) {
            tvPackageListConfirm.setEnabled(false);
        }
    }

    /**
     * Picks the header text. With 1 invalid barcode and 3 countable items it formats
     * already_luggage_with_invalid with (3, 1); with no invalid barcodes it formats
     * already_luggage with the count alone.
     */
    final void refreshCountText() {
        int invalidCount = invalidBarcodes.size();
        int packageCount = countValidItems();

        if (invalidCount > 0) {
            tvPackageListPackageCount.setText(
                    getString(R.string.already_luggage_with_invalid, packageCount,
                            invalidCount));
        } else {
            tvPackageListPackageCount.setText(getString(R.string.already_luggage,
                    packageCount));
        }
    }

    /**
     * Counts every scanned item, plus manual items that need no scan, and does not check
     * availability. For example, one scanned item, one manual item needing a scan and one manual
     * item not needing one give 2.
     */
    private int countValidItems() {
        int count = 0;

        for (JDContinueScanItem item : dataList) {
            if (item.isFromScan()) {
                count++;
            } else if (!item.isNeedScan()) {
                count++;
            }
        }

        return count;
    }

    /** This list loads in initData, so the base's load step after it has nothing more to do. */
    @Override
    public void loadData() {
    }

    @Override
    public void initData() {
        Bundle bundle = getIntentExtras();
        List<JDContinueScanItem> items =
                (ArrayList<JDContinueScanItem>) bundle.getSerializable("jd_continue_scan_list");
        dataList.addAll(items);
        adapter.notifyDataSetChanged();

        // The order is optional. When it is absent, orderId stays 0 and no invalid barcodes are
        // collected, so the header count is not set here.
        order = (Order) bundle.getSerializable("extra_order");

        if (order != null) {
            orderId = order.getId();
            isScanCode = bundle.getInt("is_scan_code");
            collectInvalidBarcodes();
        }
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.package_list);
    }

    @Override
    public void initViews() {
        tvPackageListTitle.setText(R.string.barcode_id);
        tvPackageListConfirm.setText(R.string.fetch_batch);
        tvPackageListScan.setVisibility(View.VISIBLE);
    }

    @Override
    public void submit() {
        // Opens a one-option action sheet. Binding happens only after BindPackagesDialogListener
        // receives the choice, not in this method.
        new MultiDialogView("bindJDPackage",
                null,
                getString(R.string.confirm_bind_packages),
                getString(R.string.cancel),
                null,
                new String[]{getString(R.string.confirm_fetch_order)},
                this,
                MultiDialogView.Style.ActionSheet,
                1,
                new BindPackagesDialogListener(this, this))
                .setCancelable(true)
                .show();
    }

    /**
     * Runs from initData after dataList is filled, so it sees every passed-in item. Like
     * persistScanList, it disables the confirm button when the list is empty.
     */
    private void collectInvalidBarcodes() {
        for (JDContinueScanItem item : dataList) {
            if (!item.isAvailable()) {
                invalidBarcodes.add(item.getBarcode());
            }
        }

        refreshCountText();

        //所有的包裹全被删除的情况下，解除按钮不可用
        if (dataList.isEmpty()) {
            tvPackageListConfirm.setEnabled(false);
        }
    }

    /**
     * Bound to the scan button by ActivityJdCollectParcel_ViewBinding and handled as a plain back
     * press.
     */
    @OnClick
    void clickContinueScan() {
        onBackPressed();
    }

    private void sortItems(List<JDContinueScanItem> items) {
        Collections.sort(items, new ScanItemComparator(this));
    }

    /**
     * Rebuilds invalidBarcodes from scratch from the failures whose status is false, and marks
     * every matching row unavailable with the delete prompt. Rows change in place, with no adapter
     * notification and no count refresh; refreshList redraws them. JdParcelInvalidEvent is posted
     * at most once, and only when a failed barcode matched a row that did not come from scanning.
     */
    final void markBindFailures(List<JDContinueOrderBindFail> failures) {
        invalidBarcodes.clear();
        boolean hasNotFromScan = false;
        for (JDContinueOrderBindFail failure : failures) {
            if (!failure.isStatus()) {
                invalidBarcodes.add(failure.getJd_order_no());
                for (int i = 0; i < dataList.size(); i++) {
                    JDContinueScanItem item = dataList.get(i);
                    if (TextUtils.equals(item.getBarcode(), failure.getJd_order_no())) {
                        item.setAvailable(false);
                        item.setUnAvailableReason(getString(R.string.invalid_please_delete));
                        if (!item.isFromScan()) {
                            hasNotFromScan = true;
                        }
                    }
                }
            }
        }

        if (hasNotFromScan) {
            eventBus.post(new JdParcelInvalidEvent());
        }
    }

    /** The parcels listed, for the bind sheet's listener. */
    List<JDContinueScanItem> scanItems() {
        // Returns the live list rather than a copy, so changes made through it appear after
        // refreshList.
        return dataList;
    }

    /** Redraws the list after the bind sheet's listener changed it. */
    void refreshList() {
        adapter.notifyDataSetChanged();
    }
}
