/*
 * Confirm listener for the dialog that clickTakeOrder shows when the item is an order. On confirm
 * it asks OrderOperation to accept the assignment, using the holder's activity and the order from
 * its OrderTaskInfo. The click is reported to OnClickDialogMonitor in a finally block, so the
 * report follows the accept call whether that call returns or throws.
 */
package com.velvafen.mobile.android.fragment;

import android.content.DialogInterface;

import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog;
import com.velvafen.mobile.monitor.aspect.OnClickDialogMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class TabTaskFragment$TabTaskItemHolderNew$1 extends UiStandardDialog.OnClickListener {
    // Static part of the join point reported to the dialog click monitor
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final TabTaskFragment.TabTaskItemHolderNew holder;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TabTaskFragment.java", TabTaskFragment$TabTaskItemHolderNew$1.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClickDialog",
                "com.velvafen.mobile.android.fragment.TabTaskFragment$TabTaskItemHolderNew$1",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 234);
    }

    TabTaskFragment$TabTaskItemHolderNew$1(TabTaskFragment.TabTaskItemHolderNew holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onClickDialog(DialogInterface dialog, int which) {
        // The join point is built before the try so that it exists for the finally block. which is
        // boxed because the join point takes its arguments as objects.
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which));
        try {
            OrderOperation.getInstance().acceptAssign(holder.activity, holder.orderTaskInfo.getOrder());
        } finally {
            OnClickDialogMonitor.aspectOf().onTraceDialogClick(point);
        }
    }
}
