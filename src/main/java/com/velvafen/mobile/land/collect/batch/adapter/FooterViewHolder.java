/*
 * Holder for a footer view the adapter supplies; bindData casts to MerchantOrderItemInfo, and
 * bindOrderInfo leaves the footer unchanged.
 */
package com.velvafen.mobile.land.collect.batch.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

public class FooterViewHolder extends BaseViewHolder {
    @Override
    public void bindData(Object o) {
        bindOrderInfo((MerchantOrderItemInfo) o);
    }

    public FooterViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindOrderInfo(MerchantOrderItemInfo info) {

    }

}
