package com.velvafen.mobile.android.activity.offlinemap;

import android.view.View;

/**
 * The "location failed" row: shows that locating runs again and asks the page to locate.
 */
class LocateRetryClickListener implements View.OnClickListener {
    private final OfflineMapExpandableRvAdapter adapter;
    private final OfflineMapExpandableRvAdapter.MyViewHolder holder;

    LocateRetryClickListener(OfflineMapExpandableRvAdapter adapter, OfflineMapExpandableRvAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.actionView.setText("定位中");
        if (adapter.itemRefreshLocateListener != null) {
            adapter.itemRefreshLocateListener.onItemClick(holder.itemView, holder.getLayoutPosition());
        }
    }
}
