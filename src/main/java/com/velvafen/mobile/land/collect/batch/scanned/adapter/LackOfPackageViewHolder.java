package com.velvafen.mobile.land.collect.batch.scanned.adapter;

import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import land.order.item.holder.BaseViewHolder2;

/**
 * A row of the lack-of-package list: the order number and why its package is missing.
 */
public class LackOfPackageViewHolder extends BaseViewHolder2<MerchantOrderItemInfo> {
    public final TextView mOrderId;
    public final TextView mLackReason;

    public LackOfPackageViewHolder(View itemViewLayout) {
        super(itemViewLayout);
        mOrderId = itemViewLayout.findViewById(R.id.order_id);
        mLackReason = itemViewLayout.findViewById(R.id.order_state_abnormal);
    }

    @Override
    public void bindData(MerchantOrderItemInfo orderInfo) {
        mOrderId.setText(orderInfo.getOrderNo());
        mLackReason.setText(orderInfo.getAbnormalMessage());
    }
}
