/*
 * Lists the JD parcel barcodes gathered for one order, lets the user delete rows, and submits them
 * all in one bind request. initData fills packageList and the order from intent extras and records
 * unavailable items in invalidBarcodes. Deletions and bind failures both change packageList and
 * save it to KeyValueCache under "jd_continue_scan" plus the order id, then refresh the count
 * header. onConfirm asks for confirmation and posts the barcodes with a per-barcode scan status.
 * Success posts events, clears the cached list and finishes. Error code 8208 instead marks the
 * failed barcodes, reorders the list and saves it again.
 */
package com.velvafen.mobile.land.order.operation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.api.JdOrderService;
import com.velvafen.mobile.delivery.common.rxserver.RxLoadingTransformer;
import com.velvafen.mobile.delivery.common.rxserver.RxServerSubscriber;
import app.net.api.ApiContainer;
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent;
import com.velvafen.mobile.android.pojo.JDContinueOrderBindFail;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.samecity.base.BasePackageListActivity;
import com.velvafen.mobile.delivery.samecity.base.BasePackageListAdapter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.mytask.adapter.JdCollectParcelAdapter;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ChainMap;
import app.util3.CollectionUtils;
import app.util3.GpsUtil;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ARouter opens this screen by this path, and injectDependencies runs its field injection.
 */
@Route(path = "/land/jd/collectParcel")
public class ActivityJdCollectParcel extends BasePackageListActivity<JDContinueScanItem> {
    /**
     * Value sent in the per-barcode status map for scanned items and for preloaded items that do
     * not need a scan.
     */
    private final int fromScanValue = 1;
    /**
     * Value sent for preloaded items that still need a scan.
     */
    private final int notFromScanValue = 0;
    private Order order;
    private long orderId;
    /**
     * Barcodes counted as invalid in the header. It is filled at load from unavailable items,
     * replaced from each 8208 failure, and shrunk by deletions.
     */
    private List<String> invalidBarcodes = new ArrayList<>();
    /**
     * Read from the "is_scan_code" extra and sent unchanged with the bind request. Bundle.getInt
     * gives 0 when the extra is absent.
     */
    private int scanCodeFlag;

    @Override
    protected void injectDependencies() {
        ARouter.getInstance().inject(this);
    }

    @Override
    protected BasePackageListAdapter<JDContinueScanItem, BaseViewHolder> createAdapter() {
        return new JdCollectParcelAdapter(this, packageList);
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        // The delete button is the only child view the adapter registers for clicks.
        if (view.getId() == R.id.tv_item_parcel_delete) {
            removeItem(position);
        }
    }

    public void removeItem(int position) {
        // position must index packageList. The barcode is read before the removal so it can also
        // be dropped from invalidBarcodes.
        String barcode = packageList.get(position).getBarcode();
        if (invalidBarcodes.contains(barcode)) {
            invalidBarcodes.remove(barcode);
        }
        packageList.remove(position);
        adapter.notifyDataSetChanged();
        if (CollectionUtils.isEmpty(packageList)) {
            showEmptyState();
        }
        // Saves and recounts after every deletion so the cache and the header match the list
        // shown.
        saveAndRefresh();
    }

    private void saveAndRefresh() {
        // Saving the whole list under the per-order key lets a later visit to this order restore
        // it. A successful bind removes the key.
        KeyValueCache.getInstance().put("jd_continue_scan" + orderId, packageList);
        updatePackageCountText();
        if (packageList.isEmpty()) {
            // An empty list disables confirm. Nothing in this class enables it again.
            tvPackageListConfirm.setEnabled(false);
        }
    }


    private void updatePackageCountText() {
        int inValidCount = invalidBarcodes.size();
        int validCount = countValidParcels();
        if (inValidCount > 0) {
            // Example: 4 valid and 1 invalid barcode shows the with-invalid text filled with 4 and
            // 1. With no invalid barcodes, only the valid count is shown.
            tvPackageListPackageCount.setText(getString(R.string.already_luggage_with_invalid, validCount, inValidCount));
        } else {
            tvPackageListPackageCount.setText(getString(R.string.already_luggage, validCount));
        }
    }

