package com.velvafen.mobile.land.collect.batch.scanned.adapter;

import android.view.View;

import com.velvafen.mobile.land.collect.batch.adapter.CollectOrderItemViewHolder;

/**
 * A row of the scanned-order list: the collect row (order, sender, labels, packages, delete).
 */
public class ScannedOrderItemViewHolder extends CollectOrderItemViewHolder {

    public ScannedOrderItemViewHolder(View itemViewLayout) {
        super(itemViewLayout);
    }
}
