/*
 * Drives a selectable list of merchant orders for batch fetching. It keeps the item list, the set
 * of selected items and the select-all flag in step with the adapter and the screen. bindView must
 * run before setupList, because it creates the selection set and an inner BatchOrderPresenterImpl
 * that reports back to this object. checkSelectedOrders starts the batch flow. onCheckResult then
 * either goes on to operateSelectedOrders or drops the orders that failed the check, and
 * onOperationResult drops the orders that succeeded and shows a summary toast. Removals after a
 * check or an operation go through removeOrders, which also posts a CollectItemDeleteEvent.
 */
package app.fetch.list.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.event.fetch.CollectItemDeleteEvent;
import com.velvafen.mobile.land.pojo.fetch.BFetchOperationResult;
import com.velvafen.mobile.land.pojo.fetch.BatchOrderCheckInfo;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;
import com.velvafen.mobile.delivery.pojo.landdelivery.ErrorDetail;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.base.mvp.BasePresenter;
import app.batch.adapter.FooterListAdapter;
import app.util3.CollectionUtils;
import app.fetch.batch.contract.BatchFetchView;
import app.fetch.batch.contract.BatchOrderPresenter;
import app.fetch.batch.contract.BatchOrderView;
import app.fetch.batch.presenter.BatchOrderPresenterImpl;
import app.util3.AppContextHolder;
import org.greenrobot.eventbus.EventBus;

public class BatchFetchPresenter extends BasePresenter<BatchFetchView> implements BatchOrderView {

    public List<MerchantOrderItemInfo> orderItems;
    public FooterListAdapter adapter;

    /**
     * Kept apart from BasePresenter's view: list and count updates use this field, while network
     * requests pass getView().
     */
    public BatchFetchView view;

    //是否全选
    public boolean allSelected;

    /**
     * Created in bindView, so it is null until then; membership relies on the item's equals and
     * hashCode.
     */
    public Set<MerchantOrderItemInfo> selectedItems;

    public BatchOrderPresenter presenter;

    public BatchFetchPresenter() {

    }


    @Override
    public void showOperationFailed() {
        DDToast.show(AppContextHolder.getContext().getString(R.string.operation_failed_please_retry));
    }

    /**
     * Does nothing when nothing is selected; the server's reply arrives in onCheckResult.
     */
    public void checkSelectedOrders() {
        if (!CollectionUtils.isEmpty(selectedItems)) {
            presenter.checkOrders(getView(), getSelectedOrderIds());
        }
    }

    /**
     * Shows a toast instead of the dialog when no order is selected.
     */
    public void confirmSelectionDialog(MultiDialogView dialogView) {
        if (CollectionUtils.isEmpty(selectedItems)) {
            DDToast.show(AppContextHolder.getContext().getString(R.string.please_select_order));
        } else {
            dialogView.show();
        }
    }

    @Override
    public void onCheckResult(BatchOrderCheckInfo batchOrderCheckInfo) {
        List<ErrorDetail> errorDetailList = batchOrderCheckInfo.getUnPassList();
        // An empty unpass list means every selected order passed, so the operation goes ahead at
        // once.
        if (CollectionUtils.isEmpty(errorDetailList)) {
            operateSelectedOrders();
        } else {
            // orders that did not pass the check are dropped from the list
            List<Long> fetchFinishIds = new ArrayList<>();
            // Collects the failing ids; removeOrders maps them back to selected items, and the
            // screen is then asked to refresh.
            for (ErrorDetail detail : errorDetailList) {
                fetchFinishIds.add(detail.getOrderId());
            }
            removeOrders(fetchFinishIds);
            view.refreshList();
        }
    }

    public void removeItem(MerchantOrderItemInfo orderItem) {
        if (CollectionUtils.isEmpty(orderItems)) {
            return;
        }
        // The position is read before removal because notifyItemRemoved needs the index the item
        // had.
        int index = orderItems.indexOf(orderItem);
        if (index == -1) {
            return;
        }
        orderItems.remove(orderItem);
        selectedItems.remove(orderItem);
        adapter.notifyItemRemoved(index);
        view.updateCount(selectedItems.size(), orderItems.size());
        refreshSelectionState();
        view.setEmptyState(CollectionUtils.isEmpty(orderItems));
    }

    public void operateSelectedOrders() {
        // Sends the selected ids with the fixed value 4 as opType; the reply comes back to
        // onOperationResult.
        presenter.operateOrders(getView(), getSelectedOrderIds(), 4);
    }

    /**
     * Ids come out in HashSet iteration order, so they follow no list order.
     */
    public final List<Long> getSelectedOrderIds() {
        List<Long> orderIds = new ArrayList<>();
        for (MerchantOrderItemInfo info : selectedItems) {
            orderIds.add(info.getOrderId());
        }
        return orderIds;
    }

