/*
 * Binds each Order to one row of the finished-task layout, which is reused here for the
 * order-access list. convert delegates to bindOrder. bindOrder fills in the shop, order number,
 * receiver address and price, and hides the finished-task section. It shows how many access slots
 * the order takes when that value is present, and shows a tips line when tips or insurance reward
 * is positive.
 */
package com.velvafen.mobile.android.activity.orderaccess;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.TipsUtils;
import com.pelbeza.commons.tools.TextFormatUtils;

import java.util.List;

public class OrderAccessAdapter extends EasyQuickAdapter<Order> {
    public OrderAccessAdapter(@Nullable List<Order> data) {
        super(R.layout.item_task_finished, data);
    }

    @Override protected void convert(BaseViewHolder helper, Order item) {
        bindOrder(helper, item);
    }

    protected void bindOrder(BaseViewHolder helper, Order order) {
        String accessCount = order.getOrder_accept_factor();
        // Income is masked only when a current Transporter exists and asks for it to be hidden;
        // otherwise the earnings are formatted as money.
        boolean isNeedHiddenIncome = Transporter.get() != null && Transporter.get().needHideIncome();

        // An empty receiver address falls back to a fixed descriptive text. For the access-count
        // view, setGone runs after setVisible, so the empty-or-not check on accessCount decides
        // its final state.
        helper.setText(R.id.tv_finished_shop_name, order.getSupplier_name())
            .setText(R.id.tv_finished_shop_address, order.getSupplier_address())
            .setText(R.id.tv_finished_order_num, String.valueOf(order.getId()))
            .setText(R.id.tv_finished_receiver_address, TextUtils.isEmpty(order.getReceiver_address())
                ? "距发货地3公里内，由商家指定" : order.getReceiver_address())
            .setText(R.id.tv_finished_order_price, "¥" + (isNeedHiddenIncome
                ? " ***" : TextFormatUtils.formatMoney(order.getEarnings())))
            .setGone(R.id.ll_task_finished, false)
            .setVisible(R.id.tv_order_access_count, true)
            .setGone(R.id.tv_order_access_count, !TextUtils.isEmpty(accessCount))
            .setText(R.id.tv_order_access_count, "占 " + accessCount + "单")
            .setGone(R.id.tv_finished_order_tips, order.getTips() > 0 || order.getInsurance_fee_reward() > 0);
        // A null result is shown as an empty string.
        CharSequence tips = TipsUtils.buildTipsText(order.getTips(), order.getInsurance_fee_reward());
        helper.setText(R.id.tv_finished_order_tips, tips == null ? "" : tips);
    }
}
