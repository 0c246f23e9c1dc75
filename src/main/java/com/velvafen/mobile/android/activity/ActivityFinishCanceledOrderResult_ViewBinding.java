/*
 * Binds and unbinds the resultTv field of ActivityFinishCanceledOrderResult: the constructor finds
 * the view by id in the source view and casts it to TextView, and unbind clears the field, once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityFinishCanceledOrderResult_ViewBinding implements Unbinder {
    private ActivityFinishCanceledOrderResult target;

    @UiThread
    public ActivityFinishCanceledOrderResult_ViewBinding(ActivityFinishCanceledOrderResult target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityFinishCanceledOrderResult_ViewBinding(ActivityFinishCanceledOrderResult target, View source) {
        this.target = target;

        target.resultTv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'resultTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so this.target can be cleared before the field is
        // nulled; a second unbind hits the null check and throws.
        ActivityFinishCanceledOrderResult target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultTv = null;
    }
}
