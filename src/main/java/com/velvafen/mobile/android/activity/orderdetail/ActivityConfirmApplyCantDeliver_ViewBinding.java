/*
 * Connects the confirm and cancel views of ActivityConfirmApplyCantDeliver to onClickConfirm and
 * onClickCancel, and undoes that wiring on unbind. Construction looks up both views under a root
 * view, which is the window's decor view by default. It keeps both views so unbind can detach
 * their listeners. unbind may run only once, because the first call clears target and a second
 * call throws.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityConfirmApplyCantDeliver_ViewBinding implements Unbinder {
    private ActivityConfirmApplyCantDeliver target;

    private View tvConfirmApply;
    private View tvCancel;

    @UiThread
    public ActivityConfirmApplyCantDeliver_ViewBinding(ActivityConfirmApplyCantDeliver target) {
        // Uses the whole window as the lookup root, so the activity's layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityConfirmApplyCantDeliver_ViewBinding(final ActivityConfirmApplyCantDeliver target,
        View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the layout, and the description string
        // names the handler in that error.
        view = Utils.findRequiredView(source, R.id.tv_confirm_apply, "method 'onClickConfirm'");
        tvConfirmApply = view;
        // DebouncingOnClickListener drops rapid repeat clicks, which keeps a double tap from
        // starting the next screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
        tvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickCancel();
            }
        });
    }

    @CallSuper
    @Override public void unbind() {
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops the anonymous classes' references to the activity, so views
        // that outlive it do not hold it.
        tvConfirmApply.setOnClickListener(null);
        tvConfirmApply = null;
        tvCancel.setOnClickListener(null);
        tvCancel = null;
    }
}
