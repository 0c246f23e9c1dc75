/*
 * Binds one cargo line of order details, showing the cargo name and a count prefixed with "X ";
 * for example, a cargo number of 3 shows as "X 3".
 */
package com.velvafen.mobile.delivery.order.mytask.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;

import app.page.adapter.ModelAdapter;

public class OrderDetailsCargoHolder extends ModelAdapter.ViewHolder<CargoInfo> {

    @BindView(R.id.order_cargo_item_name)
    public TextView tvCargoName;

    @BindView(R.id.order_cargo_item_number)
    public TextView tvCargoNumber;

    @Override
    public void update(CargoInfo order, ModelAdapter<CargoInfo> modelAdapter) {
        tvCargoName.setText(order.getCargo_name());
        tvCargoNumber.setText("X " + order.getCargo_num());
    }
}
