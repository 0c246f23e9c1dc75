/*
 * Binds cancelled-order rows from item_task_cancelled, casting each OrderEntity to Order to fill
 * shop name and address, order id, receiver address, an optional cancel reason and an optional
 * label icon.
 */
package com.velvafen.mobile.android.landdelivery.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.adapter.OrderEntity;
import com.velvafen.mobile.android.pojo.v2.Order;

import java.util.List;

public class LandDeliveryCancelledAdapter extends EasyQuickAdapter<OrderEntity, BaseViewHolder> {

    @Override protected void convert(BaseViewHolder helper, OrderEntity item) {
        convertCancelledItem(helper, item);
    }

    public LandDeliveryCancelledAdapter(@Nullable List<OrderEntity> data) {
        super(R.layout.item_task_cancelled, data);
    }

    protected void convertCancelledItem(BaseViewHolder helper, OrderEntity orderEntity) {
        // Every item must be an Order; any other OrderEntity fails this cast.
        Order order = (Order) orderEntity;
        // A null or empty receiver address becomes an empty string.
        helper.setText(R.id.tv_cancelled_shop_name, order.getSupplier_name())
                .setText(R.id.tv_cancelled_shop_address, order.getSupplier_address())
                .setText(R.id.tv_cancelled_order_num, String.valueOf(order.getId()))
                .setText(R.id.tv_cancelled_receiver_address,
                        TextUtils.isEmpty(order.getReceiver_address()) ? "" : order.getReceiver_address());
        if (!TextUtils.isEmpty(order.getOrder_cancel_reason())) {
            // Here setGone(id, true) shows the view and false hides it, so the reason is visible
            // only when it is non-empty.
            helper.setGone(R.id.tv_cancelled_cancel_reason, true);
            helper.setText(R.id.tv_cancelled_cancel_reason, order.getOrder_cancel_reason());
        } else {
            helper.setGone(R.id.tv_cancelled_cancel_reason, false);
        }

        // Label icon depends on the order's unique label type
        switch (order.getUnique_label_type()) {
            // Types 4, 5 and 7 each set a drawable and show the view; any other value hides it,
            // which also clears an icon left by a recycled row.
            case 4:
                helper.setImageResource(R.id.iv_cancelled_label,R.drawable.icon_carload);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            case 5:
                helper.setImageResource(R.id.iv_cancelled_label,R.drawable.icon_special);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            case 7:
                helper.setImageResource(R.id.iv_cancelled_label,R.drawable.icon_unique);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            default:
                helper.setGone(R.id.iv_cancelled_label, false);
        }
    }
}
