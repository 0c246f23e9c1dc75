/*
 * Adapter for a list of orders with an optional footer row placed last. Type 0 rows inflate an
 * order layout and bind one order each. The single type 1 row wraps the supplied footer view and
 * is never bound. Example: three orders plus a footer give a count of 4, where positions 0 to 2
 * are orders and 3 is the footer.
 */
package com.velvafen.mobile.land.collect.batch.batchcollect.adapter;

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

public class BatchCollectListAdapter extends RecyclerView.Adapter {

    private View footerView;
    private List<MerchantOrderItemInfo> orders;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast; createOrderViewHolder returns only BaseViewHolder subclasses.
        bindOrderViewHolder((BaseViewHolder<MerchantOrderItemInfo>) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }

    public BatchCollectListAdapter(List<MerchantOrderItemInfo> orders) {
        this.orders = orders;
    }

    @NonNull
    public BaseViewHolder<MerchantOrderItemInfo> createOrderViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch_collect_order_info_with_select_icon, parent, false);
            return new BatchCollectOrderItemViewHolder(viewItem);
        } else {
            // Wraps the same footerView instance each time, without inflating anything.
            return new FooterViewHolder(footerView);
        }
    }

    public void bindOrderViewHolder(@NonNull BaseViewHolder<MerchantOrderItemInfo> viewHolder, int position) {
        // Only order rows are bound, because the footer position has no entry in orders.
        if (getItemViewType(position) == 0) {
            viewHolder.bindData(orders.get(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (footerView != null && position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }


    @Override
    public int getItemCount() {

        // An empty or null list counts as 0, so with a footer the count is 1.
        int count = CollectionUtils.isEmpty(orders) ? 0 : orders.size();

        return footerView != null ? count + 1 : count;
    }

    /**
     * Changes the count and types from the next query, and sends no change notification.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }
}
