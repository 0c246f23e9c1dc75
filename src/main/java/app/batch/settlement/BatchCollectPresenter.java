/*
 * Keeps the list of orders for a batch pickup screen, the orders the user has selected and the
 * orders still waiting to be edited, and mirrors every change to the list adapter and the view.
 * bindOrders must run first, because it creates the adapter and sets the order list that almost
 * every other method reads; the adapter and this presenter then share that one list object.
 * Subclasses supply the check requester, the card URLs, the events to post and how specifications
 * are saved. A check result flows in through showCheckResult, which either reorders the orders and
 * marks the failing ones or hands a clean result to handleCheckPassed.
 */
package app.batch.settlement;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.event.land.BatchOperationOrderEvent;
import com.velvafen.mobile.delivery.pojo.landdelivery.ErrorDetail;
import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail;
import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.event.fetch.UpdateOrderInfoEvent;
import com.velvafen.mobile.land.pojo.fetch.BatchOrderCheckInfo;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.util3.CollectionUtils;
import app.common.permission.ReflectFieldCopier;
import app.base.mvp.BasePresenter;
import app.navigation.RouteNavigator;
import app.util3.AppContextHolder;
import land.batchcollect.adapter.BatchCollectOrderAdapter;
import land.batchcollect.contract.BatchCollectView;
import land.batchcollect.contract.CheckRequester;
import land.batchcollect.contract.CheckResultCallback;

