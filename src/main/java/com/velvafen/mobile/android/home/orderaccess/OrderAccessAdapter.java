/*
 * Fills each item_task_finished row in the order-access list from an Order: supplier name and
 * address, order id, receiver address, earnings, how many order-access units it takes, and tips.
 * The row layout and data list are handed to EasyQuickAdapter, and convert passes each item to
 * bindOrder.
 */
package com.velvafen.mobile.android.home.orderaccess;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.common.utils.FeeTextUtils;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.tools.DistanceFormatter;

import java.util.List;

public class OrderAccessAdapter extends EasyQuickAdapter<Order> {

    public OrderAccessAdapter(@Nullable List<Order> data) {
        super(R.layout.item_task_finished, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        bindOrder(helper, item);
    }

    protected void bindOrder(BaseViewHolder helper, Order order) {
        String accept_factor = order.getOrder_accept_factor();

        // Income is masked only when a current Transporter exists and asks to hide it; a null
        // Transporter shows the amount.
        boolean isHideIncome = Transporter.get() != null && Transporter.get().needHideIncome();

        // In this library setGone(id, visible) shows the view on true and sets GONE on false. So
        // ll_task_finished is hidden, and the access count is shown only for a non-empty factor,
        // e.g. "2" gives "占 2单". The tips row appears when tips or insurance reward exceeds zero.
        helper.setText(R.id.tv_finished_shop_name, order.getSupplier_name())
                .setText(R.id.tv_finished_shop_address, order.getSupplier_address())
                .setText(R.id.tv_finished_order_num, String.valueOf(order.getId()))
                .setText(R.id.tv_finished_receiver_address, TextUtils.isEmpty(order.getReceiver_address()) ?
                        "" : order.getReceiver_address())
                .setText(R.id.tv_finished_order_price, "¥" + (isHideIncome?" ***":DistanceFormatter.formatMoney
                        (order.getEarnings())))
                .setGone(R.id.ll_task_finished, false)
                .setVisible(R.id.tv_order_access_count, true)
                .setGone(R.id.tv_order_access_count, !TextUtils.isEmpty(accept_factor))
                .setText(R.id.tv_order_access_count, "占 " + accept_factor + "单")
                .setGone(R.id.tv_finished_order_tips, order.getTips() > 0.00 ||
                        order.getInsurance_fee_reward() > 0.00);
        // A null result from buildTipsText becomes an empty string, so a recycled row never keeps
        // old tips text.
        CharSequence tipsBuilder = FeeTextUtils.buildTipsText(order.getTips(), order
                .getInsurance_fee_reward());
        helper.setText(R.id.tv_finished_order_tips, tipsBuilder == null ? "" : tipsBuilder);
    }
}
