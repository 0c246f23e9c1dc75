/*
 * Adapter listing orders that lack packages, with an optional footer as the final row. Order rows
 * inflate their own layout and are bound by index. The footer row reuses the given view and gets
 * no data. With two orders and a footer, getItemCount is 3 and position 2 returns type 1.
 */
package com.velvafen.mobile.land.collect.batch.scanned.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.CollectionUtils;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.collect.batch.adapter.BaseViewHolder;
import com.velvafen.mobile.land.collect.batch.adapter.FooterViewHolder;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.util.List;

public class LackOfPackageAdapter extends RecyclerView.Adapter {

    private View footerView;
    private List<MerchantOrderItemInfo> orders;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindOrderViewHolder((BaseViewHolder<MerchantOrderItemInfo>) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }

    public LackOfPackageAdapter(List<MerchantOrderItemInfo> orders) {
        this.orders = orders;
    }

    @NonNull
    public BaseViewHolder<MerchantOrderItemInfo> createOrderViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lack_of_package_info_list, parent, false);
            // Type 0 rows get their own inflated view per holder.
            return new LackOfPackageViewHolder(viewItem);
        } else {
            // Any type other than 0 reuses the one footer view supplied through setFooterView.
            return new FooterViewHolder(footerView);
        }
    }

    public void bindOrderViewHolder(@NonNull BaseViewHolder<MerchantOrderItemInfo> viewHolder, int position) {
        // A null list skips binding entirely. getItemCount also treats null as empty, so only the
        // footer could be shown then.
        if (orders != null){
            if (getItemViewType(position) == 0) {
                viewHolder.bindData(orders.get(position));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position, so order indices keep matching positions.
        if (footerView != null && position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }


    @Override
    public int getItemCount() {

        int count = CollectionUtils.isEmpty(orders) ? 0 : orders.size();

        return footerView != null ? count + 1 : count;
    }

    /**
     * Sends no change notification; the footer row appears or vanishes on the next count query.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }
}
