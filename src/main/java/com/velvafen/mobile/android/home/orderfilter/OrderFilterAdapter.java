/*
 * Shows each OrderFilterGroup as a block with an optional header, an optional footer and a
 * three-column grid of its options. The grid gets a fresh OrderFilterOptionAdapter every time the
 * block is bound. A tap on an option writes its value into the group itself and into the grid
 * adapter, so the choice survives rebinding and is what this adapter later reads. resetSelection
 * returns every group to its default value, and collectSelectedValues turns the groups into a map
 * from property name to the selected value as text.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.content.Context;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

    private Context context;

    public OrderFilterAdapter(Context context, @Nullable List<OrderFilterGroup> data) {
        super(R.layout.item_order_filter, data);
        this.context = context;
    }

    @Override protected void convert(BaseViewHolder helper, OrderFilterGroup item) {
        bindGroup(helper, item);
    }

    protected void bindGroup(final BaseViewHolder helper, final OrderFilterGroup group) {
        // An empty title removes the header from the layout instead of leaving a blank gap; the
        // footer below follows the same rule with the subtitle.
        if (!TextUtils.isEmpty(group.getTitle())) {
            helper.setVisible(R.id.tv_order_filter_header, true)
                    .setText(R.id.tv_order_filter_header, group.getTitle());
        } else {
            helper.setGone(R.id.tv_order_filter_header, false);
        }

        if (!TextUtils.isEmpty(group.getSubTitle())) {
            helper.setVisible(R.id.tv_order_filter_footer, true)
                    .setText(R.id.tv_order_filter_footer, group.getSubTitle());
        } else {
            helper.setGone(R.id.tv_order_filter_footer, false);
        }

        List<OrderFilterOption> optionList = group.getOptions();
        // A group with no options has its grid removed from the layout.
        if (CollectionUtils.isEmpty(optionList)) {
            helper.setGone(R.id.rcv_order_filter_option, false);
        } else {
            helper.setVisible(R.id.rcv_order_filter_option, true);

            RecyclerView rcv = helper.getView(R.id.rcv_order_filter_option);
            // A new layout manager and adapter are set on every bind, so even a recycled row's
            // grid always reflects this group's current selection.
            rcv.setLayoutManager(new GridLayoutManager(context, 3));
            final OrderFilterOptionAdapter optionAdapter = new OrderFilterOptionAdapter(context,
                    group.getSelectedValue(), optionList);
            optionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads from the grid adapter's own data, so the position indexes optionList.
                    OrderFilterOption option = optionAdapter.getData().get(position);
                    int value = option.getValue();
                    // The group is updated first so the selection lives in the data model, then
                    // the grid is redrawn to highlight the tapped option.
                    group.setSelectedValue(value);

                    optionAdapter.setSelectedValue(value);
                }
            });
            rcv.setAdapter(optionAdapter);
        }

    }

    public void resetSelection() {
        // With no groups there is nothing to reset or redraw.
        if (CollectionUtils.isEmpty(getData())) {
            return;
        }

        for (OrderFilterGroup orderFilterGroup : getData()) {
            orderFilterGroup.setSelectedValue(orderFilterGroup.getDefaultValue());
        }
        // One full refresh rebinds every block, which rebuilds each grid with its restored
        // default.
        notifyDataSetChanged();
    }

    public Map<String, String> collectSelectedValues() {
        if (CollectionUtils.isEmpty(getData())) {
            // Returns null, not an empty map, when there are no groups.
            return null;
        }

        // Values are stored as strings; for example, a group whose selected value is 2 contributes
        // "2" under its property name. If two groups share a property name, the later one in the
        // list wins.
        Map<String, String> values = new HashMap<>();
        for (OrderFilterGroup orderFilterGroup : getData()) {
            values.put(orderFilterGroup.getPropertyName(), String.valueOf(orderFilterGroup.getSelectedValue()));
        }
        return values;
    }

}