    public void bindView(BatchFetchView view) {
        this.view = view;
        // Creates a fresh inner presenter on each call and registers this object to receive its
        // replies.
        presenter = new BatchOrderPresenterImpl();
        presenter.attachView(this);
        selectedItems = new HashSet<>();
    }

    public void setupList(RecyclerView recyclerView, List<MerchantOrderItemInfo> orderItems, View footerView) {
        // Keeps the caller's list reference, so removals made here also change the caller's list.
        this.orderItems = orderItems;
        adapter = new FooterListAdapter(orderItems);
        adapter.setFooterView(footerView);
        recyclerView.setAdapter(adapter);
        // selectedItems must already exist here, which is why bindView has to be called first.
        view.updateCount(selectedItems.size(), this.orderItems.size());
    }

    /**
     * Flips allSelected. For example, with 5 items and the flag false, all 5 are marked and added,
     * and the count shows 5 of 5; the next call unmarks them and shows 0 of 5.
     */
    public void toggleSelectAll() {
        if (orderItems == null || orderItems.size() == 0) {
            return;
        }
        // Clearing first means the set ends up holding either every item or none, whichever way
        // the flag flips.
        selectedItems.clear();
        allSelected = !allSelected;
        int selectPng;
        if (allSelected) {
            selectPng = R.drawable.icon_select_all;
            for (MerchantOrderItemInfo info : orderItems) {
                info.setSelect(true);
                selectedItems.add(info);
            }
        } else {
            selectPng = R.drawable.icon_cancel_select_all;
            for (MerchantOrderItemInfo info : orderItems) {
                info.setSelect(false);
            }
        }
        view.setSelectAllIcon(selectPng);
        view.updateCount(selectedItems.size(), orderItems.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes only the set, not the item's select flag, then recomputes the select-all icon and
     * the count.
     */
    public void onItemSelected(boolean selected, MerchantOrderItemInfo item) {
        if (selected) {
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }
        refreshSelectionState();
    }

    public final void removeOrders(List<Long> fetchFinishIds) {
        if (CollectionUtils.isEmpty(fetchFinishIds)) {
            return;
        }
        // The lookup is built from selectedItems, so ids are matched only against selected items.
        Map<Long, MerchantOrderItemInfo> map = new HashMap<>();
        for (MerchantOrderItemInfo info : selectedItems) {
            map.put(info.getOrderId(), info);
        }
        List<MerchantOrderItemInfo> removeItems = new ArrayList<>();
        for (Long id : fetchFinishIds) {
            removeItems.add(map.get(id));
        }
        selectedItems.removeAll(removeItems);
        orderItems.removeAll(removeItems);
        adapter.notifyDataSetChanged();
        refreshSelectionState();
        view.setEmptyState(CollectionUtils.isEmpty(orderItems));
        // Listeners get the removed item objects, not just their ids.
        EventBus.getDefault().post(new CollectItemDeleteEvent(removeItems));
    }

    /**
     * Select-all is on only when every item is selected and the list is not empty; for example, 3
     * of 3 sets it, while 0 of 0 clears it.
     */
    public final void refreshSelectionState() {
        int selectedSize = selectedItems.size();
        int pngId;
        int totalSize = orderItems.size();
        if (selectedSize == totalSize && selectedSize != 0) {
            pngId = R.drawable.icon_select_all;
            allSelected = true;
        } else {
            pngId = R.drawable.icon_cancel_select_all;
            allSelected = false;
        }
        view.setSelectAllIcon(pngId);
        view.updateCount(selectedSize, totalSize);
    }

    @Override
    public void onOperationResult(BFetchOperationResult bFetchOperationResult) {
        List<Long> successOrderIds = bFetchOperationResult.getSuccessOrderIds();
        List<Long> failedOrderIds = bFetchOperationResult.getFailedOrderIds();
        Context context = AppContextHolder.getContext();
        String message;
        // With 3 successes and 1 failure, the part-success text is filled with 3 and 1; successes
        // alone give the success text, and no successes give the retry text.
        if (!CollectionUtils.isEmpty(successOrderIds)) {
            if (!CollectionUtils.isEmpty(failedOrderIds)) {
                int success = successOrderIds.size();
                int failed = failedOrderIds.size();
                message = String.format(context.getString(R.string.part_success_part_failed), success, failed);
            } else {
                message = context.getString(R.string.lack_of_package_operate_success);
            }
        } else {
            message = context.getString(R.string.operation_failed_please_retry);
        }
        // Successful orders are removed in every branch; when there are none, removeOrders returns
        // at once.
        removeOrders(successOrderIds);
        if (!TextUtils.isEmpty(message)) {
            DDToast.show(message);
        }
    }

}
