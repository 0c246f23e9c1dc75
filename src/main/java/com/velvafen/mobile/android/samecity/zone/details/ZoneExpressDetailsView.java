package com.velvafen.mobile.android.samecity.zone.details;

import android.support.annotation.ColorRes;

import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.android.pojo.zone.ZoneExpressItem;
import com.pelbeza.commons.basemvp.BaseView;

import java.util.List;

/**
 * The zone task details screen as its presenter sees it: the task's parcels, the supplier's
 * distance, the batch dialog before accepting, and the screens that each parcel's step opens.
 */
public interface ZoneExpressDetailsView extends MvpView, BaseView {
    void startScanner(int intension, long taskId, IDeliveryProcess deliveryProcess);

    void startTransfer(long deliveryId, String deliveryCode, IDeliveryProcess iDeliveryProcess);

    void openOrderDetail(DisplayOrder order);

    void showBatchDialog(int batchId, int pkgCnt, int maxFinishMinutes);

    void setSupplierDistance(String distance, @ColorRes int colorRes);

    void payOrder(long taskId, IDeliveryProcess deliveryProcess);

    void takePhoto(long taskId, IDeliveryProcess deliveryProcess);

    void openSenderCertification(long taskId, IDeliveryProcess deliveryProcess);

    void openParcelInfo(long deliveryId, IDeliveryProcess process);

    /** Opens the insurance protocol page. */
    void initToolbar();

    void updateItems(List<ZoneExpressItem> results, int finishCount, int totalCount);
}
