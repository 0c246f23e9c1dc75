/*
 * Shows scanned order items with the abnormal ones first and keeps a running package total next to
 * the item count. setupList reorders the caller's list in place, computes the total and builds the
 * adapter. removeItem and removeItems then subtract the removed packages and send the new count
 * and total to the view. attachView must be called before setupList, because every update goes to
 * the view field.
 */
package app.fetch.list.presenter;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.base.mvp.BasePresenter;
import app.batch.adapter.ScannedOrderAdapter;
import app.util3.CollectionUtils;
import app.fetch.batch.contract.ScanListView;

public class ScanListPresenter extends BasePresenter<ScanListView> {
    /**
     * The running package total, set by setupList and reduced by each removal.
     */
    public int packageCount;
    public List<MerchantOrderItemInfo> items;
    public ScannedOrderAdapter adapter;
    public ScanListView view;

    /**
     * Sums package numbers over all items, skipping a missing detail or number, and moves abnormal
     * items to the front in their original order. For example, [A, B!, C, D!] becomes [B!, D!, A,
     * C].
     */
    public final int sortAbnormalAndCountPackages(List<MerchantOrderItemInfo> orders) {
        int packageCount = 0;
        // move abnormal items to head
        List<MerchantOrderItemInfo> abnormals = new ArrayList<>();
        for (Iterator<MerchantOrderItemInfo> it = orders.iterator(); it.hasNext(); ) {
            MerchantOrderItemInfo item = it.next();
            FetchBScanCodeDetail scanCodeDetail = item.getFetchBScanCodeDetail();
            if (scanCodeDetail != null) {
                Integer itemPackageNum = scanCodeDetail.getPackageNum();
                if (itemPackageNum != null) {
                    packageCount += itemPackageNum;
                }
            }

            if (!TextUtils.isEmpty(item.getAbnormalMessage())) {
                abnormals.add(item);
                // Removing through the iterator avoids a concurrent-modification error while the
                // list is being walked.
                it.remove();
            }
        }
        orders.addAll(0, abnormals);
        return packageCount;
    }

    public void removeItems(List<MerchantOrderItemInfo> tobeRemoved) {
        if (CollectionUtils.isEmpty(tobeRemoved) || CollectionUtils.isEmpty(items)) {
            return;
        }

        // A copy intersected with tobeRemoved records which listed items will go, before the list
        // itself changes. For example, a total of 10, with items of 3 and 2 packages removed plus
        // one item not in the list, leaves 5.
        List<MerchantOrderItemInfo> removed = new ArrayList<>(items);
        removed.retainAll(tobeRemoved);
        items.removeAll(tobeRemoved);
        adapter.notifyDataSetChanged();
        // Package numbers are subtracted only for items that were actually removed from the list.
        for (MerchantOrderItemInfo item : removed) {
            FetchBScanCodeDetail scanCodeDetail = item.getFetchBScanCodeDetail();
            if (scanCodeDetail != null) {
                Integer itemPackageNum = scanCodeDetail.getPackageNum();
                if (itemPackageNum != null) {
                    packageCount -= itemPackageNum;
                }
            }
        }
        view.updateScanSummary(items.size(), packageCount);
    }

    public void removeItem(MerchantOrderItemInfo item) {
        if (items == null || item == null) {
            return;
        }
        // An item not in the list changes nothing; its index is needed for notifyItemRemoved.
        int index = items.indexOf(item);
        if (index == -1) {
            return;
        }
        items.remove(item);
        adapter.notifyItemRemoved(index);
        FetchBScanCodeDetail scanCodeDetail = item.getFetchBScanCodeDetail();
        if (scanCodeDetail != null) {
            Integer itemPackageNum = scanCodeDetail.getPackageNum();
            if (itemPackageNum != null) {
                packageCount -= itemPackageNum;
            }
        }
        view.updateScanSummary(items.size(), packageCount);
    }

    public void attachView(ScanListView view) {
        this.view = view;
    }

    public void setupList(RecyclerView recyclerView, List<MerchantOrderItemInfo> orderItems) {
        // move abnormal items to head
        packageCount = sortAbnormalAndCountPackages(orderItems);
        // The adapter shares the reordered list, so removals made here show up after a notify.
        this.items = orderItems;
        adapter = new ScannedOrderAdapter(orderItems);
        recyclerView.setAdapter(adapter);
        view.updateScanSummary(items.size(), packageCount);
    }
}
