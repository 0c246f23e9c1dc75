/*
 * Fills a finished-task list that mixes pinned header rows with order rows. Header rows only show
 * the header string. Order rows show supplier and receiver details, earnings (masked when the
 * current transporter asks to hide income), a tips and insurance fee summary, a status badge taken
 * from the first tag, and a label icon. View type 1 is a header and 2 is an order. convert chooses
 * its branch from the view type of the holder, so entries must report these types to match
 * initItemTypes.
 */
package com.velvafen.mobile.land.mytask.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.common.adapter.BaseHeaderAdapter;
import com.velvafen.mobile.delivery.pojo.PinnedHeaderEntity;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.land.R;

import java.util.List;

import app.util3.AppContextHolder;
import k.i.g.f.w.p.delivery.FinishTimeCalculator;
import app.common.permission.FeeTextFormatter;

/**
 * Each entry wraps either a header string or a FinishTimeCalculator payload, which order rows cast
 * to Order.
 */
public class LandDeliveryFinishedAdapter extends BaseHeaderAdapter<PinnedHeaderEntity<FinishTimeCalculator, String>> {


    public LandDeliveryFinishedAdapter(List<PinnedHeaderEntity<FinishTimeCalculator, String>> data) {
        super(data);
    }

    @Override
    public void initItemTypes() {
        // These type ids must match the item type each PinnedHeaderEntity reports, or convert
        // takes the wrong branch for that row.
        addItemType(1, R.layout.item_task_finished_header);
        addItemType(2, R.layout.item_task_finished);
    }

    @Override
    public void convert(BaseViewHolder helper, PinnedHeaderEntity<FinishTimeCalculator, String> item) {
        if (helper.getItemViewType() == 1) {
            String header = item.getPinnedHeader();
            helper.setText(R.id.tv_finished_header, header);
        } else {
            // Order rows assume the wrapped data is an Order; any other type throws
            // ClassCastException here.
            final Order order = (Order) item.getData();
            // Earnings are shown unless a transporter exists and needHideIncome() is true. A null
            // transporter leaves control at 0, so the real earnings appear.
            int control = 0;
            Transporter transporter = Transporter.get();
            if (transporter != null)
                control = transporter.needHideIncome() ? 1 : 0;
            helper
                    .setText(R.id.tv_finished_shop_name, order.getSupplier_name())
                    .setText(R.id.tv_finished_shop_address, order.getSupplier_address())
                    .setText(R.id.tv_finished_order_num, String.valueOf(order.getId()))
                    .setText(R.id.tv_finished_receiver_address, TextUtils.isEmpty(order.getReceiver_address()) ?
                            "" : order.getReceiver_address())
                    .setText(R.id.tv_finished_order_price, "¥" + (control == 1 ? " ***" : order.getEarnings_string() == null
                            ? "" : order.getEarnings_string()))
                    .setGone(R.id.tv_finished_order_tips, order.getTips() > 0 || order.getInsurance_fee_reward() > 0);
            SpannableStringBuilder feeSummary = FeeTextFormatter.buildFeeSummary("", "", order.getTips(),
                    order.getInsurance_fee_reward());
            // A null summary is replaced by an empty string so the view is always cleared for the
            // reused row.
            helper.setText(R.id.tv_finished_order_tips, feeSummary == null ? "" : feeSummary);

            // Only the first tag drives the badge; later tags are ignored. A null or empty list
            // hides both the badge icon and its text.
            List<Tag> tags = order.getTags();
            if (null != tags && !tags.isEmpty()) {
                helper.setGone(R.id.iv_finished_order_status, true)
                        .setGone(R.id.tv_finished_order_status, true)
                        .setText(R.id.tv_finished_order_status, tags.get(0).getName());

                String text = tags.get(0).getName();

                // The first tag's name is matched exactly against four fixed labels, and each
                // picks its own text colour and icon. The view is made visible before the match,
                // so a name that matches none must hide it again in the final branch.
                if ("收入正常".equals(text)) {
                    helper.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(AppContextHolder.getContext(),
                            R.color.green_3bbb81));
                    helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_normal);
                } else if ("收入异常".equals(text)) {
                    helper.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(AppContextHolder.getContext(),
                            R.color.red_ea413a));
                    helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_warn_red_54);
                } else if ("收入另结".equals(text)) {
                    helper.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(AppContextHolder.getContext(),
                            R.color.gray_999999));
                    helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_another);
                } else if ("未结算".equals(text)) {
                    helper.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(AppContextHolder.getContext(),
                            R.color.red_ff7043));
                    helper.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_not_settle);
                } else {
                    helper.setGone(R.id.iv_finished_order_status, false)
                            .setGone(R.id.tv_finished_order_status, false);
                }
            } else {
                helper.setGone(R.id.iv_finished_order_status, false)
                        .setGone(R.id.tv_finished_order_status, false);
            }

            // This uses the same label type to icon mapping as LandDeliveryCancelledAdapter: 1 to
            // 9 show an icon and anything else hides the label.
            switch (order.getUnique_label_type()) {
                case 1:
                    helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_direct_order);
                    helper.setGone(R.id.iv_finished_label, true);
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_order_set);
                    helper.setGone(R.id.iv_finished_label, true);
                    break;
                case 3:
                    helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_jd_after_service);
                    helper.setGone(R.id.iv_finished_label, true);
                    break;
                case 4:
                    helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_carload);
                    helper.setGone(R.id.iv_finished_label, true);
                    break;
                case 5:
                    helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_special);
                    helper.setGone(R.id.iv_finished_label, true);
                    break;
                case 6:
                    helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_accurate_fetch_tag);
                    helper.setGone(R.id.iv_finished_label, true);
                    break;
                case 7:
                    helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_unique);
                    helper.setGone(R.id.iv_finished_label, true);
                    break;
                case 8:
                    helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_recycle_order);
                    helper.setGone(R.id.iv_finished_label, true);
                    break;
                case 9:
                    helper.setImageResource(R.id.iv_finished_label, R.drawable.icon_direct_deliver);
                    helper.setGone(R.id.iv_finished_label, true);
                    break;
                default:
                    helper.setGone(R.id.iv_finished_label, false);
                    break;
            }
        }
    }
}
