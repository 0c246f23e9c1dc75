package com.velvafen.mobile.android.activity.abnormalreport;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.ItemPicInfo;

/**
 * Taps inside the photo grid: the delete button removes a photo, the tile itself opens the camera
 * sheet or the gallery.
 */
class ArrearsReasonView implements BaseQuickAdapter.OnItemChildClickListener {
    private final ActivityAbnormalReport activity;

    ArrearsReasonView(ActivityAbnormalReport activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ItemPicInfo item = (ItemPicInfo) adapter.getItem(position);
        if (item == null) {
            return;
        }
        if (view.getId() == R.id.iv_delete) {
            activity.onHandleDeletePhotoEvent(position, item);
        } else if (view.getId() == R.id.goods_fl) {
            activity.onHandleItemEvent(position, item);
        }
    }
}