public abstract class BatchCollectPresenter<Request> extends BasePresenter<BatchCollectView>
        implements CheckResultCallback {

    /* 待处理的订单集合 */
    public List<MerchantOrderItemInfo> orders;
    /* 未编辑的订单集合 */
    public List<MerchantOrderItemInfo> uneditedOrders;

    /* 是否全选 */
    public boolean allSelected;
    /* 最多包裹数量 */
    public int maxCount = 200;

    /* 选中的订单集合 */
    public Set<MerchantOrderItemInfo> selectedOrders = new HashSet<>();

    public CheckRequester<Request> requester;
    public BatchCollectOrderAdapter adapter;

    /**
     * The constructor always replaces the field's default of 200 with the value the subclass
     * passes in.
     */
    public BatchCollectPresenter(int maxCount) {
        this.maxCount = maxCount;
    }

    public void bindView(BatchCollectView view) {
        super.attachView(view);
    }

    /**
     * 将未编辑的订单移至列表顶部
     *
     * @return 是否没有未编辑的订单
     */
    public boolean moveUneditedToTop() {
        // Rebuilt from scratch on each call, so an order edited since the last call is no longer
        // treated as unedited.
        uneditedOrders = new ArrayList<>();
        Iterator<MerchantOrderItemInfo> iterator = orders.iterator();
        while (iterator.hasNext()) {
            MerchantOrderItemInfo order = iterator.next();
            if (!order.isEdit()) {
                // The iterator's remove is used here; removing through the list inside a for-each
                // loop would throw ConcurrentModificationException. Example: [A edited, B
                // unedited, C edited, D unedited] ends as [B, D, A, C], with B and D bordered.
                iterator.remove();
                order.setShowBorder(true);
                uneditedOrders.add(order);
            } else {
                order.setShowBorder(false);
            }
        }
        int uneditedTipVisibility = View.GONE;
        if (uneditedOrders.size() != 0) {
            orders.addAll(0, uneditedOrders);
            uneditedTipVisibility = View.VISIBLE;
        }
        // The tip is visible only when at least one unedited order was moved to the top.
        getView().setBottomVisibility(uneditedTipVisibility);
        return uneditedOrders.size() == 0;
    }

    @Override
    public void showCheckResult(BatchOrderCheckInfo checkInfo) {
        // Runs before the result is checked, so unedited orders go to the top on both the passing
        // path and the failing path.
        boolean noUneditedOrder = moveUneditedToTop();
        List<ErrorDetail> unPassList = checkInfo.getUnPassList();
        if (CollectionUtils.isEmpty(unPassList)) {
            // Even when the server reports no failures, the flow goes on only if every order has
            // been edited; otherwise it shows a toast and stops here.
            if (!noUneditedOrder) {
                DDToast.s(AppContextHolder.getContext().getString(R.string.part_of_package_not_edit));
            } else {
                handleCheckPassed(checkInfo);
            }
            // Clears any error left over from an earlier failed check, on both branches above.
            for (MerchantOrderItemInfo itemInfo : orders) {
                itemInfo.setAbnormalMessage(null);
                itemInfo.setCode(null);
            }
            adapter.notifyDataSetChanged();
        } else {
            DDToast.s(AppContextHolder.getContext().getString(R.string.part_order_state_abnormal_please_delete));
            // applyErrorDetails keeps the unedited orders at the top that moveUneditedToTop just
            // placed there.
            applyErrorDetails(unPassList);
        }
    }

    public abstract void handleCheckPassed(BatchOrderCheckInfo checkInfo);

    public void removeOrder(MerchantOrderItemInfo orderItemInfo) {
        if (!CollectionUtils.isEmpty(orders)) {
            // The index is read before removal because notifyItemRemoved needs the old position.
            int index = orders.indexOf(orderItemInfo);
            if (index != -1) {
                orders.remove(orderItemInfo);
                selectedOrders.remove(orderItemInfo);
                adapter.notifyItemRemoved(index);
                refreshSelectionState();
                if (uneditedOrders != null)
                    uneditedOrders.remove(orderItemInfo);
                // Also hides the tip when uneditedOrders is still null, since
                // CollectionUtils.isEmpty is applied to the same field that was checked for null
                // just above.
                if (CollectionUtils.isEmpty(uneditedOrders)) {
                    getView().setBottomVisibility(View.GONE);
                }
            }
        }
    }

    public BatchOperationOrderEvent buildBatchOperationEvent() {
        BatchOperationOrderEvent event = new BatchOperationOrderEvent();
        List<SpecificationInfo> completeList = new ArrayList<>();
        List<Long> orderIdList = new ArrayList<>();
        // Starts true and only turns false. A selected order with a scan detail turns it false if
        // that order's specification is missing or its flag is not Boolean.TRUE. Orders with no
        // scan detail leave it unchanged, and an empty selection gives true.
        boolean isAutoMatch = true;
        for (MerchantOrderItemInfo model : selectedOrders) {
            Long orderId = model.getOrderId();
            orderIdList.add(orderId);
            FetchBScanCodeDetail fetchBScanCodeDetail = model.getFetchBScanCodeDetail();
            if (fetchBScanCodeDetail != null) {
                SpecificationInfo specificationInfo = fetchBScanCodeDetail.getSpecificationInfo();
                if (specificationInfo != null) {
                    // Writes the order id and number into the shared specification object itself,
                    // so the event carries the same instances the orders hold.
                    specificationInfo.setOrderId(model.getOrderId());
                    specificationInfo.setOrderNo(model.getOrderNo());
                    completeList.add(specificationInfo);
                }
                if (specificationInfo == null || specificationInfo.getAutomatchFlag() == null || !specificationInfo.getAutomatchFlag()) {
                    isAutoMatch = false;
                }
            }
        }
        event.setCompleteList(completeList);
        event.setOrderIdList(orderIdList);
        event.setAutomatchFlag(isAutoMatch);
        return event;
    }

    /**
     * Unlike buildBatchOperationEvent, this reads every order rather than only the selected ones,
     * and skips orders that have no scan detail or no specification.
     */
    public List<SpecificationInfo> getCompleteSpecifications() {
        List<SpecificationInfo> list = new ArrayList<>();
        for (MerchantOrderItemInfo orderItemInfo : orders) {
            FetchBScanCodeDetail fetchBScanCodeDetail = orderItemInfo.getFetchBScanCodeDetail();
            if (fetchBScanCodeDetail == null) continue;
            SpecificationInfo specificationInfo = fetchBScanCodeDetail.getSpecificationInfo();
            if (specificationInfo == null) continue;
            specificationInfo.setOrderId(orderItemInfo.getOrderId());
            specificationInfo.setOrderNo(orderItemInfo.getOrderNo());
            list.add(specificationInfo);
        }
        return list;
    }

    public List<MerchantOrderItemInfo> getOrders() {
        return orders;
    }

    public UpdateOrderInfoEvent buildUpdateOrderEvent(int position, MerchantOrderItemInfo orderItemInfo) {
        UpdateOrderInfoEvent event = new UpdateOrderInfoEvent();
        event.setPosition(position);
        FetchBScanCodeDetail fetchBScanCodeDetail = orderItemInfo.getFetchBScanCodeDetail();
        if (fetchBScanCodeDetail != null) {
            event.setSpecificationInfo(fetchBScanCodeDetail.getSpecificationInfo());
        }
        event.setOrderInfo(orderItemInfo.getOrderInfo());
        // Marks the event as sent by this screen.
        event.setSendBySelf(Boolean.TRUE);
        return event;
    }

    /**
     * 将待处理的订单集合绑定在列表上
     *
     * @param ordersRv   列表
     * @param allOrders  待处理的订单集合
     * @param footerView 列表末尾的View
     */
    public void bindOrders(RecyclerView ordersRv, List<MerchantOrderItemInfo> allOrders, View footerView) {
        if (allOrders == null) {
            allOrders = new ArrayList<>();
        }

        // Drops any specification left from an earlier session, so each order starts unedited as
        // far as getCompleteSpecifications can tell.
        for (MerchantOrderItemInfo item : allOrders) {
            /* 重置尺寸信息 */
            FetchBScanCodeDetail fetchBScanCodeDetail = item.getFetchBScanCodeDetail();
            if (fetchBScanCodeDetail != null) {
                fetchBScanCodeDetail.setSpecificationInfo(null);
            }
        }

        orders = allOrders;
        // The adapter gets the same list that orders now points to, so later mutations of orders
        // are what the adapter renders.
        adapter = new BatchCollectOrderAdapter(allOrders);
        adapter.setFooterView(footerView);
        ordersRv.setAdapter(adapter);
        // The count starts at zero selected, and selectedOrders is not touched here.
        getView().updateSelectedCount(0, orders.size());
    }

    /**
     * 将某个订单插入列表顶端，如果列表已存在该订单，则将该订单置顶
     *
     * @param orderItemInfo 待插入的订单
     */
    public void addOrderToTop(MerchantOrderItemInfo orderItemInfo) {
        boolean findSavedOrder = false;
        int index = -1;
        MerchantOrderItemInfo savedOrder = null;
        // Orders are matched by order id with Long.equals, not by object identity, so a fresh
        // object for an order already in the list moves that order instead of adding a duplicate.
        for (MerchantOrderItemInfo itemInfo : orders) {
            index++;
            if (itemInfo.getOrderId().equals(orderItemInfo.getOrderId())) {
                findSavedOrder = true;
                savedOrder = itemInfo;
                break;
            }
        }
        if (findSavedOrder) {
            savedOrder.setSelect(true);
            orders.remove(savedOrder);
            // The index comes from the loop above, before the remove, so it is the old position.
            // Example: a match at 3 notifies removal at 3, then insertion at 0.
            adapter.notifyItemRemoved(index);
            orders.add(0, savedOrder);
            selectedOrders.add(savedOrder);
        } else {
            orders.add(0, orderItemInfo);
            selectedOrders.add(orderItemInfo);
        }
        // Both branches insert at position 0, so a single insertion notice covers them.
        adapter.notifyItemInserted(0);
        refreshSelectionState();
        getView().refreshOrderList();
    }

    /**
     * 是否达到最大订单量，达到时提示
     */
    public boolean isMaxCountReached() {
        // Reached at equality, so with a limit of 200 the check fails once the list already holds
        // 200 orders.
        if (orders.size() >= maxCount) {
            DDToast.s(AppContextHolder.getContext().getString(R.string.batch_collect_max_count) + maxCount);
            return true;
        }
        return false;
    }

    /**
     * 按单个订单或选中的订单打开对应页面，并发送对应事件
     *
     * @param batchButton   是否由批量按钮触发
     * @param orderItemInfo 单个操作的订单
     */
    public void printBatchCard(boolean batchButton, MerchantOrderItemInfo orderItemInfo) {
        // A new random id for every call, passed to whichever card tag is built below.
        String operationNo = UUID.randomUUID().toString();
        String url;
        if (!batchButton) {
            int position = orders.indexOf(orderItemInfo);
            // If the order is no longer in the list, nothing is posted and no page opens.
            if (position == -1) return;
            url = createOrderCardTag(orderItemInfo.getOrderId(), "batchCard",
                    operationNo, position, orderItemInfo.isEdit());
            postUpdateOrderEvent(position, orderItemInfo);
        } else {
            if (selectedOrders.size() <= 0) {
                DDToast.s(AppContextHolder.getContext().getString(R.string.please_select_orders));
                return;
            }
            // A single selected order takes the per-order path, keyed "batchBtn" so the page knows
            // the batch button was used.
            if (selectedOrders.size() == 1) {
                MerchantOrderItemInfo itemInfo = null;
                // The set has exactly one element here, so the loop just pulls it out.
                for (MerchantOrderItemInfo info : selectedOrders) {
                    itemInfo = info;
                }
                if (itemInfo == null) return;
                int position = orders.indexOf(itemInfo);
                if (position == -1) return;
                url = createOrderCardTag(itemInfo.getOrderId(), "batchBtn",
                        operationNo, position, itemInfo.isEdit());
                postUpdateOrderEvent(position, itemInfo);
            } else {
                url = createBatchCardTag("batchBtn", operationNo);
                postBatchOperationEvent();
            }
        }
        // Runs only after the matching event has been posted on every path that reaches it.
        RouteNavigator.openWebViewFetchB(url);
    }

    public abstract String createOrderCardTag(long orderId, String operateKey, String operationNo,
                                              int position, boolean isEdit);

    public abstract String createBatchCardTag(String operateKey, String operationNo);

    public abstract void postUpdateOrderEvent(int position, MerchantOrderItemInfo orderItemInfo);

    public abstract void postBatchOperationEvent();

    /**
     * 全选和取消全选
     */
    public void toggleSelectAll() {
        if (orders == null || orders.size() == 0) return;
        // The selection is rebuilt from scratch, so orders the user picked by hand are replaced by
        // all of the orders or none of them.
        selectedOrders.clear();
        allSelected = !allSelected;
        // Defaults to the cancel icon and switches to the select-all icon only when the toggle
        // lands on selected.
        @DrawableRes int allSelectedIcon = R.drawable.icon_cancel_select_all;
        if (this.allSelected) {
            allSelectedIcon = R.drawable.icon_select_all;
            for (MerchantOrderItemInfo orderItemInfo : orders) {
                orderItemInfo.setSelect(true);
                selectedOrders.add(orderItemInfo);
            }
        } else {
            for (MerchantOrderItemInfo orderItemInfo : orders) {
                orderItemInfo.setSelect(false);
            }
        }
        getView().setSelectAllIcon(allSelectedIcon);
        getView().updateSelectedCount(selectedOrders.size(), orders.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置包裹的选中状态
     *
     * @param isSelected    是否选中
     * @param orderItemInfo 包裹
     */
    public void setOrderSelected(boolean isSelected, MerchantOrderItemInfo orderItemInfo) {
        // Updates only the set and the header; it is left to the caller to set the order's own
        // select flag.
        if (isSelected) {
            selectedOrders.add(orderItemInfo);
        } else {
            selectedOrders.remove(orderItemInfo);
        }
        refreshSelectionState();
    }

    /**
     * 当订单不合规的时候，显示异常提示，并将异常订单排在前面。
     *
     * @param errorDetails 错误提示
     */
    public void applyErrorDetails(List<ErrorDetail> errorDetails) {
        Map<Long, MerchantOrderItemInfo> map = new HashMap<>();
        for (MerchantOrderItemInfo orderItemInfo : orders) {
            // Clears every old message first, so only orders named in this result show an error.
            orderItemInfo.setAbnormalMessage(null);
            map.put(orderItemInfo.getOrderId(), orderItemInfo);
        }
        List<MerchantOrderItemInfo> withError = new ArrayList<>();
        for (ErrorDetail errorDetail : errorDetails) {
            // Removing from the map means the first error for an order id wins and a later
            // duplicate is ignored; ids not in the list are skipped.
            MerchantOrderItemInfo orderItemInfo = map.remove(errorDetail.getOrderId());
            if (orderItemInfo != null) {
                orderItemInfo.setAbnormalMessage(errorDetail.getMsg());
                orderItemInfo.setCode(errorDetail.getCode());
                withError.add(orderItemInfo);
            }
        }
        orders.clear();
        orders.addAll(withError);
        // The remaining orders follow in HashMap iteration order, which need not match their
        // earlier order in the list.
        orders.addAll(map.values());
        if (!CollectionUtils.isEmpty(uneditedOrders)) {
            // Puts unedited orders ahead of even the failing ones. Example: [U unedited, E
            // failing, X] becomes [U, E, X].
            orders.removeAll(uneditedOrders);
            orders.addAll(0, uneditedOrders);
        }
        adapter.notifyDataSetChanged();
        getView().refreshOrderList();
    }

    public void applySpecification(MerchantOrderItemInfo orderItemInfo, SpecificationInfo specificationInfo) {
        // A null specification changes nothing, not even the flags.
        if (specificationInfo == null) return;
        orderItemInfo.setEdit(true);
        orderItemInfo.setShowBorder(false);
        // Deselects the order because applying a specification ends its part in the current
        // selection; callers then drop it from selectedOrders.
        orderItemInfo.setSelect(false);

        if (!CollectionUtils.isEmpty(uneditedOrders)) {
            uneditedOrders.remove(orderItemInfo);
        }

        FetchBScanCodeDetail fetchBScanCodeDetail = orderItemInfo.getFetchBScanCodeDetail();
        // Copies fields by name into the scan detail, then copies them into its nested
        // specification, reusing that object when present so its own fields outside the copy
        // survive.
        ReflectFieldCopier.copyMatchingFields(specificationInfo, fetchBScanCodeDetail);
        SpecificationInfo originSpecificationInfo = fetchBScanCodeDetail.getSpecificationInfo();
        if (originSpecificationInfo == null) {
            originSpecificationInfo = new SpecificationInfo();
        }
        ReflectFieldCopier.copyMatchingFields(specificationInfo, originSpecificationInfo);
        fetchBScanCodeDetail.setSpecificationInfo(originSpecificationInfo);
    }

    public void applySpecificationToOrders(int index, SpecificationInfo specificationInfo,
                                           String orderInfoStr, boolean autoMatch) {
        // An index of -1 applies the specification to every selected order; any other value
        // applies it to the single order at that position.
        if (index == -1) {
            for (MerchantOrderItemInfo orderItemInfo : selectedOrders) {
                applySpecification(orderItemInfo, specificationInfo);
            }
            saveSpecifications(specificationInfo, selectedOrders, autoMatch);
            // Cleared after saving, because the orders were deselected one by one in
            // applySpecification.
            selectedOrders.clear();
            adapter.notifyDataSetChanged();
        } else {
            MerchantOrderItemInfo orderItemInfo = orders.get(index);
            orderItemInfo.setOrderInfo(orderInfoStr);
            applySpecification(orderItemInfo, specificationInfo);
            saveSpecifications(specificationInfo, CollectionUtils.toList(orderItemInfo), autoMatch);
            selectedOrders.remove(orderItemInfo);
            adapter.notifyItemChanged(index);
        }

        refreshSelectionState();
        // Hides the unedited tip once the last unedited order has received a specification.
        if (CollectionUtils.isEmpty(uneditedOrders)) {
            getView().setBottomVisibility(View.GONE);
        }
    }

    public abstract void saveSpecifications(SpecificationInfo specificationInfo,
                                            Collection<MerchantOrderItemInfo> orders, boolean autoMatch);

    public final void refreshSelectionState() {
        int selectedSize = selectedOrders.size();
        int totalSize = orders.size();
        @DrawableRes int allSelectedIcon;
        // Zero of zero counts as not all selected, so an empty list shows the cancel icon.
        // Example: 3 of 3 shows the select-all icon, and 2 of 3 does not.
        if (selectedSize == totalSize && selectedSize != 0) {
            allSelectedIcon = R.drawable.icon_select_all;
            allSelected = true;
        } else {
            allSelectedIcon = R.drawable.icon_cancel_select_all;
            allSelected = false;
        }
        getView().setSelectAllIcon(allSelectedIcon);
        getView().updateSelectedCount(selectedSize, totalSize);
    }

}
