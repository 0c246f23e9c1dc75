/*
 * Binds cancelled orders to rows showing supplier name and address, order id, receiver address, an
 * optional cancel reason and a label badge. convert casts each item to OrderItem, and
 * bindCancelledOrder casts it again to Order. The list must therefore hold Order objects, or a
 * ClassCastException is thrown.
 */
package com.velvafen.mobile.android.land.mytask.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.order.operation.model.OrderItem;
import com.velvafen.mobile.android.pojo.v2.Order;

import java.util.List;

public class LandDeliveryCancelledAdapter extends EasyQuickAdapter {


    public LandDeliveryCancelledAdapter(@Nullable List data) {
        super(R.layout.item_task_cancelled, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCancelledOrder(helper, (OrderItem) item);
    }

    protected void bindCancelledOrder(BaseViewHolder helper, OrderItem orderItem) {
        Order order = (Order) orderItem;

        // String.valueOf turns the numeric id into text. A null or empty receiver address is
        // written as "", so the row shows a blank.
        helper.setText(R.id.tv_cancelled_shop_name, order.getSupplier_name())
                .setText(R.id.tv_cancelled_shop_address, order.getSupplier_address())
                .setText(R.id.tv_cancelled_order_num, String.valueOf(order.getId()))
                .setText(R.id.tv_cancelled_receiver_address, TextUtils.isEmpty(order.getReceiver_address()) ? "" : order.getReceiver_address());

        // The reason view is hidden explicitly for a null or empty reason so that a reused row
        // does not keep an earlier order's reason.
        if (TextUtils.isEmpty(order.getOrder_cancel_reason())) {
            helper.setGone(R.id.tv_cancelled_cancel_reason, false); //隐藏原因
        } else {
            helper.setGone(R.id.tv_cancelled_cancel_reason, true);//显示原因
            helper.setText(R.id.tv_cancelled_cancel_reason, order.getOrder_cancel_reason());
        }

        // label type: 7 = unique, 5 = special, 4 = carload
        switch (order.getUnique_label_type()) {
            // Each case sets both the image and the visibility because rows are reused. For
            // example, type 5 shows the special icon, while any value other than 7, 5 or 4 reaches
            // default and hides the badge.
            case 7:
                helper.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_unique);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            case 5:
                helper.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_special);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            case 4:
                helper.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_carload);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            default:
                helper.setGone(R.id.iv_cancelled_label, false);
        }
    }
}
