/*
 * Fills one cargo row. The companion binding class binds the two fields to views from the item
 * layout, and update writes the cargo name and its count into them, shown as "x " followed by the
 * number.
 */
package com.velvafen.mobile.delivery.order.detail.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;

import app.page.adapter.ModelAdapter;
import app.marker.TrackedAction;

@TrackedAction
public class CargoListViewHolder extends ModelAdapter.ViewHolder<CargoInfo> {
    @BindView(R.id.cargo_name)
    public TextView cargoName;
    @BindView(R.id.cargo_num)
    public TextView cargoNum;

    @Override
    public void update(CargoInfo model, ModelAdapter<CargoInfo> adapter) {
        cargoName.setText(model.getCargo_name());
        cargoNum.setText("x " + model.getCargo_num());
    }
}
