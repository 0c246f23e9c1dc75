/*
 * Binds each Order into a finished-task row: shop name and address, order id, receiver address, an
 * acceptance-factor count with an optional tip icon, and an earnings area. The earnings area
 * follows one of two modes fixed by showEarnings at construction: total earnings plus HTML extra
 * detail, or per-order earnings plus a fee summary of first-order reward, transfer fee, tips and
 * insurance reward. The current Transporter's needHideIncome flag is read on every bind and hides
 * or masks the price in both modes. Tapping the tip icon calls showTip, which shows the order's
 * label tips in an arrow bubble popup anchored to that icon.
 */
package com.velvafen.mobile.timely.mytask.adapter;

import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import java.util.List;

import app.core.click.ClickGuard;
import app.common.permission.FeeTextFormatter;
import app.exceptionreport.ArrowBubblePopup;
import app.util3.DisplayUtils;
import app.util3.DistanceFormatter;

public class OrderAccessAdapter extends EasyQuickAdapter<Order> {
    /**
     * When false, convert shows per-order earnings with a built fee summary instead of total
     * earnings and extended detail.
     */
    public boolean showEarnings; //是否展示总收入及收入明细

    public OrderAccessAdapter(List<Order> orderList, boolean showEarnings) {
        super(R.layout.item_task_finished, orderList);
        this.showEarnings = showEarnings;
    }

