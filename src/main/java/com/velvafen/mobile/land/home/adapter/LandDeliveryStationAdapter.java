/*
 * Binds each Supplier to a list row that shows its name, with a check icon visible only for
 * suppliers flagged as selected.
 */
package com.velvafen.mobile.land.home.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;
import com.velvafen.mobile.land.R;

import java.util.List;

public class LandDeliveryStationAdapter extends EasyQuickAdapter<Supplier> {

    /**
     * The caller supplies the row layout, which must contain tv_station_name and iv_selected.
     */
    public LandDeliveryStationAdapter(int layoutResId, List<Supplier> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Supplier data) {
        holder.setText(R.id.tv_station_name, data.getName());
        // Both branches set the icon explicitly because recycled rows keep their previous
        // visibility.
        if (data.isSelected()) {
            holder.setVisible(R.id.iv_selected, true);
        } else {
            holder.setVisible(R.id.iv_selected, false);
        }
    }
}
