/*
 * Binds cancelled orders into item_task_cancelled rows. convert casts each entry to OrderListItem,
 * and bindItem narrows it to Order. bindItem then fills in the shop name and address, the order
 * id, the receiver address, an optional cancel reason and an optional label icon.
 */
package com.velvafen.mobile.android.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.v2.Order;

import java.util.List;

public class LandDeliveryCancelledAdapter extends EasyQuickAdapter {
    public LandDeliveryCancelledAdapter(@Nullable List<OrderListItem> data) {
        super(R.layout.item_task_cancelled, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (OrderListItem) item);
    }

    protected void bindItem(BaseViewHolder helper, OrderListItem item) {
        // This cast expects every entry to be an Order; any other OrderListItem throws
        // ClassCastException here.
        Order order = (Order) item;
        // A null or empty receiver address is replaced with a fixed placeholder text rather than
        // left blank.
        helper.setText(R.id.tv_cancelled_shop_name, order.getSupplier_name())
                .setText(R.id.tv_cancelled_shop_address, order.getSupplier_address())
                .setText(R.id.tv_cancelled_order_num, String.valueOf(order.getId()))
                .setText(R.id.tv_cancelled_receiver_address, TextUtils.isEmpty(order.getReceiver_address()) ?
                        "距发货地3公里内，由商家指定" : order.getReceiver_address());

        // Both branches set visibility, so a recycled row never keeps the previous order's reason.
        // An empty reason makes the view gone.
        if (TextUtils.isEmpty(order.getOrder_cancel_reason())) {
            helper.setGone(R.id.tv_cancelled_cancel_reason, false);
        } else {
            helper.setGone(R.id.tv_cancelled_cancel_reason, true);
            helper.setText(R.id.tv_cancelled_cancel_reason, order.getOrder_cancel_reason());
        }

        // Only label types 4, 7 and 5 show an icon, each with its own drawable and the view made
        // visible. Any other value hides the label view.
        switch (order.getUnique_label_type()) {
            case 4:
                helper.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_carload);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            case 7:
                helper.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_unique);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            case 5:
                helper.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_special);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;

            default:
                helper.setGone(R.id.iv_cancelled_label, false);
                break;
        }
    }
}
