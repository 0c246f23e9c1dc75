/*
 * Fills rows of a cancelled-task list from orders. Each row shows supplier name and address, the
 * order id, the receiver address, an optional cancel reason and an optional label icon. The
 * adapter is typed on FinishTimeCalculator, but convert casts every item to Order. The list given
 * to the constructor must therefore hold only Order instances.
 */
package com.velvafen.mobile.land.mytask.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.land.R;

import java.util.List;

import k.i.g.f.w.p.delivery.FinishTimeCalculator;

public class LandDeliveryCancelledAdapter extends EasyQuickAdapter<FinishTimeCalculator> {
    public LandDeliveryCancelledAdapter(List<FinishTimeCalculator> mOrders) {
        super(R.layout.item_task_cancelled, mOrders);
    }

    @Override
    public void convert(BaseViewHolder helper, FinishTimeCalculator item) {
        // A non-Order item here throws ClassCastException when the row is bound.
        final Order order = (Order) item;
        helper
                .setText(R.id.tv_cancelled_shop_name, order.getSupplier_name())
                .setText(R.id.tv_cancelled_shop_address, order.getSupplier_address())
                .setText(R.id.tv_cancelled_order_num, String.valueOf(order.getId()))
                .setText(R.id.tv_cancelled_receiver_address, TextUtils.isEmpty(order.getReceiver_address()) ? "" : order.getReceiver_address());

        // In this helper, setGone(id, true) shows the view and false hides it. The reason view is
        // hidden when there is no text and shown with the text otherwise.
        if (TextUtils.isEmpty(order.getOrder_cancel_reason())) {
            helper.setGone(R.id.tv_cancelled_cancel_reason, false);
        } else {
            helper.setGone(R.id.tv_cancelled_cancel_reason, true).setText(R.id.tv_cancelled_cancel_reason, order.getOrder_cancel_reason());
        }

        // Label types 1 to 9 each pick one icon and make the label visible. Zero, negative or
        // unknown values hide it, so a reused row drops a stale icon. The same mapping appears in
        // LandDeliveryFinishedAdapter and must be changed in both places.
        switch (order.getUnique_label_type()) {
            case 1:
                helper.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_direct_order);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            case 2:
                helper.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_order_set);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            case 3:
                helper.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_jd_after_service);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            case 4:
                helper.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_carload);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            case 5:
                helper.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_special);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            case 6:
                helper.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_accurate_fetch_tag);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            case 7:
                helper.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_unique);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            case 8:
                helper.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_recycle_order);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            case 9:
                helper.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_direct_deliver);
                helper.setGone(R.id.iv_cancelled_label, true);
                break;
            default:
                helper.setGone(R.id.iv_cancelled_label, false);
                break;
        }
    }
}
