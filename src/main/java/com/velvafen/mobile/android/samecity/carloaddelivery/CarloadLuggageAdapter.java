/*
 * Binds carload luggage rows, each showing the order number with any send code, a warning for
 * invalid rows, an optional remark and a delete button whose clicks reach the activity as child
 * clicks.
 */
package com.velvafen.mobile.android.samecity.carloaddelivery;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListAdapter;
import com.velvafen.mobile.android.pojo.CarloadLuggageItem;

import java.util.List;

public class CarloadLuggageAdapter extends BasePackageListAdapter {

    public CarloadLuggageAdapter(Context context, @Nullable List<CarloadLuggageItem> data) {
        super(R.layout.item_carload_luggage, context, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items are cast to CarloadLuggageItem, so the list must hold only that type.
        bindItem(helper, (CarloadLuggageItem) item);
    }

    protected void bindItem(final BaseViewHolder helper, final CarloadLuggageItem scannedPackage) {

        // With a send code the text is the number followed by the code in parentheses, e.g. A1 and
        // X9 give "A1 (X9)"; without one it is just the number.
        if (TextUtils.isEmpty(scannedPackage.getSend_code())) {
            helper.setText(R.id.tv_item_carload_luggage_no, scannedPackage.getJd_order_no());
        } else {
            helper.setText(R.id.tv_item_carload_luggage_no, scannedPackage.getJd_order_no() + " (" + scannedPackage.getSend_code() + ")");
        }

        // The warning text is set and shown only for unavailable rows, the remark view shows only
        // when the remark is non-empty, and the operator button is registered for child clicks.
        helper.setText(R.id.tv_item_carload_luggage_error, scannedPackage.isAvailable() ?
                "" : context.getString(R.string.invalid_please_delete))
                .setGone(R.id.tv_item_carload_luggage_error, !scannedPackage.isAvailable())
                .setText(R.id.tv_item_carload_luggage_remark, scannedPackage.getRemark())
                .setGone(R.id.tv_item_carload_luggage_remark, !TextUtils.isEmpty(scannedPackage.getRemark()))
                .addOnClickListener(R.id.tv_item_carload_luggage_operator);
    }

    @Override
    protected void initEmptyView() {
        super.initEmptyView();
        // After the base builds emptyView, its tv_empty text is set to the no-package message.
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_package);
    }
}
