package com.velvafen.mobile.delivery.order.exception.simplyprocess.orderdetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.pojo.v2.ExceptionReportInfoV2;
import com.velvafen.mobile.delivery.pojo.v2.Order;

/**
 * Float over the order detail map that shows the latest record of the order's exception report
 * (title and description). Hidden while the order has no exception report.
 */
public class OrderDetailShowExceptionFloatMapView extends LinearLayout {

    private TextView titleView;
    private TextView descView;

    public OrderDetailShowExceptionFloatMapView(Context context) {
        super(context);
        init(context);
    }

    public OrderDetailShowExceptionFloatMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderDetailShowExceptionFloatMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        descView = new TextView(context);
        addView(titleView);
        addView(descView);
        setVisibility(View.GONE);
    }

    /**
     * Shows the last record of the order's exception report; a null order or an order without a
     * report hides the view.
     */
    public void bindOrder(Order order) {
        ExceptionReportInfoV2 info = order == null ? null : order.getExceptionReportInfoV2();
        if (info == null) {
            setVisibility(View.GONE);
            return;
        }
        titleView.setText(info.getLastRecordTitle());
        titleView.setVisibility(TextUtils.isEmpty(info.getLastRecordTitle()) ? View.GONE : View.VISIBLE);
        descView.setText(info.getLastRecordDesc());
        descView.setVisibility(TextUtils.isEmpty(info.getLastRecordDesc()) ? View.GONE : View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /** Hides the view when the map goes away. */
    public void release() {
        setVisibility(View.GONE);
    }
}
