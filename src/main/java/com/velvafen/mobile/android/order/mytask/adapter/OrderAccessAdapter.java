/*
 * Shows completed orders in a list, filling each row from an Order through bindOrder with names,
 * addresses, id, earnings, an optional access count and a tips line. Every item is cast to Order,
 * so the list must hold only orders.
 */
package com.velvafen.mobile.android.order.mytask.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.OrderFeeUtils;
import com.pelbeza.commons.tools.MoneyFormatter;

import java.util.List;

public class OrderAccessAdapter extends EasyQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindOrder(helper, (Order) item);
    }

    /**
     * Rows use the item_task_finished layout; the list is passed through to the base adapter.
     */
    public OrderAccessAdapter(@Nullable List data) {
        super(R.layout.item_task_finished, data);
    }

    protected void bindOrder(BaseViewHolder viewHolder, Order order) {
        String accessCount = order.getOrder_accept_factor();
        // Earnings are masked as " ***" only when a current transporter exists and asks to hide
        // income.
        boolean hideIncome = Transporter.get() != null && Transporter.get().needHideIncome();

        // The access count view is first made visible, then setGone ties its visibility to whether
        // accessCount is non-empty; the later call decides. The tips line shows when tips or the
        // insurance reward is above zero.
        viewHolder.setText(R.id.tv_finished_shop_name, order.getSupplier_name())
                .setText(R.id.tv_finished_shop_address, order.getSupplier_address())
                .setText(R.id.tv_finished_order_num, String.valueOf(order.getId()))
                .setText(R.id.tv_finished_receiver_address, TextUtils.isEmpty(order.getReceiver_address()) ? "" : order.getReceiver_address())
                .setText(R.id.tv_finished_order_price, "¥" + (hideIncome ? " ***" : MoneyFormatter.format(order.getEarnings())))
                .setGone(R.id.ll_task_finished, false)
                .setVisible(R.id.tv_order_access_count, true)
                .setGone(R.id.tv_order_access_count, !TextUtils.isEmpty(accessCount))
                .setText(R.id.tv_order_access_count, "占 " + accessCount + "单")
                .setGone(R.id.tv_finished_order_tips, order.getTips() > 0 || order.getInsurance_fee_reward() > 0);
        // A null from the formatter becomes an empty string, so the view never keeps text from an
        // earlier row.
        CharSequence tipsText = OrderFeeUtils.formatTipsAndReward(order.getTips(), order.getInsurance_fee_reward());
        viewHolder.setText(R.id.tv_finished_order_tips, tipsText == null ? "" : tipsText);
    }
}
