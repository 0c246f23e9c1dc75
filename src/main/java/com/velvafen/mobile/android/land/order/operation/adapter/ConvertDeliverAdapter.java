/*
 * Renders a list of sites, showing each row's name and address and a marker when the site is
 * selected. convert casts every item to SiteInfo, so the data list must hold only SiteInfo
 * objects.
 */
package com.velvafen.mobile.android.land.order.operation.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.land.pojo.SiteInfo;

import java.util.List;

public class ConvertDeliverAdapter extends EasyQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSiteInfo(helper, (SiteInfo) item);
    }

    public ConvertDeliverAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /**
     * Each row's selection marker follows item.isSelected().
     */
    protected void bindSiteInfo(BaseViewHolder helper, SiteInfo item) {
        helper.setText(R.id.tv_convenience_station_name, item.getSiteName());
        helper.setText(R.id.tv_convenience_station_addr, item.getSiteAddr());
        helper.setVisible(R.id.iv_selected, item.isSelected());
    }
}
