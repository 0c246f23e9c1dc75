/*
 * Shows the parcel barcodes gathered for one order and submits them as one bind request. Items
 * arrive through the intent built by start and are held in the inherited dataList. Every change to
 * that list is written to a key-value cache keyed by the order id, and the header count and
 * confirm button are refreshed from it. The confirm action opens an action sheet, and choosing its
 * single option sends every barcode with a scanned or unscanned flag. On success the cache entry
 * is dropped and the screen closes; on business error 8208 the failed barcodes are marked
 * unavailable, and the list is re-sorted, re-cached and redrawn.
 */
package com.velvafen.mobile.android.landdelivery.jdcollectparcel;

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
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.event.ExitFetchEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.RefreshOrderDetailEvent;
import com.velvafen.mobile.android.pojo.JDContinueOrderBindFail;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.ToastUtils;
import com.uber.autodispose.FlowableSubscribeProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ActivityJdCollectParcel extends BasePackageListActivity<JDContinueScanItem> {
    /**
     * Filled by dependency injection in initViews; submit calls it, so injection must have run
     * first.
     */
    @Inject IDadaApiV1 orderService;

    private Order order;
    private long orderId;
    /**
     * Per-barcode flags sent in the scans map of the bind request: 0 for a parcel still to be
     * scanned, 1 for one that counts as scanned.
     */
    private final int typeUnscanned = 0;
    private final int typeScanned = 1;
    /**
     * Read from the is_scan_code extra and passed unchanged to bindJdPackages.
     */
    private int scanCode;
    /**
     * Barcodes currently counted as invalid; its size drives the invalid figure in the header
     * text. It is filled from unavailable rows at start, rebuilt from bind failures, and trimmed
     * when a row is deleted.
     */
    private List<String> invalidBarcodes = new ArrayList<>();

    /**
     * The list and order travel as serializable extras under the same keys that initData reads
     * back, so the key strings must match there.
     */
    public static void start(Activity activity, ArrayList<JDContinueScanItem> list, Order order, int isScanCode) {
        activity.startActivity(new Intent(activity, ActivityJdCollectParcel.class)
            .putExtra("jd_continue_scan_list", list)
            .putExtra("extra_order", order)
            .putExtra("is_scan_code", isScanCode)
        );
    }

    @Override
    protected void initViews() {
        getActivityComponent().inject(this);
    }

    @Override
    protected BasePackageListAdapter<JDContinueScanItem , BaseViewHolder> createAdapter() {
        return new JdCollectParcelAdapter(this, dataList);
    }

    /**
     * Only the row's delete view is handled, the one child view the adapter registers for clicks.
     */
    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_item_parcel_delete:
                removeItem(position);
                break;
            default:
                break;
        }
    }

    /**
     * The barcode leaves the invalid list before the row is removed and saved, so the header count
     * and the cache both reflect the deletion. List.remove with a String argument drops only the
     * first matching occurrence.
     */
    public void removeItem(int position) {
        String barcode = dataList.get(position).getBarcode();
        if (invalidBarcodes.contains(barcode)) {
            invalidBarcodes.remove(barcode);
        }
        dataList.remove(position);
        adapter.notifyDataSetChanged();
        // Switches to the empty view once the last row is gone.
        if (CollectionUtil.isEmpty(dataList)) {
            showEmpty();
        }
        saveAndRefresh();
    }

    /**
     * Writes the current list to the cache under jd_continue_scan plus the order id, then
     * refreshes the header count. It disables confirm when no rows remain; nothing in this class
     * enables it again.
     */
    private void saveAndRefresh() {
        KeyValueCache.getInstance().put("jd_continue_scan" + orderId, dataList);
        updateCountText();
        if (dataList.isEmpty()) {
            tvPackageListConfirm.setEnabled(false);
        }
    }

    /**
     * With invalid barcodes the header shows both the collected count and the invalid count;
     * otherwise it shows only the collected count.
     */
    private void updateCountText() {
        int invalidSize = invalidBarcodes.size();
        int count = countLuggage();
        if (invalidSize > 0) {
            tvPackageListPackageCount.setText(getString(R.string.already_luggage_with_invalid,
                count, invalidSize));
        } else {
            tvPackageListPackageCount.setText(getString(R.string.already_luggage, count));
        }
    }

    /**
     * A row counts when it came from a scan, or when it did not but needs no scan. Example: one
     * scanned row, one unscanned row that needs a scan and one unscanned row that needs none give
     * a count of 2.
     */
    private int countLuggage() {
        int count = 0;
        for (JDContinueScanItem jdContinueScanItem : dataList) {
            if (jdContinueScanItem.isFromScan()) {
                count += 1;
            } else {
                count += jdContinueScanItem.isNeedScan() ? 0 : 1;
            }
        }
        return count;
    }

    @Override
    public void initData() {
        // The list extra is cast and added directly, so it must be present. The order extra may be
        // absent, which leaves orderId and scanCode at 0 and skips the invalid-barcode pass.
        Bundle bundle = getIntentExtras();
        dataList.addAll((ArrayList<JDContinueScanItem>) bundle.getSerializable("jd_continue_scan_list"));
        adapter.notifyDataSetChanged();
        order = (Order) bundle.getSerializable("extra_order");
        if (order != null) {
            orderId = order.getId();
            scanCode = bundle.getInt("is_scan_code");
            collectInvalidBarcodes();
        }
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.package_list);
    }

    @Override
    public void loadData() {
        // Sets fixed labels and shows the scan button, whose click the view binding routes to
        // clickContinueScan.
        tvPackageListTitle.setText(R.string.barcode_id);
        tvPackageListConfirm.setText(R.string.fetch_batch);
        tvPackageListScan.setVisibility(View.VISIBLE);
    }

    @Override
    public void submit() {
        // The request is sent only when the sheet's single option, index 0, is chosen; cancelling
        // does nothing.
        new MultiDialogView("bindJDPackage", null, getString(R.string.confirm_bind_packages),
            getString(R.string.cancel), null,
            new String[]{getString(R.string.confirm_fetch_order)},
            this, MultiDialogView.Style.ActionSheet, 1, new DialogItemClickListener(this) {
            @Override
            public void onDialogItemClick(Object o, int which) {
                switch (which) {
                    case 0: {
                        // barcodes keeps every row in list order, while scans is keyed by barcode.
                        // A repeated barcode therefore appears twice in the list but once in the
                        // map, with the flag of its last row.
                        List<String> barcodes = new ArrayList<>();
                        Map<String, Integer> scans = new HashMap<>();
                        for (JDContinueScanItem jdContinueScanItem : dataList) {
                            barcodes.add(jdContinueScanItem.getBarcode());
                            // The flag follows the same rule as countLuggage: scanned rows and
                            // rows needing no scan are sent as 1, all others as 0.
                            if (jdContinueScanItem.isFromScan()) {
                                scans.put(jdContinueScanItem.getBarcode(), typeScanned);
                            } else {
                                if (!jdContinueScanItem.isNeedScan()) {
                                    scans.put(jdContinueScanItem.getBarcode(), typeScanned);
                                } else {
                                    scans.put(jdContinueScanItem.getBarcode(), typeUnscanned);
                                }
                            }
                        }

                        ((FlowableSubscribeProxy) orderService.bindJdPackages(orderId, barcodes, scanCode, scans)
                            .compose(RxTransformers.applySchedulers(ActivityJdCollectParcel.this, true))
                            .as(autoDisposable()))
                            .subscribe(new ResponseSubscriber(ActivityJdCollectParcel.this) {
                                @Override
                                public BaseException onBizError(Object o) {
                                    return handleBizError((ResponseBody) o);
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    handleSuccess((ResponseBody) o);
                                }

                                // Posts a success operation event for the order and an exit event,
                                // drops this order's cached list, then finishes the activity.
                                public void handleSuccess(ResponseBody body) {
                                    ToastUtils.show("取货成功了");
                                    OrderOperationEvent changeEvent = new OrderOperationEvent(orderId,
                                        OrderOperationEvent.getSuccessStatus());
                                    eventBus.post(changeEvent);

                                    eventBus.post(new ExitFetchEvent());
                                    KeyValueCache.getInstance().remove("jd_continue_scan" + orderId);
                                    finish();
                                }

                                // Every business error still goes to the base handler. Only code
                                // 8208 also updates the rows from the returned per-barcode
                                // results, then re-sorts, re-caches and redraws them.
                                public BaseException handleBizError(final ResponseBody body) {
                                    // 8208: some packages could not be bound, mark them as invalid
                                    if (TextUtils.equals(body.getErrorCode(), "8208")) {
                                        List<JDContinueOrderBindFail> list = body
                                            .getContentAsList(JDContinueOrderBindFail.class);
                                        markBindFailures(list);
                                        sortAvailableFirst(dataList);
                                        KeyValueCache.getInstance().put("jd_continue_scan" + orderId, dataList);
                                        updateCountText();
                                        adapter.notifyDataSetChanged();
                                    }
                                    return super.onBizError(body);
                                }

                            });
                    }
                    break;
                    default:
                        break;
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * Seeds invalidBarcodes from rows that are already unavailable, then sets the header count and
     * confirm state the same way saveAndRefresh does, without writing the cache.
     */
    private void collectInvalidBarcodes() {
        for (JDContinueScanItem jdContinueScanItem : dataList) {
            if (!jdContinueScanItem.isAvailable()) {
                invalidBarcodes.add(jdContinueScanItem.getBarcode());
            }
        }
        updateCountText();
        if (dataList.isEmpty()) {
            tvPackageListConfirm.setEnabled(false);
        }
    }

    /**
     * The comparator returns 1 when the first item is available and the second is not, so
     * unavailable rows sort before available ones. Collections.sort is stable, so rows with equal
     * availability keep their relative order.
     */
    private void sortAvailableFirst(List<JDContinueScanItem> list) {
        Collections.sort(list, new Comparator<JDContinueScanItem>() {
            @Override
            public int compare(JDContinueScanItem o1, JDContinueScanItem o2) {
                return compareAvailability(o1, o2);
            }

            private int compareAvailability(JDContinueScanItem o1, JDContinueScanItem o2) {
                if (o1.isAvailable() && !o2.isAvailable()) {
                    return 1;
                } else if ((o1.isAvailable() && o2.isAvailable()) ||
                    (!o1.isAvailable() && !o2.isAvailable())) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Bound to the scan button by the view binding; it simply delegates to onBackPressed.
     */
    @OnClick void clickContinueScan() {
        onBackPressed();

    }

    /**
     * Rebuilds invalidBarcodes from scratch using only failures whose status is false, and marks
     * each row with a matching barcode unavailable with a delete prompt. A failed barcode with no
     * matching row is still counted as invalid. RefreshOrderDetailEvent is posted only if at least
     * one marked row did not come from a scan.
     */
    private void markBindFailures(List<JDContinueOrderBindFail> list) {
        invalidBarcodes.clear();
        boolean reachUnscanned = false;
        for (JDContinueOrderBindFail fail : list) {
            if (!fail.isStatus()) {
                invalidBarcodes.add(fail.getJd_order_no());
                for (int i = 0; i < dataList.size(); i++) {
                    JDContinueScanItem jdContinueScanItem = dataList.get(i);
                    if (TextUtils.equals(jdContinueScanItem.getBarcode(), fail.getJd_order_no())) {
                        jdContinueScanItem.setAvailable(false);
                        jdContinueScanItem.setUnAvailableReason(getString(R.string.invalid_please_delete));
                        if (!jdContinueScanItem.isFromScan()) {
                            reachUnscanned = true;
                        }
                    }
                }
            }
        }
        if (reachUnscanned) {
            eventBus.post(new RefreshOrderDetailEvent());
        }


    }


}
