/*
 * Wires two clicks on an ActivityContactGm to its methods through Butter Knife: the constructor
 * finds the phone and email views in a source view and keeps each in a field. It gives each view a
 * debouncing listener that calls onCallPhone or onSendEmail. unbind detaches both listeners and
 * drops the references, and it may run only once per binding.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityContactGm_ViewBinding implements Unbinder {
    private ActivityContactGm target;
    private View view2131755658;
    private View view2131755659;

    @UiThread
    public ActivityContactGm_ViewBinding(ActivityContactGm target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityContactGm_ViewBinding(final ActivityContactGm target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_phone_call, "method 'onCallPhone'");
        view2131755658 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_email, "method 'onSendEmail'");
        view2131755659 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendEmail();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran, so a second call throws instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131755658.setOnClickListener(null);
        view2131755658 = null;
        view2131755659.setOnClickListener(null);
        view2131755659 = null;
    }
}
