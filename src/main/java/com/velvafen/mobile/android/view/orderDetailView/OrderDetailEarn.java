/*
 * Shows an order's expected or actual income, a frozen amount and a detail arrow, each chosen from
 * the order's status code. setOrder stores the order and fills the views at once. When the income
 * row is clicked, incomeDetail reads the same stored order and forwards to the listener set by
 * setOnDetailClickListener. The view hides itself for any status outside 1, 2, 3, 4, 5, 8, 9 and
 * 10.
 */
package com.velvafen.mobile.android.view.orderDetailView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.fragment.task.OrderActionFragment;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.tools.Toasts;

public class OrderDetailEarn extends LinearLayout {

    @BindView(R.id.order_detail_except_income)
    TextView orderEarn;
    @BindView(R.id.order_detail_money_lock)
    TextView orderMoneyLock;
    @BindView(R.id.order_detail_money_lock_rl)
    RelativeLayout orderMoneyLockRl;
    @BindView(R.id.order_detail_except_income_tip)
    TextView exceptionIncomeTipTv;

    @BindView(R.id.detail_iv)
    ImageView incomingDetailIv;


    /**
     * Set by setOrder and read by incomeDetail, so setOrder must run before the income row can be
     * clicked.
     */
    private Order order;

    public OrderDetailEarn(Context context) {
        super(context);
        init(context);
    }

    public OrderDetailEarn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.order_detail_earn, this);
        ButterKnife.bind(this);
    }

    public void setOrder(Order order) {
        this.order = order;
        initEnrning();
    }

    /**
     * Statuses 1 and 5 ignore the click, which matches the arrow that initEnrning hides for them.
     * With no listener set, a warning toast is shown instead.
     */
    @OnClick({R.id.order_detail_except_income_rl})
    public void incomeDetail() {
        int status = order.getOrder_status();
        if ( status == 1 || status == 5) {
            return;
        }
        if (toDetailClickListener != null) {
            toDetailClickListener.onDetailClick();
        } else {
            Toasts.shortToastWarn("抱歉，程序出错了");
        }
    }


    private OrderActionFragment.OnDetailClickListener toDetailClickListener;


    public void setOnDetailClickListener(OrderActionFragment.OnDetailClickListener onDetailClickListener) {
        this.toDetailClickListener = onDetailClickListener;
    }

    /**
     * Sets the label and amount by status, appends income_info, then decides the frozen row. The
     * arrow rule at the end runs for every status, even when the view has just been hidden.
     */
    private void initEnrning() {
        int status = order.getOrder_status();
        if (status != 1 && status != 5 && status != 4 && status != 9 && status != 10 &&
                status != 2 && status != 3 && status != 8) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            //改变显示的价格文字
            switch (status) {

                // Statuses 4 and 10 show real_income. Every other allowed status falls to the
                // default branch.
                case 4:
                case 10:
                    orderEarn.setText(price(order.getReal_income()) + "元");
                    exceptionIncomeTipTv.setText("实际收入：");
                    break;
                default:
                    // Earnings of exactly 0.0 count as unset. For example, earnings 0.0 with
                    // expect_income 12.5 shows "12.50元".
                    double money = order.getEarnings() == 0.0 ? order.getExpect_income() : order.getEarnings();
                    orderEarn.setText(price(money) + "元");
                    exceptionIncomeTipTv.setText("预期收入：");
                    break;
            }

            // Wraps income_info in parentheses after the amount just set, with a space before the
            // closing parenthesis; an empty or null info leaves the text as it is.
            orderEarn.setText(TextUtils.isEmpty(order.getIncome_info()) ? orderEarn.getText() : orderEarn.getText() + " (" + order.getIncome_info() + " )");

            //显示冻结金额
            if (order.getOrder_frozen_capital() > 0 && (status == 1 || status == 8)) {
                // The frozen row shows only for a positive amount with status 1 or 8. Every other
                // case hides it, so a reused view does not keep an old amount.
                orderMoneyLock.setText(price(order.getOrder_frozen_capital()) + "元");
                orderMoneyLockRl.setVisibility(VISIBLE);
            } else {
                orderMoneyLockRl.setVisibility(GONE);
            }
        }


        //状态1、5不显示右侧详情点击标记
        if (status == 1 || status == 5) {
            incomingDetailIv.setVisibility(GONE);
        } else {
            incomingDetailIv.setVisibility(VISIBLE);
        }
    }

    /**
     * %.2f rounds half-up to two decimals, so 3.456 gives "3.46". It uses the default locale, so
     * the decimal separator follows the device settings.
     */
    public String price(double price) {
        return String.format("%.2f", price);
    }
}
