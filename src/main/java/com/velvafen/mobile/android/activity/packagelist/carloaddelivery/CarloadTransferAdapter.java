/*
 * Renders transfer rows from a raw base adapter, casting each item in convert. Each row shows the
 * waybill number with an optional send code. Its status text, colour and background follow
 * isTransfer, and only pending rows get the row child-click hook that the activity reacts to. When
 * the data is empty, onDataEmpty swaps in the transfer_find_none message.
 */
package com.velvafen.mobile.android.activity.packagelist.carloaddelivery;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.filter.FilterPackageListAdapter;
import com.velvafen.mobile.android.pojo.CarloadTransferItem;

import java.util.List;

public class CarloadTransferAdapter extends FilterPackageListAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (CarloadTransferItem) item);
    }

    public CarloadTransferAdapter(Context context, @Nullable List<CarloadTransferItem> datas) {
        super(R.layout.item_carload_transfer, context, datas);
    }

    protected void bindItem(BaseViewHolder helper, CarloadTransferItem item) {
        // A waybill "A1" with send code "S9" shows as "A1 (S9)". An empty or null send code shows
        // the number alone.
        if (TextUtils.isEmpty(item.getSendCode())) {
            helper.setText(R.id.tv_item_carload_transfer_no,
                    item.getJd_order_no());
        } else {
            helper.setText(R.id.tv_item_carload_transfer_no,
                    item.getJd_order_no() + " (" + item.getSendCode() + ")");
        }

        if (item.isTransfer()) {
            helper.setText(R.id.tv_item_carload_transfer_status, "入站完成")
                    .setTextColor(R.id.tv_item_carload_transfer_status,
                            ContextCompat.getColor(context, R.color.brand_text_gray))
                    .setBackgroundRes(R.id.ll_item_city_express, R.color.brand_white);
            // Row views are recycled, so a view bound earlier as pending may still carry the click
            // listener that addOnClickListener set. Clearing it keeps transferred rows from
            // reacting to taps.
            helper.getView(R.id.ll_item_city_express).setOnClickListener(null);
        } else {
            helper.setText(R.id.tv_item_carload_transfer_status, "等待入站")
                    .setTextColor(R.id.tv_item_carload_transfer_status,
                            ContextCompat.getColor(context, R.color.brand_danger))
                    .addOnClickListener(R.id.ll_item_city_express)
                    .setBackgroundRes(R.id.ll_item_city_express, R.drawable.selector_feedback);
        }
    }

    @Override
    protected void onDataEmpty() {
        showEmptyMessage(R.string.transfer_find_none);
    }
}
