/*
 * Shows an order in a task-list row: supplier name and address, receiver address, hints and
 * delivery time. init inflates the layout into this vertical LinearLayout and binds the text
 * views. update then copies the order's fields into those views and keeps the order.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.v2.Order;

public class OrderItemViewMyTask extends LinearLayout {

    @BindView(R.id.supplier_shop_name_tv)
    TextView supplierShopNameTV;
    @BindView(R.id.supplier_shop_address_tv)
    TextView supplierShopAddressTV;
    @BindView(R.id.receiver_address_tv)
    TextView receiverAddressTV;
    @BindView(R.id.tv_hints)
    TextView tvHints;
    @BindView(R.id.tv_send_time)
    TextView tvSendTime;

    Order order;

    public OrderItemViewMyTask(Context context) {
        super(context);
        init();
    }

    public OrderItemViewMyTask(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View.inflate(getContext(), R.layout.view_supplier_receiver, this);
        ButterKnife.bind(this);
    }

    public void update(Order order) {
        this.order = order;

        supplierShopNameTV.setText(this.order.getSupplier_name());
        supplierShopAddressTV.setText(this.order.getSupplier_address());
        // A null or empty receiver address shows the same fixed merchant-assigned text that
        // OrderItemView uses.
        if (TextUtils.isEmpty(this.order.getReceiver_address())) {
            receiverAddressTV.setText("距发货地3公里内，由商家指定");
        } else {
            receiverAddressTV.setText(this.order.getReceiver_address());
        }
        // Hints and delivery time are set as given, with no fallback for empty values.
        tvHints.setText(order.getHints());
        tvSendTime.setText(order.getOrder_deliver_time());
    }



}
