/*
 * Connects ActivityNoticeTakePhoto's two buttons to its handlers, btn2 to noWear and btn1 to take,
 * each through a DebouncingOnClickListener so that rapid repeat taps collapse into one. The
 * constructor keeps the found views so unbind can detach their listeners, and unbind may be called
 * only once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityNoticeTakePhoto_ViewBinding implements Unbinder {
    private ActivityNoticeTakePhoto target;

    private View noWearView;
    private View takeView;

    @UiThread
    public ActivityNoticeTakePhoto_ViewBinding(final ActivityNoticeTakePhoto target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if btn2 is absent from source; the quoted text names the handler
        // in that error.
        view = Utils.findRequiredView(source, R.id.btn2, "method 'noWear'");
        noWearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.noWear();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn1, "method 'take'");
        takeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.take();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        noWearView.setOnClickListener(null);
        noWearView = null;
        takeView.setOnClickListener(null);
        takeView = null;
    }
}
