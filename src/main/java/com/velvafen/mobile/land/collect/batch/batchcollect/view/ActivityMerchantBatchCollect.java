/*
 * Merchant batch-collect screen. It adds a scan button to the title bar that opens the barcode
 * scanner. Each order that comes back as a BatchScanOrderEvent becomes a selected row at the top
 * of the list, provided its vendor code matches the one already in use. Deletions arrive on the
 * event bus and are handed to DeleteEventPresenter. The onCollectItemDeleted callback of
 * MerchantBatchCollectView removes the named order from the batch presenter. Both presenters must
 * be created in onLayoutReady before initView runs, because initView binds the list through
 * presenter.
 */
package com.velvafen.mobile.land.collect.batch.batchcollect.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.event.land.BatchScanOrderEvent;
import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.event.fetch.CollectItemDeleteEvent;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;
import com.pelbeza.commons.view.DDToast;

import java.util.List;

import app.core.click.ClickGuard;
import app.common.permission.ReflectFieldCopier;
import app.util3.CollectionUtils;
import app.batch.settlement.OrderIdBatchPresenter;
import app.fetch.list.presenter.DeleteEventPresenter;
import app.fetch.batch.view.MerchantBatchCollectView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/land/activityMerchantBatchCollect")
public class ActivityMerchantBatchCollect extends BaseBatchCollectActivity implements MerchantBatchCollectView {

    /**
     * Replaced in onLayoutReady; only the instance made there is attached to this view.
     */
    public DeleteEventPresenter deleteEventPresenter = new DeleteEventPresenter();

    /**
     * 扫码
     */
    private void scanClick(final View view) {
        // Drops repeated taps on the same view so the scanner is not opened twice.
        if (ClickGuard.isRapidClick(view)) {
            return;
        }
        // No scanner is opened once the presenter reports its limit reached. The presenter's
        // maxCount and the current vendorCode are passed to the scanner.
        if (!presenter.isMaxCountReached()) {
            // 开启扫码界面
            startActivity(ActivityBarcodeScanner.createIntentWithExtras(this, 16,
                    presenter.maxCount, "", vendorCode));
        }
    }

    @Override
    public void onLayoutReady() {
        // 依赖注入
        ARouter.getInstance().inject(this);
        presenter = new OrderIdBatchPresenter();
        presenter.attachView(this);

        deleteEventPresenter = new DeleteEventPresenter();
        deleteEventPresenter.attachView(this);
    }

    @Override
    public void addRightTitleView() {
        // The custom title view's click is routed to scanClick with the tapped view.
        setCustomView(R.layout.view_batch_collect_right_title, view -> scanClick(view));
    }

    @Override
    public void onCollectItemDeleted(CollectItemDeleteEvent deleteEvent) {
        List<MerchantOrderItemInfo> list = deleteEvent.getOrderInfoList();
        // A null or empty list changes nothing, and only the first entry is removed from the
        // batch.
        if (!CollectionUtils.isEmpty(list)) {
            MerchantOrderItemInfo itemInfo = list.get(0);
            presenter.removeOrder(itemInfo);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView(23);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        deleteEventPresenter.detachView();
        super.onDestroy();
        // Hands the orders still held by the batch presenter to DeleteEventPresenter as the screen
        // closes.
        deleteEventPresenter.notifyOrdersDeleted(presenter.getOrders());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemDelete(CollectItemDeleteEvent event) {
        deleteEventPresenter.onCollectItemDelete(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemInsert(BatchScanOrderEvent event) {
        FetchBScanCodeDetail bScanCodeDetail = event.getOrderDetail();
        // An empty vendorCode accepts any vendor. This method never sets vendorCode, so if the
        // list started empty, scans from different vendors are all accepted; otherwise a scan with
        // another vendor code only shows a toast.
        if (!TextUtils.isEmpty(vendorCode) && !vendorCode.equals(bScanCodeDetail.getVendorCode())){
            DDToast.r(R.string.collect_must_be_the_same_merchant);
            return;
        }
        MerchantOrderItemInfo aggregateSubOrder = new MerchantOrderItemInfo();
        // fillSpecification then writes into the scan detail itself, which the item holds through
        // setFetchBScanCodeDetail.
        ReflectFieldCopier.copyMatchingFields(bScanCodeDetail, aggregateSubOrder);
        fillSpecification(bScanCodeDetail.getEditTags(), bScanCodeDetail);
        aggregateSubOrder.setFetchBScanCodeDetail(bScanCodeDetail);
        aggregateSubOrder.setEdit(false);
        // Scanned rows start selected, unlike rows built by buildOrderItems, which start
        // unselected.
        aggregateSubOrder.setSelect(true);
        presenter.addOrderToTop(aggregateSubOrder);
    }
}
