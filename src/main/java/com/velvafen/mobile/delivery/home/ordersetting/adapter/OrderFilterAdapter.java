/*
 * Shows a vertical list of OrderFilterGroup rows, each with an optional header, an optional footer
 * and a three-column grid of options backed by a nested OrderFilterOptionAdapter. The selection
 * lives in the groups themselves: tapping an option writes its value into the group's
 * selectedValue and redraws that grid. resetSelection returns every group to its default value.
 * collectSelectedValues reads the groups into a map keyed by property name, so callers read
 * results from the data list and not from views.
 */
package com.velvafen.mobile.delivery.home.ordersetting.adapter;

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
import com.pelbeza.commons.tools.ListUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFilterAdapter extends EasyQuickAdapter {

    private Context context;

    public OrderFilterAdapter(Context context, List<OrderFilterGroup> list) {
        super(R.layout.item_order_filter, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object dataItem) {
        renderGroup(helper, (OrderFilterGroup) dataItem);
    }

    protected void renderGroup(BaseViewHolder helper, final OrderFilterGroup dataItem) {
        // Header and footer each hide when their text is null or empty, and are made visible again
        // otherwise, because rows are recycled.
        if(!TextUtils.isEmpty(dataItem.getTitle())){
            helper.setVisible(R.id.tv_order_filter_header, true)
                .setText(R.id.tv_order_filter_header, dataItem.getTitle());
        }
        else
            helper.setGone(R.id.tv_order_filter_header, false);


        if(!TextUtils.isEmpty(dataItem.getSubTitle())){
            helper.setVisible(R.id.tv_order_filter_footer, true)
                .setText(R.id.tv_order_filter_footer, dataItem.getSubTitle());
        }
        else
            helper.setGone(R.id.tv_order_filter_footer, false);


        List<OrderFilterOption> options = dataItem.getOptions();

        // A group with no options removes the grid from the layout.
        if(ListUtil.isEmpty(options))
            helper.setGone(R.id.rcv_order_filter_option, false);
        else {
            helper.setVisible(R.id.rcv_order_filter_option, true);
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rcv_order_filter_option);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(layoutManager);

            // A new layout manager and nested adapter are built on every bind, seeded from the
            // group's current selectedValue, so a rebind after resetSelection shows the default.
            OrderFilterOptionAdapter optionAdapter = new OrderFilterOptionAdapter(
                    context,
                    dataItem.getSelectedValue(),
                    options);

            optionAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    List<OrderFilterOption> options =
                            ((OrderFilterOptionAdapter) adapter).getData();
                    // Example: tapping position 2 whose value is 5 stores 5 in the group and in
                    // the nested adapter, which then highlights every option with value 5.
                    int selectedValue = options.get(position).getValue();
                    dataItem.setSelectedValue(selectedValue);
                    ((OrderFilterOptionAdapter) adapter).setSelectedValue(selectedValue);
                }
            });

            recyclerView.setAdapter(optionAdapter);
        }
    }

    public void resetSelection( ){
        if(ListUtil.isEmpty(this.getData()))
            return ;
        for(OrderFilterGroup group : (List<OrderFilterGroup>) getData())
            group.setSelectedValue(group.getDefaultValue());

        // Redraws all rows so each nested grid is rebuilt from the reset values.
        notifyDataSetChanged();
    }

    public Map<String, String> collectSelectedValues(){
        // Returns null rather than an empty map when there are no groups. Each group adds one
        // entry, with its selected value as a decimal string. If two groups share a property name,
        // only the later group's value is kept.
        if(ListUtil.isEmpty(this.getData()))
            return null;
        Map<String, String> result = new HashMap<>();

        for(OrderFilterGroup group : (List<OrderFilterGroup>) getData()){
            result.put(
                    group.getPropertyName(),
                    String.valueOf(group.getSelectedValue()));
        }

        return result;
    }

}
