/*
 * Renders luggage rows from a raw base adapter, so convert receives Object and casts it. Each row
 * shows the waybill number with an optional send code, an invalid notice for unavailable waybills,
 * an optional remark, and a child-click hook on the operator button, which the activity handles.
 */
package com.velvafen.mobile.android.activity.packagelist.carloaddelivery;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.android.pojo.CarloadLuggageItem;

import java.util.List;

public class CarloadLuggageAdapter extends BasePackageListAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (CarloadLuggageItem) item);
    }

    public CarloadLuggageAdapter(Context context, @Nullable List<CarloadLuggageItem> datas) {
        super(R.layout.item_carload_luggage, context, datas);
    }

    protected void bindItem(BaseViewHolder helper, CarloadLuggageItem item) {
        // A waybill "A1" with send code "S9" shows as "A1 (S9)". A null or empty send code shows
        // the number alone.
        if (TextUtils.isEmpty(item.getSend_code())) {
            helper.setText(R.id.tv_item_carload_luggage_no, item.getJd_order_no());
        } else {
            helper.setText(R.id.tv_item_carload_luggage_no, item.getJd_order_no() + " (" + item.getSend_code() + ")");
        }
        // setGone shows the view when its flag is true, so the error shows only for unavailable
        // items and the remark only when it is non-empty.
        helper.setText(R.id.tv_item_carload_luggage_error,
                item.isAvailable() ? "" : context.getString(R.string.invalid_please_delete))
                .setGone(R.id.tv_item_carload_luggage_error, !item.isAvailable())
                .setText(R.id.tv_item_carload_luggage_remark, item.getRemark())
                .setGone(R.id.tv_item_carload_luggage_remark, !TextUtils.isEmpty(item.getRemark()))
                .addOnClickListener(R.id.tv_item_carload_luggage_operator);
    }

    @Override
    protected void initEmptyView() {
        super.initEmptyView();
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(R.string.no_package);
    }
}
