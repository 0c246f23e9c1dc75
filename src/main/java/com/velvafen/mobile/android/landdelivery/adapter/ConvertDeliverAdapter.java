/*
 * Binds each SiteInfo row of a caller-chosen layout with its name and address text plus a
 * selection mark.
 */
package com.velvafen.mobile.android.landdelivery.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.land.pojo.SiteInfo;

import java.util.List;

public class ConvertDeliverAdapter extends EasyQuickAdapter<SiteInfo> {
    @Override protected void convert(BaseViewHolder helper, SiteInfo item) {
        convertSiteItem(helper, item);
    }

    public ConvertDeliverAdapter(int layoutResId, @Nullable List<SiteInfo> data) {
        super(layoutResId, data);
    }

    protected void convertSiteItem(BaseViewHolder helper, SiteInfo item) {
        helper.setText(R.id.tv_convenience_station_name, item.getSiteName());
        helper.setText(R.id.tv_convenience_station_addr, item.getSiteAddr());
        // setVisible switches between visible and invisible, so the mark keeps its space when
        // unselected; it is set on every bind because recycled rows keep their previous state.
        helper.setVisible(R.id.iv_selected, item.isSelected());
    }
}
