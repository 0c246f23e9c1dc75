/*
 * Displays order filter groups, each with an optional header, an optional footer and a
 * three-column grid of options, and turns the groups' current selections into a map. Each bound
 * row builds its own OrderFilterOptionAdapter seeded with the group's selected value. Option
 * clicks go to OrderFilterOptionClick, which gets this adapter, the nested one and the group.
 * resetToDefault and getSelectedValues both work on the group objects in the adapter data.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.content.Context;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.OrderFilterGroup;
import com.velvafen.mobile.delivery.pojo.OrderFilterOption;
import app.util3.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFilterAdapter extends EasyQuickAdapter<OrderFilterGroup> {

    /**
     * Kept from construction for the nested grid's layout manager and option adapter.
     */
    private Context context;

    public OrderFilterAdapter(Context context, @Nullable List<OrderFilterGroup> data) {
        super(R.layout.item_order_filter, data);

        this.context = context;
    }

    @Override protected void convert(BaseViewHolder helper, OrderFilterGroup group) {
        if (!TextUtils.isEmpty(group.getTitle())) {
            helper.setVisible(R.id.tv_order_filter_header, true)
                    .setText(R.id.tv_order_filter_header, group.getTitle());
        } else {
            // setGone with false hides the header and removes its space from the layout, so rows
            // without a title do not leave a blank gap.
            helper.setGone(R.id.tv_order_filter_header, false);
        }

        if (!TextUtils.isEmpty(group.getSubTitle())) {
            helper.setVisible(R.id.tv_order_filter_footer, true)
                    .setText(R.id.tv_order_filter_footer, group.getSubTitle());
        } else {
            helper.setGone(R.id.tv_order_filter_footer, false);
        }

        List<OrderFilterOption> options = group.getOptions();
        if (CollectionUtils.isEmpty(options)) {
            helper.setGone(R.id.rcv_order_filter_option, false);
        } else {
            helper.setVisible(R.id.rcv_order_filter_option, true);
            // A new layout manager and option adapter are made on every bind, so a recycled row
            // shows only this group's options and selection.
            RecyclerView rcvOptions =
                    (RecyclerView)helper.getView(R.id.rcv_order_filter_option);
            rcvOptions.setLayoutManager(new GridLayoutManager(context, 3));
            OrderFilterOptionAdapter adapter =
                    new OrderFilterOptionAdapter(context, group.getSelectedValue(), options);
            adapter.setOnItemClickListener(new OrderFilterOptionClick(this,adapter,group));
            rcvOptions.setAdapter(adapter);
        }
    }

    public void resetToDefault() {
        if (CollectionUtils.isEmpty(getData())) {
            return;
        }

        for (OrderFilterGroup group : getData()) {
            // Each group's selection is set back to its default, and all rows are rebound so the
            // option grids show it.
            group.setSelectedValue(group.getDefaultValue());
        }

        notifyDataSetChanged();
    }

    /**
     * Returns null, not an empty map, when there are no groups. Keys are property names, so if two
     * groups share a name the later group's value wins. Values are turned into text with
     * String.valueOf.
     */
    public Map<String, String> getSelectedValues() {
        Map<String, String> map = null;
        if (!CollectionUtils.isEmpty(getData())) {
            map = new HashMap<>();
            for (OrderFilterGroup group : getData()) {
                map.put(group.getPropertyName(), String.valueOf(group.getSelectedValue()));
            }
        }
        return map;
    }
}
