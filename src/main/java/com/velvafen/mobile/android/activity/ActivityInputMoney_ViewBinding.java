/*
 * Attaches a debouncing click listener to the id_input_money_btn view that calls
 * ActivityInputMoney.inputMoney. The view is kept in a field so unbind can remove the listener and
 * release it.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityInputMoney_ViewBinding implements Unbinder {
    private ActivityInputMoney target;
    private View view2131755428;

    @UiThread
    public ActivityInputMoney_ViewBinding(ActivityInputMoney target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityInputMoney_ViewBinding(final ActivityInputMoney target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.id_input_money_btn, "method 'inputMoney'");
        view2131755428 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inputMoney();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind works only once: the null check on target makes a second call throw
        // IllegalStateException, and target is cleared before the listener is removed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131755428.setOnClickListener(null);
        view2131755428 = null;
    }
}
