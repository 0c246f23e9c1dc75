/*
 * Shows a list of Order objects, with each row inflated from item_task_finished. convert passes
 * every row to bindOrder, which is protected so subclasses can reuse or extend the binding. The
 * row shows the shop, the receiver address, the order id, the earnings, an acceptance-factor label
 * and a tips line.
 */
package com.velvafen.mobile.delivery.order.mytask.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.TipsUtils;
import app.util3.DistanceFormatter;

import java.util.List;

public class OrderAccessAdapter extends EasyQuickAdapter<Order> {

    public OrderAccessAdapter(List<Order> orders) {
        super(R.layout.item_task_finished, orders);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        bindOrder(helper, item);
    }

    protected void bindOrder(BaseViewHolder helper, Order order) {
        String factor = order.getOrder_accept_factor();
        // Income is masked only when a Transporter exists and asks to hide it. The price then
        // reads "¥ ***" instead of the formatted earnings.
        boolean needHide = Transporter.get() != null && Transporter.get().needHideIncome();
        helper.setText(R.id.tv_finished_shop_name, order.getSupplier_name())
                .setText(R.id.tv_finished_shop_address, order.getSupplier_address())
                .setText(R.id.tv_finished_order_num, String.valueOf(order.getId()))
                .setText(R.id.tv_finished_receiver_address, TextUtils.isEmpty(order.getReceiver_address()) ? "" : order.getReceiver_address())
                .setText(R.id.tv_finished_order_price, "\u00a5" + (needHide ? " ***" : DistanceFormatter.formatMoney(order.getEarnings())))
                .setGone(R.id.ll_task_finished, false)
                .setVisible(R.id.tv_order_access_count, true)
                .setGone(R.id.tv_order_access_count, !TextUtils.isEmpty(factor))
                .setText(R.id.tv_order_access_count, "占 " + factor + "单")
                .setGone(R.id.tv_finished_order_tips, order.getTips() > 0 || order.getInsurance_fee_reward() > 0);
        CharSequence s = TipsUtils.buildTipsText(order.getTips(), order.getInsurance_fee_reward());
        // A null result from buildTipsText is shown as empty text.
        helper.setText(R.id.tv_finished_order_tips, s == null ? "" : s);
    }
}
