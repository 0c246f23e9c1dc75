package com.velvafen.mobile.android.activity.offlinemap;

import android.view.View;

import com.velvafen.mobile.android.R;

/**
 * Flips the province's arrow, then lets the page insert or remove its city rows.
 */
class ProvinceExpandClickListener implements View.OnClickListener {
    private final OfflineMapExpandableRvAdapter adapter;
    private final OfflineMapExpandableRvAdapter.MyViewHolder holder;

    ProvinceExpandClickListener(OfflineMapExpandableRvAdapter adapter, OfflineMapExpandableRvAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getLayoutPosition();
        if (adapter.isLastCityInProvince(position)) {
            holder.arrowImage.setImageResource(R.drawable.shrink_list);
        } else {
            holder.arrowImage.setImageResource(R.drawable.expand_list);
        }
        adapter.itemClickListener.onItemClick(holder.itemView, position);
    }
}
