/*
 * Compound view that inflates a layout and fills it with an order's accept, arrive, fetch and
 * finish times. All three constructors funnel into init, which inflates the layout and then binds
 * the TextView fields, so the fields are only usable once construction has finished and setData
 * must come after it.
 */
package com.velvafen.mobile.android.view.orderDetailView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.tools.DateUtil;

import java.util.Date;

public class OrderDetailActualTime extends LinearLayout {

    public OrderDetailActualTime(Context context) {
        this(context, null);
    }

    public OrderDetailActualTime(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailActualTime(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.order_detail_actual_time, this);
        // Binding must follow the inflate, because the ids it looks up exist only in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @BindView(R.id.accept_time_tv)
    TextView acceptTimeTv;

    @BindView(R.id.arrive_time_tv)
    TextView arriveTimeTv;

    @BindView(R.id.fetch_time_tv)
    TextView fetchTimeTv;

    @BindView(R.id.finish_time_tv)
    TextView finishTimeTv;

    /**
     * Times are treated as seconds since the epoch and multiplied by 1000L into the milliseconds
     * Date expects, so a value of 90 becomes 90,000 ms. A null order, or any time that is zero or
     * negative, leaves that TextView's text as it was.
     */
    public void setData(Order order) {
        if (order == null) {
            return;
        }
        if (order.getAccept_time() > 0) {
            acceptTimeTv.setText(
                    DateUtil.FORMAT22.format(new Date(order.getAccept_time() * 1000L)));
        }
        if (order.getActual_arrive_time() > 0) {
            arriveTimeTv.setText(
                    DateUtil.FORMAT22.format(new Date(order.getActual_arrive_time() * 1000L)));
        }
        if (order.getActual_fetch_time() > 0) {
            fetchTimeTv.setText(
                    DateUtil.FORMAT22.format(new Date(order.getActual_fetch_time() * 1000L)));
        }
        if (order.getActual_finish_time() > 0) {
            finishTimeTv.setText(
                    DateUtil.FORMAT22.format(new Date(order.getActual_finish_time() * 1000L)));
        }
    }
}
