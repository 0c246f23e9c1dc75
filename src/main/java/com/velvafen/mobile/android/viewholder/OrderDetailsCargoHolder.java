/*
 * Fills a cargo row with the cargo's name and its count after an "X " prefix.
 */
package com.velvafen.mobile.android.viewholder;

import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;

@ItemLayout(R.layout.new_order_detail_cargo_item) public class OrderDetailsCargoHolder
        extends HolderAdapter.ItemViewHolder<CargoInfo> {
    @BindView(R.id.order_cargo_item_name) TextView tvCargoName;
    @BindView(R.id.order_cargo_item_number) TextView tvCargoNumber;

    @Override public void update(CargoInfo data, HolderAdapter<CargoInfo> holderAdapter) {
        tvCargoName.setText(data.getCargo_name());
        // A count of 3 displays as "X 3" through plain string concatenation.
        tvCargoNumber.setText("X " + data.getCargo_num());
    }
}
