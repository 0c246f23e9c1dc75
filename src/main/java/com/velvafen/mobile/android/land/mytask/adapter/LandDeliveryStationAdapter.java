/*
 * Binds Supplier stations to rows showing the name and a selected mark. The caller picks the row
 * layout through the constructor.
 */
package com.velvafen.mobile.android.land.mytask.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;

import java.util.List;

public class LandDeliveryStationAdapter extends EasyQuickAdapter {

    public LandDeliveryStationAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSupplier(helper, (Supplier) item);
    }

    protected void bindSupplier(BaseViewHolder helper, Supplier supplier) {

        helper.setText(R.id.tv_station_name, supplier.getName());

        // Both branches set the mark explicitly because rows are reused. Without this, an
        // unselected supplier could keep a previous row's mark.
        if (supplier.isSelected()) {
            helper.setVisible(R.id.iv_selected, true);
        } else {
            helper.setVisible(R.id.iv_selected, false);
        }
    }
}
