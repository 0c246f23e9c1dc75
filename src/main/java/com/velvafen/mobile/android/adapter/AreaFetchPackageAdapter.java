/*
 * Binds a list of area records into rows of the item_area_info layout: convert casts each item to
 * AreaInfo and hands it to bindItem, which shows the area name and, when there is one, a task
 * count.
 */
package com.velvafen.mobile.android.adapter;

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.AreaInfo;

import java.util.List;

public class AreaFetchPackageAdapter extends EasyQuickAdapter {

    public AreaFetchPackageAdapter(@Nullable List<AreaInfo> data) {
        super(R.layout.item_area_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (AreaInfo) item);
    }

    protected void bindItem(BaseViewHolder helper, AreaInfo item) {
        helper.setText(R.id.tv_area_name, item.getAreaName());
        // A zero count hides the count view (setGone with false makes it gone). Any other value,
        // negatives included, is shown as its decimal text, so 3 becomes "3".
        if (item.getAreaTaskCount() == 0) {
            helper.setGone(R.id.tv_area_order_count, false);
        } else {
            helper.setGone(R.id.tv_area_order_count, true);
            helper.setText(R.id.tv_area_order_count, item.getAreaTaskCount() + "");
        }
    }
}
