/*
 * Binds each Supplier row of a caller-chosen layout with its name and a selection mark.
 */
package com.velvafen.mobile.android.landdelivery.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;

import java.util.List;

public class LandDeliveryStationAdapter extends EasyQuickAdapter<Supplier> {
    @Override
    protected void convert(BaseViewHolder helper, Supplier item) {
        convertStation(helper, item);
    }

    public LandDeliveryStationAdapter(int layoutResId, @Nullable List<Supplier> data) {
        super(layoutResId, data);
    }

    protected void convertStation(BaseViewHolder helper, Supplier item) {
        helper.setText(R.id.tv_station_name, item.getName());
        // The mark is set visible or invisible on every bind, so it keeps its space when
        // unselected and a recycled row never keeps a stale mark.
        if (item.isSelected()) {
            helper.setVisible(R.id.iv_selected,true);
        } else {
            helper.setVisible(R.id.iv_selected,false);
        }
    }
}
