/*
 * Acts on the action-sheet choice raised by ActivityOrderDetailV2$4. Item 0 passes the order's
 * supplier phone to PhoneUtil.callSysPhoneUI, item 1 opens ActivityCancleOrder for a result, and
 * other indexes are ignored.
 */
package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.tools.PhoneUtil;

    class ActivityOrderDetailV2$4$1
        extends DialogItemClickListener
    {

        public void onDialogItemClick(Object obj, int i)
        {
            if (i == 0)
                PhoneUtil.callSysPhoneUI(clickListener.orderDetail.getActivity(), clickListener.orderDetail.order.getSupplier_phone());
            else
            if (i == 1)
                clickListener.orderDetail.startActivityForResult(ActivityCancleOrder.getLunchIntent(clickListener.orderDetail.getActivity(), clickListener.orderDetail.order), 102);
        }

        final ActivityOrderDetailV2$4 clickListener;

        ActivityOrderDetailV2$4$1(ActivityOrderDetailV2$4 listener)
        {
            clickListener = listener;
        }
    }
