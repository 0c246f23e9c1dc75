/*
 * Binds finished orders as a sectioned list of pinned-header entries. addItemTypes registers
 * layouts for view type 1 (header) and type 2 (order) with the header base class. convert casts
 * each item, and bindItem branches on the holder's view type. A header row shows the entry's
 * header text. An order row shows the shop, the id, the receiver, the earnings, the tips, a
 * settlement status tag and a label icon, and reads the current Transporter to decide whether
 * earnings are masked.
 */
package com.velvafen.mobile.android.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.PinnedHeaderEntity;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.TipsFormatter;
import com.pelbeza.commons.tools.MainHandler;
import com.pelbeza.commons.tools.TextFormatUtils;

import java.util.List;

public class LandDeliveryFinishedAdapter extends BaseHeaderAdapter {

    public LandDeliveryFinishedAdapter(@Nullable List<PinnedHeaderEntity<OrderListItem, String>> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (PinnedHeaderEntity) item);
    }

    @Override
    protected void addItemTypes() {
        addItemType(1, R.layout.item_task_finished_header);
        addItemType(2, R.layout.item_task_finished);
    }

    protected void bindItem(BaseViewHolder helper, PinnedHeaderEntity<OrderListItem, String> item) {
        // Any view type other than 1 is treated as an order row, so the entry's data must be an
        // Order.
        if (helper.getItemViewType() == 1) {
            helper.setText(R.id.tv_finished_header, item.getPinnedHeader());
        } else {

            Order order = (Order) item.getData();

            // If Transporter.get() returns null, income stays visible.
            boolean needHideIncome = Transporter.get() != null && Transporter.get().needHideIncome();

            // The price reads "¥" followed by the formatted earnings, or "¥ ***" when masked. The
            // tips view is visible when either tips or the insurance reward is positive, so tips
            // of 0 with a reward of 2 still shows it.
            helper.setText(R.id.tv_finished_shop_name, order.getSupplier_name())
                    .setText(R.id.tv_finished_shop_address, order.getSupplier_address())
                    .setText(R.id.tv_finished_order_num, String.valueOf(order.getId()))
                    .setText(R.id.tv_finished_receiver_address, TextUtils.isEmpty(order.getReceiver_address()) ?
                            "距发货地3公里内，由商家指定" :
                            order.getReceiver_address())
                    .setText(R.id.tv_finished_order_price, "¥" + (needHideIncome ? " ***" : TextFormatUtils.formatPrice(order.getEarnings())))
                    .setGone(R.id.tv_finished_order_tips, order.getTips() > 0 || order.getInsurance_fee_reward() > 0);
            CharSequence charSequence = TipsFormatter.formatTips(order.getTips(), order.getInsurance_fee_reward());
            // A null result from formatTips is bound as empty text, so text from a recycled row is
            // replaced.
            helper.setText(R.id.tv_finished_order_tips, charSequence == null ? "" : charSequence);

            // Only the first tag is read. The status text and icon stay visible only for one of
            // four known tag names, each with its own colour and icon. An unknown name, or a null
            // or empty tag list, hides both views.
            List<Tag> tags = order.getTags();
            if (tags != null && !tags.isEmpty()) {
                helper.setGone(R.id.iv_finished_order_status, true);
                helper.setGone(R.id.tv_finished_order_status, true);
                String tagName = tags.get(0).getName();
                helper.setText(R.id.tv_finished_order_status, tagName);
                if ("收入正常".equals(tagName)) {
                    helper.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(MainHandler.getContext(), R.color.brand_success));
                    helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_normal);
                } else if ("收入异常".equals(tagName)) {
                    helper.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(MainHandler.getContext(), R.color.brand_danger));
                    helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_abnormal);
                } else if ("收入另结".equals(tagName)) {
                    helper.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(MainHandler.getContext(), R.color.brand_text_light_gray));
                    helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_another);
                } else if ("未结算".equals(tagName)) {
                    helper.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(MainHandler.getContext(), R.color.assign_order_tab_default));
                    helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_not_settle);
                } else {
                    helper.setGone(R.id.iv_finished_order_status, false);
                    helper.setGone(R.id.tv_finished_order_status, false);
                }
            } else {
                helper.setGone(R.id.iv_finished_order_status, false);
                helper.setGone(R.id.tv_finished_order_status, false);
            }

            // This uses the same label mapping as the cancelled list: types 4, 7 and 5 show their
            // own drawable, and any other value hides the label.
            switch (order.getUnique_label_type()) {
                case 4:
                    helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_carload);
                    helper.setGone(R.id.iv_finished_label, true);
                    break;
                case 7:
                    helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_unique);
                    helper.setGone(R.id.iv_finished_label, true);
                    break;
                case 5:
                    helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_special);
                    helper.setGone(R.id.iv_finished_label, true);
                    break;
                default:
                    helper.setGone(R.id.iv_finished_label, false);
                    break;
            }

        }
    }
}
