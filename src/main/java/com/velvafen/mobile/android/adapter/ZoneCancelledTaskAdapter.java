/*
 * Binds cancelled zone orders into the shared cancelled-task layout by casting each CardOrder to
 * ZoneFinishedOrder. The label icon is always hidden. The shop, delivery id and receiver are
 * filled in, and the cancel reason from the order's extend info is shown only when it is
 * non-empty.
 */
package com.velvafen.mobile.android.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.ZoneFinishedOrder;
import com.velvafen.mobile.android.pojo.mytask.CardOrder;

import java.util.List;

public class ZoneCancelledTaskAdapter extends BaseTaskCanceledAdapter {

    public ZoneCancelledTaskAdapter(@Nullable List<CardOrder> data) {
        super(R.layout.item_task_cancelled, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardOrder item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, CardOrder item) {
        // This cast expects every entry to be a ZoneFinishedOrder; any other CardOrder throws
        // ClassCastException here.
        ZoneFinishedOrder zoneOrder = (ZoneFinishedOrder) item;

        // The label is made gone on every bind, so this list never shows a label icon.
        helper.setGone(R.id.iv_cancelled_label, false)
                .setText(R.id.tv_cancelled_shop_name, zoneOrder.getSupplierName())
                .setText(R.id.tv_cancelled_shop_address, zoneOrder.getSupplierAddress())
                .setText(R.id.tv_cancelled_order_num, String.valueOf(zoneOrder.getDeliveryId()))
                .setText(R.id.tv_cancelled_receiver_address, zoneOrder.getReceiverAddress());

        // 订单取消原因
        String cancelReason = zoneOrder.getDeliveryExtendInfo().getOrderCancelReason();
        // This reads getDeliveryExtendInfo() without a null check, so it expects that info to be
        // present. An empty reason makes the view gone.
        if (TextUtils.isEmpty(cancelReason)) {
            helper.setGone(R.id.tv_cancelled_cancel_reason, false);
        } else {
            helper.setGone(R.id.tv_cancelled_cancel_reason, true);
            helper.setText(R.id.tv_cancelled_cancel_reason, cancelReason);
        }

    }
}
