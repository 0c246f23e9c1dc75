package com.velvafen.mobile.android.activity.offlinemap;

import android.view.View;

import com.amap.api.maps.AMapException;
import com.velvafen.mobile.android.pojo.AMapOfflineProvinceWrapper;
import com.velvafen.mobile.android.R;

/**
 * Downloads the whole province, expanding it first when it is collapsed. A province that is
 * downloaded (4) or downloading (0) is left alone.
 */
class ProvinceDownloadClickListener implements View.OnClickListener {
    private final OfflineMapExpandableRvAdapter adapter;
    private final OfflineMapExpandableRvAdapter.MyViewHolder holder;
    private final AMapOfflineProvinceWrapper province;

    ProvinceDownloadClickListener(OfflineMapExpandableRvAdapter adapter, OfflineMapExpandableRvAdapter.MyViewHolder holder, AMapOfflineProvinceWrapper province) {
        this.adapter = adapter;
        this.holder = holder;
        this.province = province;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getLayoutPosition();
        int state = province.getState();
        if (state == 4 || state == 0) {
            return;
        }
        if (adapter.isLastCityInProvince(position)) {
            holder.arrowImage.setImageResource(R.drawable.shrink_list);
            if (adapter.itemClickListener != null) {
                adapter.itemClickListener.onItemClick(holder.itemView, position);
            }
        }
        try {
            adapter.offlineMapManager.downloadByProvinceName(province.getProvinceName());
        } catch (AMapException e) {
            e.printStackTrace();
            holder.actionView.setText("\u4e0b\u8f7d\u51fa\u73b0\u5f02\u5e38");
        }
    }
}
