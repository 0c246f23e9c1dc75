/*
 * Fills each list row from a SiteInfo: the site name and address go into two text views, and a
 * selection marker is visible only while the item reports itself selected.
 */
package com.velvafen.mobile.land.order.operation.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.pojo.SiteInfo;

import java.util.List;

public class ConvertDeliverAdapter extends EasyQuickAdapter<SiteInfo> {

    public ConvertDeliverAdapter(int layoutResId, List<SiteInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, SiteInfo item) {
        // Each BaseViewHolder setter returns the holder, so the three calls chain; the layout id
        // given to the constructor must contain all three view ids.
        holder.setText(R.id.tv_convenience_station_name, item.getSiteName())
                .setText(R.id.tv_convenience_station_addr, item.getSiteAddr())
                .setVisible(R.id.iv_selected, item.isSelected());
    }
}
