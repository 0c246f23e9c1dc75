/*
 * Shows one cargo line of an order detail, putting the cargo name and an "X"-prefixed quantity
 * into the new_order_detail_cargo_item layout.
 */
package com.velvafen.mobile.android.order.mytask.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;

@ItemLayout(R.layout.new_order_detail_cargo_item)
public class OrderDetailsCargoHolder extends HolderAdapter.ItemViewHolder<CargoInfo> {


    @BindView(R.id.order_cargo_item_name)
    TextView tvCargoName;
    @BindView(R.id.order_cargo_item_number)
    TextView tvCargoNumber;

    @Override
    public void update(CargoInfo info, HolderAdapter<CargoInfo> adapter) {
        tvCargoName.setText(info.getCargo_name());
        // A cargo_num of 3 is shown as "X 3".
        tvCargoNumber.setText("X " + info.getCargo_num());
    }
}
