/*
 * Binds a sectioned list of finished orders, where items of view type 1 are headers showing a
 * pinned-header string and type 2 rows show an order. Every item is cast to PinnedHeaderEntity,
 * and row items carry an Order whose shop, id, receiver address, earnings, tips, first tag and
 * label type fill the row.
 */
package com.velvafen.mobile.android.landdelivery.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.BaseHeaderAdapter;
import com.velvafen.mobile.android.adapter.OrderEntity;
import com.velvafen.mobile.android.common.utils.FeeTextUtils;
import com.velvafen.mobile.android.pojo.PinnedHeaderEntity;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DistanceFormatter;

import java.util.List;

public class LandDeliveryFinishedAdapter extends BaseHeaderAdapter {

    @Override protected void convert(BaseViewHolder helper, Object item) {
        // All items in the Object list must be PinnedHeaderEntity instances, or this cast fails.
        convertFinishedItem(helper, (PinnedHeaderEntity<OrderEntity, String>) item);
    }

    public LandDeliveryFinishedAdapter(@Nullable List<Object> data) {
        super(data);
    }

    @Override
    protected void initItemTypes() {
        // convertFinishedItem treats view type 1 as a header and every other type as an order row.
        addItemType(1, R.layout.item_task_finished_header);
        addItemType(2, R.layout.item_task_finished);
    }

    protected void convertFinishedItem(BaseViewHolder helper, PinnedHeaderEntity<OrderEntity, String> item) {
        if (helper.getItemViewType() == 1) {
            helper.setText(R.id.tv_finished_header, item.getPinnedHeader());
        } else {
            Order order = (Order) item.getData();
            // Income is hidden only when a Transporter exists and needHideIncome() is true; with
            // no Transporter the real earnings are shown.
            boolean hideIncome = Transporter.get() != null && Transporter.get().needHideIncome();
            // The price reads, for example, "¥ ***" when income is hidden, otherwise "¥" followed
            // by DistanceFormatter.formatPrice of the earnings. The tips view is shown when tips
            // or the insurance reward is above zero, and with both at 0 it is gone.
            helper.setText(R.id.tv_finished_shop_name, order.getSupplier_name())
                    .setText(R.id.tv_finished_shop_address, order.getSupplier_address())
                    .setText(R.id.tv_finished_order_num, String.valueOf(order.getId()))
                    .setText(R.id.tv_finished_receiver_address,
                            TextUtils.isEmpty(order.getReceiver_address()) ? "" : order.getReceiver_address())
                    .setText(R.id.tv_finished_order_price, "¥" + (hideIncome ? " ***" : DistanceFormatter.formatPrice(order.getEarnings())))
                    .setGone(R.id.tv_finished_order_tips, order.getTips() > 0 || order.getInsurance_fee_reward() > 0);
            CharSequence tipsSpanString = FeeTextUtils.formatTips(order.getTips(), order.getInsurance_fee_reward());
            // A null result from formatTips becomes an empty string rather than being passed to
            // setText.
            helper.setText(R.id.tv_finished_order_tips, tipsSpanString == null ? "" : tipsSpanString);

            List<Tag> tags = order.getTags();
            // Only the first tag's name is used; it picks the text color and icon from four
            // literal names, and an unknown name, a null list or an empty list hides both status
            // views.
            if (tags != null && !tags.isEmpty()) {
                // Both status views are shown first and hidden again in the final else when the
                // name matches none of the four.
                helper.setGone(R.id.iv_finished_order_status, true);
                helper.setGone(R.id.tv_finished_order_status, true);
                String statusString = tags.get(0).getName();
                helper.setText(R.id.tv_finished_order_status, statusString);
                if ("收入正常".equals(statusString)) {
                    helper.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(ContextHolder.getContext(), R.color.brand_success));
                    helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_normal);
                } else if ("收入异常".equals(statusString)) {
                    helper.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(ContextHolder.getContext(), R.color.brand_danger));
                    helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_abnormal);
                } else if ("收入另结".equals(statusString)) {
                    helper.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(ContextHolder.getContext(), R.color.brand_text_light_gray));
                    helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_another);
                }else if ("未结算".equals(statusString)){
                    helper.setTextColor(R.id.tv_finished_order_status,ContextCompat.getColor(ContextHolder.getContext(),R.color.assign_order_tab_default));
                    helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_not_settle);
                }else {
                    helper.setGone(R.id.iv_finished_order_status, false);
                    helper.setGone(R.id.tv_finished_order_status, false);
                }
            } else {
                helper.setGone(R.id.iv_finished_order_status, false);
                helper.setGone(R.id.tv_finished_order_status, false);
            }

            // Label icon depends on the order's unique label type
            switch (order.getUnique_label_type()) {
                // Same rule as the cancelled adapter: types 4, 5 and 7 set a drawable and show the
                // view, and any other value hides it.
                case 4:
                    helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_carload);
                    helper.setGone(R.id.iv_finished_label, true);
                    break;
                case 5:
                    helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_special);
                    helper.setGone(R.id.iv_finished_label, true);
                    break;
                case 7:
                    helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_unique);
                    helper.setGone(R.id.iv_finished_label, true);
                    break;
                default:
                    helper.setGone(R.id.iv_finished_label, false);
            }
        }
    }
}
