/*
 * Binds transfer entries for a filterable package list. Each row shows the order number, with the
 * send code when present, and an inbound status. Rows still waiting are highlighted and clickable,
 * while completed rows are plain and not clickable. An empty data set shows the nothing-found
 * text.
 */
package com.velvafen.mobile.delivery.samecity.carloaddelivery;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.CarloadTransferItem;
import com.velvafen.mobile.delivery.samecity.filter.FilterPackageListAdapter;

import java.util.List;

public class CarloadTransferAdapter extends FilterPackageListAdapter<CarloadTransferItem, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, CarloadTransferItem item) {
        bindItem(helper, item);
    }

    public CarloadTransferAdapter(Context context, List<CarloadTransferItem> list) {
        super(R.layout.item_carload_transfer, context, list);
    }

    protected void bindItem(BaseViewHolder helper, CarloadTransferItem item) {
        // The label follows the same rule as the luggage list: the order number alone, or followed
        // by the send code in parentheses.
        if (TextUtils.isEmpty(item.getSendCode())) {
            helper.setText(R.id.tv_item_carload_transfer_no, item.getJd_order_no());
        } else {
            helper.setText(R.id.tv_item_carload_transfer_no, item.getJd_order_no() + " (" +
                                                             item.getSendCode() + ")");
        }
        // Completed rows get gray status text and a white background, and the row's click listener
        // is cleared. Because row views are reused, this undoes a listener or selector left over
        // from an earlier waiting entry.
        if (item.isTransfer()) {
            helper.setText(R.id.tv_item_carload_transfer_status, "入站完成")
                    .setTextColor(R.id.tv_item_carload_transfer_status,
                            ContextCompat.getColor(context, R.color.brand_text_gray))
                    .setBackgroundRes(R.id.ll_item_city_express, R.color.brand_white);
            helper.getView(R.id.ll_item_city_express).setOnClickListener(null);
        } else {
            // Waiting rows get danger-colored status text and the feedback selector background,
            // and they forward row clicks to the adapter's child-click listener.
            helper.setText(R.id.tv_item_carload_transfer_status, "等待入站")
                    .setTextColor(R.id.tv_item_carload_transfer_status,
                            ContextCompat.getColor(context, R.color.brand_danger))
                    .addOnClickListener(R.id.ll_item_city_express)
                    .setBackgroundRes(R.id.ll_item_city_express, R.drawable.selector_feedback);
        }
    }

    @Override
    protected void onDataEmpty() {
        showEmptyText(R.string.transfer_find_none);
    }

}