    @Override
    public void convert(BaseViewHolder holder, final Order order) {
        // Both values are final so the click listener created below can capture them; a new
        // listener is set on each bind, so a recycled row always shows the tips of the order it
        // now holds.
        final String order_accept_factor = order.getOrder_accept_factor();
        final String orderLabelTips = order.getOrderLabelTips();
        boolean isTransporterNeedHideIncome = false;
        // With no current Transporter, income is not hidden.
        if (Transporter.get() != null && Transporter.get().needHideIncome()) {
            isTransporterNeedHideIncome = true;
        }

        // The access-count row is set visible and then passed to setGone, so the second call wins:
        // the row shows only when the accept factor is non-empty.
        holder.setText(R.id.tv_finished_shop_name, order.getSupplier_name())
                .setText(R.id.tv_finished_shop_address, order.getSupplier_address())
                .setText(R.id.tv_finished_order_num, String.valueOf(order.getId()))
                .setText(R.id.tv_finished_receiver_address, TextUtils.isEmpty(order.getReceiver_address()) ? "" : order.getReceiver_address())
                .setGone(R.id.ll_task_finished, false)
                .setVisible(R.id.ll_order_access_count, true)
                .setGone(R.id.ll_order_access_count, !TextUtils.isEmpty(order_accept_factor))
                .setText(R.id.tv_order_access_count, "占 " + order_accept_factor + "单")
                .setVisible(R.id.iv_order_access_count_tip, !TextUtils.isEmpty(orderLabelTips));
        //点击气泡
        final ImageView tipIcon = holder.getView(R.id.iv_order_access_count_tip);
        // getView returns null when the layout lacks this id, so the listener is only attached
        // when the icon exists.
        if (tipIcon != null) {
            tipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v)) return;
                    showTip(tipIcon, orderLabelTips);
                }
            });
        }
        if (showEarnings) {
            // Both price and tips rows are hidden outright, unlike the other mode, which masks the
            // price.
            if (isTransporterNeedHideIncome) {
                holder.setGone(R.id.tv_finished_order_price, false);
                holder.setGone(R.id.tv_finished_order_tips, false);
            } else {
                if (TextUtils.isEmpty(order.getTotalEarnings())) {
                    holder.setGone(R.id.tv_finished_order_price, false);
                } else {
                    holder.setGone(R.id.tv_finished_order_price, true).setText(R.id.tv_finished_order_price, "¥" + order.getTotalEarnings());
                }
                if (TextUtils.isEmpty(order.getExtendEarningDetail())) {
                    holder.setGone(R.id.tv_finished_order_tips, false);
                } else {
                    Spanned result = null;
                    // From API 24 the flag form of fromHtml is used; older devices only have the
                    // single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        result = Html.fromHtml(order.getExtendEarningDetail(), Html.FROM_HTML_MODE_COMPACT);
                    } else {
                        result = Html.fromHtml(order.getExtendEarningDetail());
                    }
                    holder.setGone(R.id.tv_finished_order_tips, true).setText(R.id.tv_finished_order_tips, result);
                }
            }
        } else {
            // Per-order price is masked as "¥ ***" when either the transporter or the order hides
            // it; the tips row shows when tips, insurance reward or first-order reward is
            // positive.
            boolean isHide = order.isHidePrice();
            holder.setText(R.id.tv_finished_order_price, "¥" + (!(isTransporterNeedHideIncome || isHide) ? DistanceFormatter.formatAmount(order.getEarnings()) : " ***"))
                    .setGone(R.id.tv_finished_order_tips, order.getTips() > 0 || order.getInsurance_fee_reward() > 0
                            || DistanceFormatter.isPositiveAmount(order.getFirstOrderReward()));
            // A hidden-price order always hides the tips row, overriding the visibility just set.
            if (isHide) {
                holder.setGone(R.id.tv_finished_order_tips, false);
            } else {
                String transferFeeStr = "";
                // Only transfer type 2 with a fee other than empty or "0" adds text; for a fee of
                // "3" the result is "含转单加价费¥3,".
                if (order.getTransferToHallOrderInfo() != null &&
                        order.getTransferToHallOrderInfo().getTransferOrderType() == 2 &&
                        !TextUtils.isEmpty(order.getTransferToHallOrderInfo().getTransferFee()) &&
                        !order.getTransferToHallOrderInfo().getTransferFee().equals("0")) {
                    transferFeeStr = "含转单加价费¥" + order.getTransferToHallOrderInfo().getTransferFee() + ",";
                }

                String firstOrderReward = "";
                // The null check runs before isPositiveAmount, so a missing reward becomes an
                // empty string.
                if (order.getFirstOrderReward() != null && DistanceFormatter.isPositiveAmount(order.getFirstOrderReward())) {
                    firstOrderReward = order.getFirstOrderReward();
                }
                // Empty strings are passed for parts that do not apply, leaving the formatter to
                // combine only the rest.
                SpannableStringBuilder span = FeeTextFormatter.buildFeeSummary(firstOrderReward, transferFeeStr, order.getTips(), order.getInsurance_fee_reward());

                // A null summary clears the row's text rather than leaving the previous order's
                // text on a recycled view.
                holder.setText(R.id.tv_finished_order_tips, null != span ? span : "");
            }
        }
    }

    /**
     * Builds a new popup on each call; tapping either the bubble view or the text dismisses it.
     */
    public final void showTip(final ImageView tipIcon, String tip) {
        try {
            final ArrowBubblePopup popup = new ArrowBubblePopup(tipIcon.getContext());
            View view1 = View.inflate(tipIcon.getContext(), R.layout.view_bubble_arrow_down_new_black, null);
            popup.setCustomView(view1);
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);
            popup.setFocusable(true);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v)) return;
                    popup.dismiss();
                }
            });
            View view = View.inflate(tipIcon.getContext(), R.layout.collect_real_pay_popup, null);
            final TextView tv_content = view.findViewById(R.id.tvContent);
            // An empty tip leaves the content text as the layout defines it.
            if (!TextUtils.isEmpty(tip)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_content.setText(Html.fromHtml(tip, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tv_content.setText(Html.fromHtml(tip));
                }
            }
            tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v)) return;
                    popup.dismiss();
                }
            });
            popup.addContentView(view);
            // Offsets are converted from dp to pixels so the placement relative to the icon stays
            // the same across screen densities.
            popup.showWhenMeasured(tipIcon, true, DisplayUtils.dip2px(tipIcon.getContext(), -8.0f), DisplayUtils.dip2px(tipIcon.getContext(), 32.0f));
        } catch (Exception e) {
        }
    }
}
