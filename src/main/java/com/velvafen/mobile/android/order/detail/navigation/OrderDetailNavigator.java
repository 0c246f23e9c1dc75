package com.velvafen.mobile.android.order.detail.navigation;

import android.app.Activity;
import android.content.Intent;

import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.activity.orderdetail.OrderContactHelper;
import com.velvafen.mobile.android.pojo.v2.Order;

/**
 * Opens the detail screen of one order.
 */
public final class OrderDetailNavigator {

    private OrderDetailNavigator() {
    }

    /**
     * The order travels as "extra_order", which the detail screen reads; a flags value of -1 adds
     * none.
     */
    public static void open(Activity activity, Order order, int flags) {
        Intent intent = ActivityNewOrderDetail.getStartIntent(activity, OrderContactHelper.from(order));
        if (flags != -1) {
            intent.addFlags(flags);
        }
        activity.startActivity(intent);
    }
}
