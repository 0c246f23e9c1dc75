/*
 * Connects an ActivityFinishOrderMap to its layout. The constructor binds tipTV as a TextView and
 * gives the error and finish views debouncing click listeners that call bottomErrorClick and
 * bottomFinishClick, keeping both views in fields. unbind clears tipTV, removes both listeners and
 * drops the view references.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityFinishOrderMap_ViewBinding implements Unbinder {
    private ActivityFinishOrderMap target;
    private View view2131755409;
    private View view2131755408;

    @UiThread
    public ActivityFinishOrderMap_ViewBinding(ActivityFinishOrderMap target) {
        // Uses the window's decor view as the lookup root, so the content view must be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityFinishOrderMap_ViewBinding(final ActivityFinishOrderMap target, View source) {
        this.target = target;

        target.tipTV = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTV'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.bottom_error_fl, "method 'bottomErrorClick'");
        view2131755409 = view;
        // DebouncingOnClickListener drops further clicks on any debounced view until the main
        // thread has processed a posted re-enable, which keeps a quick double tap from running a
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bottomErrorClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_finish_fl, "method 'bottomFinishClick'");
        view2131755408 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bottomFinishClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityFinishOrderMap target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipTV = null;

        view2131755409.setOnClickListener(null);
        view2131755409 = null;
        view2131755408.setOnClickListener(null);
        view2131755408 = null;
    }
}
