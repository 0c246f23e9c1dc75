package com.velvafen.mobile.android.view.orderDetailView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.tools.DateUtil;

import java.util.Date;

/**
 * The order detail's requirement section: the amount to pay for the goods, the expected pickup
 * time, the minutes allowed for delivery and any other requirement. A row without a value is
 * hidden.
 */
public class OrderDetailRequirement extends LinearLayout {

    private TextView payValueTv;
    private TextView expectFetchTimeTv;
    private TextView demandDeliverTimeTv;
    private TextView otherTv;

    public OrderDetailRequirement(Context context) {
        this(context, null);
    }

    public OrderDetailRequirement(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.order_detail_requirement, this);
        payValueTv = (TextView) findViewById(R.id.tv_requirement_pay_value);
        expectFetchTimeTv = (TextView) findViewById(R.id.tv_requirement_fetch_time);
        demandDeliverTimeTv = (TextView) findViewById(R.id.tv_requirement_deliver_time);
        otherTv = (TextView) findViewById(R.id.tv_requirement_other);
    }

    /**
     * @param payValue          the price text to pay for the goods, or null when nothing is paid
     * @param expectFetchTime   the expected pickup time in seconds since the epoch, 0 when none
     * @param demandDeliverTime the minutes allowed for delivery, 0 when none
     * @param other             any other requirement, or null
     */
    public void setData(String payValue, long expectFetchTime, int demandDeliverTime, String other) {
        show(payValueTv, TextUtils.isEmpty(payValue) ? null : "代付商品 " + payValue + "元");
        show(expectFetchTimeTv, expectFetchTime > 0
                ? "期望取货 " + DateUtil.FORMAT22.format(new Date(expectFetchTime * 1000L)) : null);
        show(demandDeliverTimeTv, demandDeliverTime > 0 ? demandDeliverTime + "分钟内送达" : null);
        show(otherTv, other);
        setVisibility(payValueTv.getVisibility() == GONE && expectFetchTimeTv.getVisibility() == GONE
                && demandDeliverTimeTv.getVisibility() == GONE && otherTv.getVisibility() == GONE ? GONE : VISIBLE);
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
