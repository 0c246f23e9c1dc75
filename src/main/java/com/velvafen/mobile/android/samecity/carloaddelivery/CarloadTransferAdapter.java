/*
 * Binds carload transfer rows for the filterable list, showing the order number with any send code
 * and a status that depends on whether the package has been transferred. Pending rows can be
 * tapped and report the tap to the activity as a child click, while transferred rows do not.
 */
package com.velvafen.mobile.android.samecity.carloaddelivery;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.CarloadTransferItem;
import com.velvafen.mobile.android.samecity.filter.FilterPackageListAdapter;

import java.util.List;

public class CarloadTransferAdapter extends FilterPackageListAdapter {

    public CarloadTransferAdapter(Context context, @Nullable List<CarloadTransferItem> data) {
        super(R.layout.item_carload_transfer, context, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items are cast to CarloadTransferItem, so the list must hold only that type.
        bindItem(helper, (CarloadTransferItem) item);
    }

    protected void bindItem(final BaseViewHolder helper, final CarloadTransferItem scannedPackage) {

        // Same labelling as the luggage rows: the number alone, or the number followed by the send
        // code in parentheses.
        if (TextUtils.isEmpty(scannedPackage.getSendCode())) {
            helper.setText(R.id.tv_item_carload_transfer_no, scannedPackage.getJd_order_no());
        } else {
            helper.setText(R.id.tv_item_carload_transfer_no, scannedPackage.getJd_order_no() + " (" + scannedPackage.getSendCode() + ")");
        }

        // Transferred rows get the fixed status text in gray on a white background, and the row
        // listener is cleared so a row view reused from a pending item no longer reacts to taps.
        if (scannedPackage.isTransfer()) {
            helper.setText(R.id.tv_item_carload_transfer_status, "入站完成")
                    .setTextColor(R.id.tv_item_carload_transfer_status, ContextCompat.getColor(context, R.color.brand_text_gray))
                    .setBackgroundRes(R.id.ll_item_city_express, R.color.brand_white);
            helper.getView(R.id.ll_item_city_express).setOnClickListener(null);
        } else {
            // Pending rows get the other fixed status text in the danger color, the selector
            // background and a child click on the whole row, which the activity turns into opening
            // ActivityStickFaceOrder.
            helper.setText(R.id.tv_item_carload_transfer_status, "等待入站")
                    .setTextColor(R.id.tv_item_carload_transfer_status, ContextCompat.getColor(context, R.color.brand_danger))
                    .addOnClickListener(R.id.ll_item_city_express)
                    .setBackgroundRes(R.id.ll_item_city_express, R.drawable.selector_feedback);
        }
    }

    @Override
    protected void onDataEmpty() {
        // When the base reports no data, the transfer_find_none message is shown in the empty
        // view.
        showEmptyMessage(R.string.transfer_find_none);
    }
}
