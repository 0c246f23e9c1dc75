/*
 * Adapter over a raw list using the item_bluetooth_device row. convert puts each item's toString()
 * into tv_bluetooth_name, and the two-argument onBindViewHolder is overridden with an empty body.
 */
package com.velvafen.mobile.delivery.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;

import java.util.List;

public class SimpleListAdapter extends EasyQuickAdapter {
    public SimpleListAdapter(List data) {
        super(R.layout.item_bluetooth_device, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        helper.setText(R.id.tv_bluetooth_name, item.toString());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    }
}
