package com.velvafen.mobile.delivery.order.exception.simplyprocess.orderdetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.exception.simplyprocess.ResultButtonFinder;

import com.velvafen.mobile.delivery.order.exception.simplyprocess.result.NewExceptionResultHelper;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.result.ResultButtonType;
import com.velvafen.mobile.delivery.pojo.v2.ExceptionReportInfoV2;
import com.velvafen.mobile.delivery.pojo.v2.Order;

/**
 * Float over the order detail map that shows the latest record of the order's exception report
 * (title and description) with the report's result button. Hidden while the order has no exception report.
 */
public class OrderDetailShowExceptionFloatMapView extends LinearLayout {

    private TextView titleView;
    private TextView descView;
    private TextView buttonView;
    /** Runs the result buttons' actions for the bound order; none before an order is bound or after release. */
    private NewExceptionResultHelper resultHelper;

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
        buttonView = new TextView(context);
        addView(descView);
        addView(buttonView);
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
        ResultButtonType type = info.getButton() == null ? null : ResultButtonFinder.INSTANCE.findByType(info.getButton());
        if (type != null) {
            buttonView.setText(type.getButtonMsgId());
            buttonView.setOnClickListener(new ResultButtonClickListener(type, this, buttonView, order));
        }
        buttonView.setVisibility(type == null ? View.GONE : View.VISIBLE);
        resultHelper = getContext() instanceof AppCompatActivity
                ? new NewExceptionResultHelper((AppCompatActivity) getContext(), order, false) : null;
        setVisibility(View.VISIBLE);
    }

    /** The helper that the view's result buttons act through, or null. */
    public static NewExceptionResultHelper resultHelperOf(OrderDetailShowExceptionFloatMapView view) {
        return view.resultHelper;
    }

    /** Hides the view when the map goes away. */
    public void release() {
        resultHelper = null;
        setVisibility(View.GONE);
    }
}
