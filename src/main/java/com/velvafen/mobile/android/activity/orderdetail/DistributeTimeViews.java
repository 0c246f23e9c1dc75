package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.android.pojo.v2.Order;

/**
 * Lets screens outside this package fill the delivery-time dialog the way the order detail does.
 */
public final class DistributeTimeViews {
    private DistributeTimeViews() {
    }

    public static View bind(View view, Order order) {
        // The binder touches neither API, so none is handed over.
        return new NewOrderDetailItemPresenter(null, null).generateDistributeTimeDialogLayout(view, order);
    }
}
