/*
 * Lists filter groups, each with an optional title, an optional subtitle and a nested three-column
 * grid of options. The chosen option of each group is stored in the group object itself. A click
 * in a nested grid writes the value to the group and redraws the grid. resetSelection restores
 * each group's default, and collectSelectedValues reads the values back as a map from property
 * name to value text.
 */
package com.velvafen.mobile.android.home.ordersetting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

    @Override
    protected void convert(BaseViewHolder helper, OrderFilterGroup item) {
        bindGroup(helper, item);
    }

    protected void bindGroup(BaseViewHolder helper, final OrderFilterGroup group) {
        //标题
        if (!TextUtils.isEmpty(group.getTitle())) {
            helper.setVisible(R.id.tv_order_filter_header, true)
                  .setText(R.id.tv_order_filter_header, group.getTitle());
        } else {
            // setGone with false removes the header from the layout instead of leaving blank
            // space, so a group without a title starts directly with its subtitle or options.
            helper.setGone(R.id.tv_order_filter_header, false);
        }

        //副标题
        if (!TextUtils.isEmpty(group.getSubTitle())) {
            helper.setVisible(R.id.tv_order_filter_footer, true)
                  .setText(R.id.tv_order_filter_footer, group.getSubTitle());
        } else {
            helper.setGone(R.id.tv_order_filter_footer, false);
        }

        //选项
        final List<OrderFilterOption> options = group.getOptions();
        if (CollectionUtils.isEmpty(options)) {
            helper.setGone(R.id.rcv_order_filter_option, false);
        } else {
            helper.setVisible(R.id.rcv_order_filter_option, true);
            RecyclerView rcvOrderFilterOption = helper.getView(R.id.rcv_order_filter_option);
            // A new layout manager and option adapter are built on every bind, because the view
            // may be recycled from another group. The grid starts from the group's stored selected
            // value.
            rcvOrderFilterOption.setLayoutManager(new GridLayoutManager(context, 3));
            final OrderFilterOptionAdapter optionAdapter =
                    new OrderFilterOptionAdapter(context, group.getSelectedValue(), options);
            optionAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The value is written to the group first, so it survives a rebind and is read
                    // by collectSelectedValues. It is then written to the option adapter so the
                    // grid redraws.
                    int newSelectedValue = optionAdapter.getData().get(position).getValue();
                    group.setSelectedValue(newSelectedValue);
                    optionAdapter.setSelectedValue(newSelectedValue);
                }
            });
            rcvOrderFilterOption.setAdapter(optionAdapter);
        }
    }

    public void resetSelection() {
        if (CollectionUtils.isEmpty(getData())) {
            return;
        }
        for (OrderFilterGroup group : getData()) {
            group.setSelectedValue(group.getDefaultValue());
        }
        // Redrawing rebinds every group, which rebuilds each nested grid from the restored value.
        notifyDataSetChanged();
    }

    /**
     * Returns null, not an empty map, when there are no groups. Each group adds one entry, and a
     * repeated property name keeps the last group's value. For a group with property name p and
     * selected value 2, the entry is p mapped to "2".
     */
    public Map<String, String> collectSelectedValues() {
        if (CollectionUtils.isEmpty(getData())) {
            return null;
        }
        Map<String, String> selectedValues = new HashMap<>();
        for (OrderFilterGroup group : getData()) {
            selectedValues.put(group.getPropertyName(), String.valueOf(group.getSelectedValue()));
        }
        return selectedValues;
    }
}
