/*
 * Binds a finished-order list made of pinned header rows and order rows. initHeader registers view
 * type 1 for headers and 2 for orders. convert casts each entry to PinnedHeaderEntity, and
 * bindFinishedEntry either writes the header text or fills an order row with supplier, id,
 * addresses, earnings, tips, an income-status tag and a label badge. Earnings are masked when the
 * current Transporter asks to hide income.
 */
package com.velvafen.mobile.android.land.mytask.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.adapter.BaseHeaderAdapter;
import com.velvafen.mobile.android.order.operation.model.OrderItem;
import com.velvafen.mobile.android.pojo.PinnedHeaderEntity;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.TipsTextUtils;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.NumberUtils;

import java.util.List;

public class LandDeliveryFinishedAdapter extends BaseHeaderAdapter {


    public LandDeliveryFinishedAdapter(@Nullable List datas) {
        super(datas);
    }

    @Override
    protected void initHeader() {
        // 1 = pinned header, 2 = data item
        addItemType(1, R.layout.item_task_finished_header);
        addItemType(2, R.layout.item_task_finished);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFinishedEntry(helper, (PinnedHeaderEntity<OrderItem, String>) item);
    }

    protected void bindFinishedEntry(BaseViewHolder helper, PinnedHeaderEntity<OrderItem, String> item) {
        // Header rows use only the pinned header string and return before the Order cast, so a
        // header entry's data is never read.
        if (helper.getItemViewType() == 1) {
            helper.setText(R.id.tv_finished_header, item.getPinnedHeader());
            return;
        }

        Order order = (Order) item.getData();

        Transporter transporter = Transporter.get();
        // When Transporter.get() returns null, income is not hidden and the real earnings are
        // shown.
        boolean isHideIncome = transporter != null && transporter.needHideIncome();

        // The price reads "¥ ***" when income is hidden, else "¥" followed by the formatted
        // earnings. The tips view is shown when tips or the insurance reward is above zero: tips 0
        // with reward 3 shows it, and both 0 hides it.
        helper.setText(R.id.tv_finished_shop_name, order.getSupplier_name())
                .setText(R.id.tv_finished_shop_address, order.getSupplier_address())
                .setText(R.id.tv_finished_order_num, String.valueOf(order.getId()))
                .setText(R.id.tv_finished_receiver_address, TextUtils.isEmpty(order.getReceiver_address()) ? "" : order.getReceiver_address())
                .setText(R.id.tv_finished_order_price, "¥" + (isHideIncome ? " ***" : NumberUtils.formatAmount(order.getEarnings())))
                .setGone(R.id.tv_finished_order_tips, order.getTips() > 0 || order.getInsurance_fee_reward() > 0);

        CharSequence tip = TipsTextUtils.buildTipsText(order.getTips(),order.getInsurance_fee_reward());
        // A null tip text is written as an empty string so that a recycled row never keeps an
        // older tip.
        helper.setText(R.id.tv_finished_order_tips, tip == null ? "":tip);

        //状态
        List<Tag> tags = order.getTags();
        // Only the first tag is used. A null or empty tag list hides both status views.
        boolean hasTag = tags != null && !tags.isEmpty();
        // Both views are shown first, and each of the four known tag names then picks a color and
        // icon. A first tag name that matches none of them hides both views again, so that row
        // shows no status.
        if (hasTag) {
            helper.setGone(R.id.iv_finished_order_status, true);
            helper.setGone(R.id.tv_finished_order_status, true);
            String tag = tags.get(0).getName();
            helper.setText(R.id.tv_finished_order_status, tag);
            if ("收入正常".equals(tag)) {
                helper.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(ContextHolder.getContext(), R.color.brand_success));
                helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_normal);
            } else if ("收入异常".equals(tag)) {
                helper.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(ContextHolder.getContext(), R.color.brand_danger));
                helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_abnormal);
            } else if ("收入另结".equals(tag)) {
                helper.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(ContextHolder.getContext(), R.color.brand_text_light_gray));
                helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_another);
            } else if ("未结算".equals(tag)) {
                helper.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(ContextHolder.getContext(), R.color.assign_order_tab_default));
                helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_not_settle);
            } else {
                helper.setGone(R.id.iv_finished_order_status, false);
                helper.setGone(R.id.tv_finished_order_status, false);
            }
        } else {
            helper.setGone(R.id.iv_finished_order_status, false);
            helper.setGone(R.id.tv_finished_order_status, false);
        }

        // label type: 7 = unique, 5 = special, 4 = carload
        switch (order.getUnique_label_type()) {
            // Types 7, 5 and 4 each pick and show a badge. Any other value hides the badge, so a
            // reused row drops the previous one.
            case 7:
                helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_unique);
                helper.setGone(R.id.iv_finished_label, true);
                break;
            case 5:
                helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_special);
                helper.setGone(R.id.iv_finished_label, true);
                break;
            case 4:
                helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_carload);
                helper.setGone(R.id.iv_finished_label, true);
                break;
            default:
                helper.setGone(R.id.iv_finished_label, false);
        }
    }
}
