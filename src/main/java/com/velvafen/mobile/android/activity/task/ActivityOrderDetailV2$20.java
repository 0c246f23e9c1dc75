/*
 * Acts on a choice from a multi-item dialog on the order detail screen: item 0 hands the current
 * order to OrderOperation's dispatching, item 1 calls goToCapture with true, and any other index
 * does nothing.
 */
package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

    class ActivityOrderDetailV2$20
        extends DialogItemClickListener
    {

        public void onDialogItemClick(Object obj, int i)
        {
            if (i == 0)
                OrderOperation.getInstance().dispatching(orderDetail.getActivity(), orderDetail.order);
            else
            if (i == 1)
                orderDetail.goToCapture(true);
        }

        final ActivityOrderDetailV2 orderDetail;

        ActivityOrderDetailV2$20(ActivityOrderDetailV2 activityorderdetailv2)
        {
            orderDetail = activityorderdetailv2;
        }
    }
