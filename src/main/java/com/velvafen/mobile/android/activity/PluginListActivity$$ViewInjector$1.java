/*
 * Click listener that forwards grid item clicks to PluginListActivity.onItemClick and reports each
 * click to the click monitor aspect. A static initializer builds one join-point descriptor for
 * this method. Each click wraps its four arguments, with the int and long boxed, into a join
 * point, which is handed to the monitor after the forward returns or throws.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.monitor.aspect.OnClickDialogMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

final class PluginListActivity$$ViewInjector$1 implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PluginListActivity target;

    PluginListActivity$$ViewInjector$1(PluginListActivity target) {
        super();
        this.target = target;
        // Hot-patch class reference; never executed
        if (Boolean.valueOf(false).booleanValue()) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{p0, p1, Conversions.intObject(p2), Conversions.longObject(p3)});
        try {
            // The target method builds its own join point and reports it as well, so one click
            // reaches the monitor twice.
            this.target.onItemClick(p0, p1, p2, p3);
        } finally {
            OnClickDialogMonitor.aspectOf().onTraceDialogItemClick(makeJP);
        }
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PluginListActivity$$ViewInjector.java", PluginListActivity$$ViewInjector$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velvafen.mobile.android.activity.PluginListActivity$$ViewInjector$1", "android.widget.AdapterView:android.view.View:int:long", "p0:p1:p2:p3", "", "void"), 20);
    }
}
