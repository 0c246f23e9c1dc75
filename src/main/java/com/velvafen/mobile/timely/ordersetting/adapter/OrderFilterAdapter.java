/*
 * Shows each filter group as a row with optional header and footer text and a three-column grid of
 * options, each grid backed by its own OrderFilterOptionAdapter. A tap on an option writes the
 * chosen value into the group object and into the grid adapter. The group list is therefore the
 * one record that getFilterParams reads and resetToDefaults rewrites, and each rebind builds a
 * fresh grid from the group's current selectedValue.
 */
package com.velvafen.mobile.timely.ordersetting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.OrderFilterGroup;
import com.velvafen.mobile.delivery.pojo.OrderFilterOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util3.CollectionUtils;

public class OrderFilterAdapter extends EasyQuickAdapter<OrderFilterGroup> {
    public Context context;

    public OrderFilterAdapter(Context context, List<OrderFilterGroup> data) {
        super(R.layout.item_order_filter, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, final OrderFilterGroup item) {
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setVisible(R.id.tv_order_filter_header, true)
                .setText(R.id.tv_order_filter_header, item.getTitle());
        } else {
            // setGone with false makes the header GONE, so an untitled group takes no space; the
            // footer below follows the same rule.
            helper.setGone(R.id.tv_order_filter_header, false);
        }

        if (!TextUtils.isEmpty(item.getSubTitle())) {
            helper.setVisible(R.id.tv_order_filter_footer, true)
                .setText(R.id.tv_order_filter_footer, item.getSubTitle());
        } else {
            helper.setGone(R.id.tv_order_filter_footer, false);
        }

        List<OrderFilterOption> options = item.getOptions();
        if (CollectionUtils.isEmpty(options)) {
            helper.setGone(R.id.rcv_order_filter_option, false);
        } else {
            helper.setVisible(R.id.rcv_order_filter_option, true);
            RecyclerView rcvOptions = helper.getView(R.id.rcv_order_filter_option);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            rcvOptions.setLayoutManager(layoutManager);
            // A new grid adapter is made on every bind and seeded with the group's saved value, so
            // a recycled row never keeps another group's grid.
            final OrderFilterOptionAdapter optionAdapter = new OrderFilterOptionAdapter(context, item.getSelectedValue(), options);
            optionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    OrderFilterOption option = optionAdapter.getData().get(position);
                    int selectedValue = option.getValue();
                    // The group is updated first because it outlives this grid adapter, which is
                    // replaced on the next bind.
                    item.setSelectedValue(selectedValue);
                    optionAdapter.setSelectedValue(selectedValue);
                }
            });
            rcvOptions.setAdapter(optionAdapter);
        }
    }

    public Map<String, String> getFilterParams() {
        // Stays null when there are no groups, so callers receive null rather than an empty map.
        Map<String, String> params = null;
        if (!CollectionUtils.isEmpty(getData())) {
            params = new HashMap<>();
            for (OrderFilterGroup group : getData()) {
                // Keys are property names, so two groups sharing a name keep only the later value;
                // for example property sort with selected value 2 becomes sort mapped to "2".
                params.put(group.getPropertyName(), String.valueOf(group.getSelectedValue()));
            }

        }
        return params;
    }

    public void resetToDefaults() {
        if (!CollectionUtils.isEmpty(getData())) {
            for (OrderFilterGroup group : getData()) {
                group.setSelectedValue(group.getDefaultValue());
            }
            // Notifying rebinds every row, which rebuilds each grid from the reset values; with no
            // groups nothing is notified.
            notifyDataSetChanged();
        }
    }
}
