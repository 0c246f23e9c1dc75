/*
 * Forwards bank list item clicks to ActivityBankList.clickItem and reports each click to
 * OnClickDialogMonitor through an AspectJ join point. The static part describing onItemClick is
 * built once when the class loads. Each click then builds a runtime join point from its four
 * arguments, runs the handler, and reports afterward.
 */
package com.velvafen.mobile.android.activity.account;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.mobile.monitor.aspect.OnClickDialogMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class BankItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Set by the static initializer before any instance exists, so onItemClick never sees null
     * here.
     */
    private static JoinPoint.StaticPart itemClickPart = null;

    final ActivityBankList target;
    final ActivityBankList_ViewBinding binding;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ActivityBankList_ViewBinding.java", BankItemClickListener.class);
        itemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "com.velvafen.mobile.android.activity.account.BankItemClickListener",
                "android.widget.AdapterView:android.view.View:int:long", "p0:p1:p2:p3", "", "void"), 35);
    }

    BankItemClickListener(ActivityBankList_ViewBinding binding, ActivityBankList target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Position and id are boxed through Conversions so they fit the Object[] of join point
        // arguments.
        JoinPoint point = Factory.makeJP(itemClickPart, this, this,
                new Object[]{p0, p1, Conversions.intObject(p2), Conversions.longObject(p3)});
        try {
            target.clickItem(p0, p1, p2, p3);
        } finally {
            OnClickDialogMonitor.aspectOf().onTraceDialogItemClick(point);
        }
    }
}
