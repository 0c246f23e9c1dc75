/*
 * Deferred action bound to one order. When the order's isJdDJOrder is true, it may show that
 * order's cargo list; for any other order it calls showJDFetchOrderDialog.
 */
package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.android.pojo.v2.Order;

    class ActivityOrderDetailV2$3
        implements Runnable
    {

        public void run()
        {
            if (order.isJdDJOrder())
            {
                // The cargo list appears only when pageFrom equals this activity class's fully
                // qualified name; a null or any other value returns without showing anything.
                if (ActivityOrderDetailV2.class.getName().equals(orderDetail.pageFrom))
                    orderDetail.showCargoList(orderDetail, order);
                return;
            } else
            {
                orderDetail.showJDFetchOrderDialog();
                return;
            }
        }

        final ActivityOrderDetailV2 orderDetail;
        final Order order;

        ActivityOrderDetailV2$3(ActivityOrderDetailV2 activityorderdetailv2, Order order1)
        {
            orderDetail = activityorderdetailv2;
            order = order1;
        }
    }
