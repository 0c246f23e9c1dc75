/*
 * Connects the hot map screen's locate, zoom-in and zoom-out controls to onClickLocate(), zoomIn()
 * and zoomOut() on ActivityDadaHotMap through debounced click listeners. No view fields are set on
 * the activity; each control view is kept only so unbind() can detach its listener.
 */
package com.velvafen.mobile.android.home.servicecenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDadaHotMap_ViewBinding implements Unbinder {
    private ActivityDadaHotMap target;
    private View locateView;
    private View zoomInView;
    private View zoomOutView;

    @UiThread
    public ActivityDadaHotMap_ViewBinding(final ActivityDadaHotMap target, View source) {
        this.target = target;

        View view;
        // The lookup throws an exception naming onClickLocate if the root view lacks fl_locate, so
        // all three ids must exist in the activity's layout.
        view = Utils.findRequiredView(source, R.id.fl_locate, "method 'onClickLocate'");
        locateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLocate();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_zoom_in, "method 'zoomIn'");
        zoomInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.zoomIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_zoom_out, "method 'zoomOut'");
        zoomOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.zoomOut();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Only the first unbind() succeeds, because target is nulled to mark the binding as
        // cleared and any later call fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        locateView.setOnClickListener(null);
        locateView = null;
        zoomInView.setOnClickListener(null);
        zoomInView = null;
        zoomOutView.setOnClickListener(null);
        zoomOutView = null;
    }
}