    /**
     * Uses the same rule as the fromScanValue entries sent on confirm: scanned items count, and
     * preloaded items count only if they need no scan. Availability is not checked. Example: 3
     * scanned, 1 preloaded needing a scan and 1 not needing one gives 4.
     */
    private int countValidParcels() {
        int count = 0;
        for (JDContinueScanItem item : packageList) {
            if (item.isFromScan()) {
                count++;
            } else {
                if (!item.isNeedScan()) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntentExtras();
        // The list extra must be present and be an ArrayList of JDContinueScanItem. It is shown
        // before the order is checked.
        packageList.addAll((ArrayList<JDContinueScanItem>) bundle.getSerializable("jd_continue_scan_list"));
        adapter.notifyDataSetChanged();
        order = (Order) bundle.getSerializable("extra_order");
        // Without an order, orderId and scanCodeFlag stay 0, nothing is marked invalid and the
        // count text is not set.
        if (order == null)
            return;
        this.orderId = order.getId();
        scanCodeFlag = bundle.getInt("is_scan_code");
        markUnavailableBarcodes();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.package_list);
    }

    /**
     * 设置列表标题与确认按钮文字，并显示继续扫码按钮
     */
    @Override
    public void loadData() {
        tvPackageListTitle.setText(R.string.barcode_id);
        tvPackageListConfirm.setText(R.string.fetch_batch);
        tvPackageListScan.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirm() {
        // The action sheet has a single option, so position 0 in the listener is the confirm
        // choice.
        new MultiDialogView("bindJDPackage", null,
                getString(R.string.confirm_bind_packages), getString(R.string.cancel), null,
                new String[]{getString(R.string.confirm_fetch_order)}, this,
                MultiDialogView.Style.ActionSheet, 1, new DialogItemClickListener(this) {

            @Override
            public void onDialogItemClick(Object o, int position) {
                if (position == 0) {
                    List<String> barcodes = new ArrayList<>();
                    Map<String, Integer> orderSrcMap = new HashMap<>();
                    // Example: a scanned "A" and a preloaded need-scan "B" send ["A","B"] with the
                    // map {A=1, B=0}. A duplicate barcode appears twice in the list but once in
                    // the map, holding the last item's value.
                    for (JDContinueScanItem item : packageList) {
                        barcodes.add(item.getBarcode());
                        if (item.isFromScan()) {
                            orderSrcMap.put(item.getBarcode(), fromScanValue);
                        } else {
                            if (!item.isNeedScan()) {
                                orderSrcMap.put(item.getBarcode(), fromScanValue);
                            } else {
                                orderSrcMap.put(item.getBarcode(), notFromScanValue);
                            }
                        }
                    }
                    // The location fields are read from PhoneInfo's static values at the moment of
                    // the tap, not when the list was built.
                    HashMap<String, Object> map = ChainMap.create("order_id", orderId)
                            .put("jd_order_no_list", barcodes)
                            .put("user_id", Transporter.getUserId())
                            .put("lat", PhoneInfo.lat)
                            .put("lng", PhoneInfo.lng)
                            .put("gps_enable", GpsUtil.isGpsEnabled())
                            .put("accuracy", PhoneInfo.accuracy)
                            .put("is_scan_code", scanCodeFlag)
                            .put("order_no_scan_status_map", orderSrcMap)
                            .map();
                    ApiContainer.getInstance().create(JdOrderService.class).bindJdPackages(map)
                            .compose(RxLoadingTransformer.create(ActivityJdCollectParcel.this, true))
                            .as(bindAutoDisposable())
                            .subscribeWith(new RxServerSubscriber(ActivityJdCollectParcel.this) {
                                @Override
                                public BaseException toException(Object response) {
                                    return handleBindFailure((ResponseBody) response);
                                }

                                @Override
                                public void onSuccess(Object response) {
                                    handleBindSuccess((ResponseBody) response);
                                }

                                // Posts the order-operation success event, closes the barcode
                                // capture screen, removes this order's cached list and finishes
                                // the activity.
                                public void handleBindSuccess(ResponseBody response) {
                                    DDToast.showShort("取货成功了");
                                    OrderOperationEvent orderOperationEvent = new OrderOperationEvent(orderId, OrderOperationEvent.getSuccessStatus());
                                    eventBus.post(orderOperationEvent);
                                    eventBus.post(new FinishBarcodeCaptureEvent());
                                    KeyValueCache.getInstance().remove("jd_continue_scan" + orderId);
                                    finish();
                                }

                                public BaseException handleBindFailure(ResponseBody response) {
                                    // Only error 8208 carries per-barcode results. Any other error
                                    // leaves the list and cache untouched.
                                    if (TextUtils.equals(response.getErrorCode(), "8208")) {
                                        List<JDContinueOrderBindFail> barcodeList = response.getContentAsList(JDContinueOrderBindFail.class);
                                        markBindFailures(barcodeList);
                                        sortAvailableFirst(packageList);
                                        // Saves after the sort so the cache keeps the reordered
                                        // list with its new unavailable flags.
                                        KeyValueCache.getInstance().put("jd_continue_scan" + orderId, packageList);
                                        updatePackageCountText();
                                        adapter.notifyDataSetChanged();
                                    }
                                    // The list update happens first, then the superclass's own
                                    // exception conversion still runs and its result is returned.
                                    return super.toException(response);
                                }
                            });
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * Adds to invalidBarcodes without clearing it, so it relies on being called once, from
     * initData.
     */
    private void markUnavailableBarcodes() {
        for (JDContinueScanItem item : packageList) {
            if (!item.isAvailable()) {
                invalidBarcodes.add(item.getBarcode());
            }
        }
        updatePackageCountText();
        if (packageList.isEmpty()) {
            tvPackageListConfirm.setEnabled(false);
        }
    }

    /**
     * The parameter shadows the packageList field and is sorted in place. The comparator returns 1
     * when only the first item is available, so unavailable items move to the front.
     * Collections.sort is stable, so order within each group is kept. Example: [A available, B
     * unavailable, C available] becomes [B, A, C].
     */
    private void sortAvailableFirst(List<JDContinueScanItem> packageList) {
        Collections.sort(packageList,
                new Comparator<JDContinueScanItem>() {
                    @Override
                    public int compare(JDContinueScanItem pack1, JDContinueScanItem pack2) {
                        if (pack1.isAvailable() && !pack2.isAvailable()) {
                            return 1;
                        } else if ((pack1.isAvailable() && pack2.isAvailable()) || (!pack1.isAvailable() && !pack2.isAvailable())) {
                            return 0;
                        }
                        return -1;
                    }
                });
    }

    /**
     * The click target comes from the generated binding, which attaches this to the scan button.
     * Going back returns the user to the previous screen to keep scanning.
     */
    @OnClick
    void clickContinueScan() {
        this.onBackPressed();
    }


    private void markBindFailures(List<JDContinueOrderBindFail> barcodeList) {
        // Clearing first means only this response's failures are counted. Items marked unavailable
        // at load stay unavailable but leave the count unless reported again.
        invalidBarcodes.clear();
        boolean needRefresh = false;
        for (JDContinueOrderBindFail bindFail : barcodeList) {
            if (!bindFail.isStatus()) {
                // A reported barcode is counted even when no list item matches it.
                invalidBarcodes.add(bindFail.getJd_order_no());
                for (int i = 0; i < packageList.size(); i++) {
                    JDContinueScanItem item = packageList.get(i);
                    if (TextUtils.equals(item.getBarcode(), bindFail.getJd_order_no())) {
                        item.setAvailable(false);
                        item.setUnAvailableReason(getString(R.string.invalid_please_delete));
                        // A failed preloaded item means the order detail has changed, so one
                        // refresh event is posted after the loop however many such items fail.
                        if (!item.isFromScan()) {
                            needRefresh = true;
                        }
                    }
                }
            }
        }
        if (needRefresh) {
            eventBus.post(new RefreshOrderDetailEvent());
        }
    }
}
