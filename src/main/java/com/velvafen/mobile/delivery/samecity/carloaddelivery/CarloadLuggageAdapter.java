/*
 * Draws each luggage entry: its order number, an error note for unavailable entries, an optional
 * remark, and a delete control whose clicks go to the screen's child-click handler. The empty view
 * shows the no-package text.
 */
package com.velvafen.mobile.delivery.samecity.carloaddelivery;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.CarloadLuggageItem;
import com.velvafen.mobile.delivery.samecity.base.BasePackageListAdapter;

import java.util.List;

public class CarloadLuggageAdapter extends BasePackageListAdapter<CarloadLuggageItem, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, CarloadLuggageItem item) {
        bindItem(holder, item);
    }

    public CarloadLuggageAdapter(Context context, List<CarloadLuggageItem> packageList) {
        super(R.layout.item_carload_luggage, context, packageList);
    }

    protected void bindItem(BaseViewHolder holder, CarloadLuggageItem item) {
        // With a send code, the label shows the order number followed by the code in parentheses;
        // for example, A1 and S9 give "A1 (S9)". Without a code it shows only the order number.
        if (TextUtils.isEmpty(item.getSend_code())) {
            holder.setText(R.id.tv_item_carload_luggage_no, item.getJd_order_no());
        } else {
            holder.setText(R.id.tv_item_carload_luggage_no, item.getJd_order_no() + " (" +
                                                            item.getSend_code() + ")");
        }
        // BaseViewHolder.setGone shows the view when its flag is true, so the error note appears
        // only for unavailable entries and the remark only when it is not empty.
        holder.setText(R.id.tv_item_carload_luggage_error, item.isAvailable() ? "" : context.getString(R.string.invalid_please_delete))
                .setGone(R.id.tv_item_carload_luggage_error, !item.isAvailable())
                .setText(R.id.tv_item_carload_luggage_remark, item.getRemark())
                .setGone(R.id.tv_item_carload_luggage_remark, !TextUtils.isEmpty(item.getRemark()))
                .addOnClickListener(R.id.tv_item_carload_luggage_operator);
    }

    @Override
    protected void initEmptyView() {
        // The base empty view is set up first, and then its text is replaced.
        super.initEmptyView();
                TextView v = (TextView) emptyView.findViewById(R.id.tv_empty);
                v.setText(R.string.no_package);
    }

}
