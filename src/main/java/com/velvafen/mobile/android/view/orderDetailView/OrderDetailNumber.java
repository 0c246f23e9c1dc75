/*
 * Shows an order's shop number, order number, delivery number and two locker codes, and the status
 * decides which rows appear. setNumber is the only entry point: it writes each value into its text
 * view and hides rows with empty data. Only the two locker rows are ever set visible here. The
 * three number rows and the outer locker group are only hidden, so their shown state comes from
 * the layout.
 */
package com.velvafen.mobile.android.view.orderDetailView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class OrderDetailNumber extends LinearLayout {

    @BindView(R.id.order_detail_shop_number)
    TextView shopNumberTv;
    @BindView(R.id.order_detail_number)
    TextView orderNumberTv;
    @BindView(R.id.order_detail_deliver_number)
    TextView deliverNumberTv;
    @BindView(R.id.order_detail_locker_code)
    TextView pickLockerTv;

    @BindView(R.id.order_detail_shop_number_ll)
    LinearLayout shopNumberll;
    @BindView(R.id.order_detail_number_ll)
    LinearLayout orderNumberll;
    @BindView(R.id.order_detail_deliver_number_ll)
    LinearLayout deliverNumberll;
    @BindView(R.id.order_detail_locker_code_ll)
    LinearLayout pickLockerLl;
    @BindView(R.id.order_deliver_locker_code_ll)
    LinearLayout deliverLockerLl;
    @BindView(R.id.order_deliver_locker_code)
    TextView deliverLockerTv;
    @BindView(R.id.order_locker_ll)
    LinearLayout lockLl;

    private int status;

    public OrderDetailNumber(Context context) {
        super(context);
        initView(context);
    }

    public OrderDetailNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.order_detail_number, this);
        ButterKnife.bind(this);
    }

    /**
     * status is the order status code. The shop and order number rows hide for status 1 as well as
     * for empty text.
     */
    public void setNumber(int status, String shopNumber, String number, String deliverNumber, String pickLockerCode, String deliverLockerCode) {
        if (TextUtils.isEmpty(shopNumber) || status == 1) {
            shopNumberll.setVisibility(GONE);
        } else {
            shopNumberTv.setText(shopNumber);
        }

        if (TextUtils.isEmpty(number) || status == 1) {
            orderNumberll.setVisibility(GONE);
        } else {
            orderNumberTv.setText(number);
        }

        if (TextUtils.isEmpty(deliverNumber)) {
            deliverNumberll.setVisibility(GONE);
        } else {
            deliverNumberTv.setText(deliverNumber);
        }

        // 状态2、100时派送柜码仅提示取货后可见
        if (status == 2 || status == 100) {
            if (TextUtils.isEmpty(pickLockerCode)) {
                pickLockerLl.setVisibility(GONE);
            } else {
                pickLockerLl.setVisibility(VISIBLE);
                pickLockerTv.setText(pickLockerCode);
            }
            if (TextUtils.isEmpty(deliverLockerCode)) {
                deliverLockerLl.setVisibility(GONE);
            } else {
                deliverLockerLl.setVisibility(VISIBLE);
                deliverLockerTv.setText("取货后可见");
            }

        } else if (status == 3 || status == 4) {
            if (TextUtils.isEmpty(pickLockerCode)) {
                pickLockerLl.setVisibility(GONE);
            } else {
                pickLockerLl.setVisibility(VISIBLE);
                pickLockerTv.setText(pickLockerCode);
            }
            if (TextUtils.isEmpty(deliverLockerCode)) {
                deliverLockerLl.setVisibility(GONE);
            } else {
                deliverLockerLl.setVisibility(VISIBLE);
                deliverLockerTv.setText(deliverLockerCode);
            }
        } else {
            pickLockerLl.setVisibility(GONE);
            deliverLockerLl.setVisibility(GONE);
        }

        // The outer group hides only when both inner rows are gone. For example, status 3 with an
        // empty pick code but a delivery code keeps it shown.
        if (pickLockerLl.getVisibility() == GONE && deliverLockerLl.getVisibility() == GONE) {
            lockLl.setVisibility(GONE);
        }

    }
}
