/*
 * Shared base for the batch-collect screens. Subclasses create presenter in onLayoutReady and call
 * initView(batchType) from onCreate, which sets the title, lets the subclass add a title view,
 * then binds the list. Rows are built from the order set cached in WeakObjectCache under "set", or
 * from the BatchSelector's selected orders when that cache is empty or absent. Button clicks and
 * bus events are forwarded to presenter, which reports back through BatchCollectView to set the
 * select-all icon, the selected counter, the tips visibility and the scroll position. vendorCode
 * is shared state filled while building rows and read by subclasses.
 */
package com.velvafen.mobile.land.collect.batch.batchcollect.view;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.landdelivery.ErrorDetail;
import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail;
import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.event.fetch.BatchCollectSingleEditEvent;
import com.velvafen.mobile.land.event.fetch.CollectItemSelectEvent;
import com.velvafen.mobile.land.event.fetch.UpdateOrderErrorInfoEvent;
import com.velvafen.mobile.land.event.fetch.UpdateOrderInfoEvent;
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateSubOrder;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.common.permission.ReflectFieldCopier;
import app.util3.CollectionUtils;
import app.fetch.batch.BatchSelector;
import app.util3.DisplayUtils;
import app.util3.DistanceFormatter;
import app.batch.settlement.BatchCollectPresenter;
import land.batchcollect.contract.BatchCollectView;
import delivery.dialog.WeakObjectCache;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseBatchCollectActivity extends ImdadaActivity implements BatchCollectView{

    @BindView(R.id.batch_collect_order_list)
    public RecyclerView mRecyclerView;
    @BindView(R.id.batch_collect_must_write_package_info)
    public TextView mMustEditTipsView;
    @BindView(R.id.icon_select_all)
    public ImageView mSelectAllView;
    @BindView(R.id.batch_collect_selected_num)
    public TextView mSelectANumberView;
    @BindView(R.id.batch_collect_bulk_edit)
    public TextView mBulkEditView;
    @BindView(R.id.batch_collect_collect_orders)
    public TextView mCollectView;

    public BatchCollectPresenter presenter;

    /**
     * Filled by buildOrderItems from the first order with a non-empty shop number while it is
     * still empty.
     */
    public String vendorCode;

    /**
     * One timestamp shared by bulk edit, collect and single edit, so a tap on any of them blocks
     * the others too.
     */
    public long lastClickTime;

    @Override
    public void refreshOrderList() {
        // Scrolls to the first row, where the merchant screen inserts scanned orders.
        mRecyclerView.smoothScrollToPosition(0);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_collect;
    }

    public boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        // Only allowed taps move the window. With a tap at 0 ms allowed, a tap at 1500 ms is
        // refused and leaves lastClickTime at 0, and a tap at 2100 ms is allowed again.
        if (currentTime - lastClickTime < 2000) {
            return false;
        } else {
            lastClickTime = currentTime;
            return true;
        }
    }

    @OnClick(R.id.batch_collect_select_all_layout)
    public void selectAllLayoutClick(){
    }

    public void addRightTitleView(){
    }

    public void initRecyclerView(int batchType){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // An empty footer whose 56dp top margin adds space after the last row.
        View footerView = new View(this);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.setMargins(0, DisplayUtils.dp2px(56.0F), 0, 0);
        footerView.setLayoutParams(params);
        // The cached set takes precedence. If it is null or empty, the selector found for (2,
        // batchType) supplies the orders, and when no selector is found nothing is bound.
        Set<AggregateSubOrder> localAllOrders = (Set<AggregateSubOrder>) WeakObjectCache.getInstance().get("set");
        if (localAllOrders != null && localAllOrders.size() > 0){
            presenter.bindOrders(mRecyclerView, buildOrderItems(localAllOrders), footerView);
        } else {
            BatchSelector batchSelector = BatchSelector.find(2, batchType);
            if (batchSelector != null) {
                Set<AggregateSubOrder> merchantOrders = batchSelector.getSelectedOrders();
                presenter.bindOrders(mRecyclerView, buildOrderItems(merchantOrders), footerView);
            }
        }
    }

    public void initView(int batchType) {
        setTitle(getString(R.string.batch_collect_title));
        // Subclasses override this to put their own view in the title bar; the base version adds
        // nothing.
        addRightTitleView();
        initRecyclerView(batchType);
    }

    public void fillSpecification(List<com.velvafen.mobile.delivery.pojo.Tag> editTags, FetchBScanCodeDetail bScanCodeDetail){
        // With a null or empty tag list, the detail's specification is left untouched and none is
        // created.
        if (!CollectionUtils.isEmpty(editTags)){
            SpecificationInfo specificationInfo = bScanCodeDetail.getSpecificationInfo();
            if (specificationInfo == null) {
                // A new SpecificationInfo is used when the detail has none, and it is written back
                // after the loop.
                specificationInfo = new SpecificationInfo();
            }

            int limitSize = editTags.size();

            // Tags 0, 1 and 2 fill payment, product and goods type names, each only if still
            // empty; later tags are ignored. With tags [A, B] and a blank specification, payment
            // becomes A, product becomes B, and goods stays blank.
            for (int i = 0; i < limitSize; i++) {
                com.velvafen.mobile.delivery.pojo.Tag tag = editTags.get(i);
                if (i == 0 && TextUtils.isEmpty(specificationInfo.getPaymentTypeName())) {
                    specificationInfo.setPaymentTypeName(tag.getName());
                }
                if (i == 1 && TextUtils.isEmpty(specificationInfo.getProductTypeName())) {
                    specificationInfo.setProductTypeName(tag.getName());
                }
                if (i == 2 && TextUtils.isEmpty(specificationInfo.getGoodsTypeName())) {
                    specificationInfo.setGoodsTypeName(tag.getName());
                }
            }
            bScanCodeDetail.setSpecificationInfo(specificationInfo);
        }
    }

    public List<MerchantOrderItemInfo> buildOrderItems(Set<AggregateSubOrder> orders) {
        List<MerchantOrderItemInfo> drawerItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(orders)) {
            FetchBScanCodeDetail bScanCodeDetail;
            for (AggregateSubOrder order : orders) {
                // The first order with a shop number fixes vendorCode for the whole screen.
                if (TextUtils.isEmpty(vendorCode)){
                    vendorCode = order.getShopNo();
                }
                MerchantOrderItemInfo aggregateSubOrder = new MerchantOrderItemInfo();
                ReflectFieldCopier.copyMatchingFields(order, aggregateSubOrder);
                // The order id is set again explicitly after the reflective field copy.
                aggregateSubOrder.setOrderId(order.getOrderId());
                // Each row gets a fresh detail carrying only the order id, the vendor code and the
                // specification filled from the order's edit tags.
                bScanCodeDetail = new FetchBScanCodeDetail();
                bScanCodeDetail.setOrderId(order.getOrderId());
                bScanCodeDetail.setVendorCode(order.getShopNo());
                fillSpecification(order.getEditTags(), bScanCodeDetail);
                aggregateSubOrder.setFetchBScanCodeDetail(bScanCodeDetail);
                aggregateSubOrder.setEdit(false);
                aggregateSubOrder.setSelect(false);
                drawerItems.add(aggregateSubOrder);
            }
        }
        // Empty when orders is null or empty.
        return drawerItems;
    }

    @OnClick(R.id.batch_collect_bulk_edit)
    public void batchEdit(){
        if (isClickAllowed()) {
            // 批量编辑入口
            presenter.printBatchCard(true, null);
        }
    }

    @OnClick(R.id.batch_collect_collect_button)
    public void collectClick(){
        if (isClickAllowed()) {
            presenter.onCheckStart();
        }
    }

    @Override
    public void setSelectAllIcon(int resId) {
        mSelectAllView.setBackgroundResource(resId);
    }

    @Override
    public void setBottomVisibility(int visibility) {
        mMustEditTipsView.setVisibility(visibility);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptBatchEditData(UpdateOrderInfoEvent event) {
        Boolean sendBySelf = event.getSendBySelf();
        // Events marked as sent by this screen are ignored, and so are events with no position; a
        // null auto-match flag counts as false.
        if (sendBySelf == null || !sendBySelf){
            Integer position = event.getPosition();
            if (position != null){
                presenter.applySpecificationToOrders(position, event.getSpecificationInfo(),
                        event.getOrderInfo(), event.getAutoMatchFlag() == null ? false : event.getAutoMatchFlag());
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Guards against registering twice, which the event bus would otherwise reject.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelect(CollectItemSelectEvent event) {
        presenter.setOrderSelected(event.isSelect(), event.getOrderInfo());
    }

    /**
     * 单个批量编辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenPackagePage(BatchCollectSingleEditEvent event) {
        if (isClickAllowed()) {
            presenter.printBatchCard(false, event.getInfo());
        }
    }


    @Override
    public void updateSelectedCount(int selectedCount, int maxCount) {
        // The text is formatted with the selected count and presenter.maxCount, and the selected
        // count within it is highlighted in blue.
        String colorTitle = String.format(getString(R.string.batch_collect_selected_num), selectedCount, presenter.maxCount);
        String[] selValues = {String.valueOf(selectedCount)};
        SpannableString string = DistanceFormatter.highlightSpans(colorTitle, getResources().getColor(R.color.blue_2082f5), selValues);
        mSelectANumberView.setText(string);
    }

    @OnClick(R.id.icon_select_all)
    public void selectAllClick() {
        presenter.toggleSelectAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptBatchEditData(UpdateOrderErrorInfoEvent event) {
        List<ErrorDetail> errorDetails = event.getErrorList();
        // A null or empty error list changes nothing.
        if (!CollectionUtils.isEmpty(errorDetails)) {
            presenter.applyErrorDetails(errorDetails);
        }
    }
}
