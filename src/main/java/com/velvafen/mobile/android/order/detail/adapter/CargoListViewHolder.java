/*
 * Binds one CargoInfo to a row of item_cargo_list: CargoListViewHolder_ViewBinding fills the
 * @BindView fields, and then update writes the cargo name and its quantity.
 */
package com.velvafen.mobile.android.order.detail.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;

@ItemLayout(R.layout.item_cargo_list)
public class CargoListViewHolder extends HolderAdapter.ItemViewHolder<CargoInfo> {
    @BindView(R.id.cargo_name)
    TextView cargoName;
    @BindView(R.id.cargo_num)
    TextView cargoNum;

    @Override
    public void update(CargoInfo cargoInfo, HolderAdapter<CargoInfo> adapter) {
        cargoName.setText(cargoInfo.getCargo_name());
        // The quantity gets an "x " prefix, so a cargo_num of 3 reads "x 3".
        cargoNum.setText("x " + cargoInfo.getCargo_num());
    }
}
