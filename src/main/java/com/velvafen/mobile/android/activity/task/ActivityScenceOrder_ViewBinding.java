package com.velvafen.mobile.android.activity.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityScenceOrder$$ViewInjector (ButterKnife 6), which the served
 * ButterKnife 10 does not read: binds the map and routes the ignore button to close().
 */
public class ActivityScenceOrder_ViewBinding implements Unbinder {
    private ActivityScenceOrder target;
    private View ignoreView;

    public ActivityScenceOrder_ViewBinding(final ActivityScenceOrder target, View source) {
        this.target = target;
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
        ignoreView = Utils.findRequiredView(source, R.id.tv_ignore, "method 'close'");
        ignoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityScenceOrder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mapView = null;
        ignoreView.setOnClickListener(null);
        ignoreView = null;
    }
}
