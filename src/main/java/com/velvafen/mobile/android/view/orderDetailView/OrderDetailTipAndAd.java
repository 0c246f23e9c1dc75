/*
 * Inflates an order tip bar into this LinearLayout and shows the order's top-info text in it. It
 * tints the bar by whether the order is same-city, and shows the arrow only for status 4. Taps on
 * the bar are passed to the detail listener only for status 4 orders. setOrder must be called
 * before the bar can be tapped, because onTipClick reads the order field.
 */
package com.velvafen.mobile.android.view.orderDetailView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.fragment.task.OrderActionFragment;
import com.velvafen.mobile.android.pojo.v2.Order;

public class OrderDetailTipAndAd extends LinearLayout {
    @BindView(R.id.tip_fl)
    FrameLayout tipFL;
    @BindView(R.id.tip_tv)
    TextView tipTV;
    @BindView(R.id.arrow_iv)
    ImageView arrowIV;

    private Order order;
    private OrderActionFragment.OnDetailClickListener toDetailClickListener;

    public OrderDetailTipAndAd(Context context) {
        super(context);
        initView(context);
    }

    public OrderDetailTipAndAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Binding has to come after inflation, since ButterKnife looks up tip_fl, tip_tv and arrow_iv
     * among the children that the inflate call adds to this view.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.order_detail_tip_and_ad, this);
        ButterKnife.bind(this);
    }

    public void setOrder(Order order) {
        this.order = order;
        initTopTipInfo();
    }

    private void initTopTipInfo() {
        // TextUtils.isEmpty treats both null and "" as empty, so an order with no top info hides
        // the whole bar.
        tipFL.setVisibility(TextUtils.isEmpty(order.getOrder_top_info()) ? GONE : VISIBLE);
        // Same-city orders take the half_transparent resource color; all other orders get the
        // fixed hex color.
        tipFL.setBackgroundColor(order.isSameCityOrder() ? getResources().getColor(R.color.half_transparent)
                                         : Color.parseColor("#ffa000"));
        tipTV.setText(order.getOrder_top_info());
        // This status check is the same one onTipClick uses, so the arrow appears exactly when
        // tapping the bar does something.
        arrowIV.setVisibility(order.getOrder_status() != 4 ? GONE : VISIBLE);
    }

    @OnClick(R.id.tip_fl)
    public void onTipClick() {
        // Taps on orders with any other status are ignored, and a tap with no listener set does
        // nothing.
        if (order.getOrder_status() == 4) {
            if (toDetailClickListener != null)
                toDetailClickListener.onDetailClick();
        }
    }

    public void setOnDetailClickListener(OrderActionFragment.OnDetailClickListener toDetailClickListener) {
        this.toDetailClickListener = toDetailClickListener;
    }
}
