/*
 * Adapter for scanned orders with a single row type and no footer. Each position inflates one
 * order layout in a ScannedOrderItemViewHolder and binds the order at the same index.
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
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.util.List;

public class ScannedListAdapter extends RecyclerView.Adapter {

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

    public ScannedListAdapter(List<MerchantOrderItemInfo> orders) {
        this.orders = orders;
    }

    @NonNull
    public BaseViewHolder<MerchantOrderItemInfo> createOrderViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch_collect_order_info_list, parent, false);
        return new ScannedOrderItemViewHolder(viewItem);
    }

    public void bindOrderViewHolder(@NonNull BaseViewHolder<MerchantOrderItemInfo> viewHolder, int position) {
        // Indexes orders directly. A null list gives a count of 0, so RecyclerView requests no
        // bind then.
        viewHolder.bindData(orders.get(position));
    }

    @Override
    public int getItemCount() {


        // CollectionUtils.isEmpty covers both null and empty lists, so either case shows no rows.
        return CollectionUtils.isEmpty(orders) ? 0 : orders.size();
    }


}
