package com.velvafen.mobile.android.activity.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Binds the three fields that ActivityRecieveCodeDialog$$ViewInjector (ButterKnife 6) binds.
 */
public class ActivityRecieveCodeDialog_ViewBinding implements Unbinder {
    private ActivityRecieveCodeDialog target;

    @UiThread
    public ActivityRecieveCodeDialog_ViewBinding(ActivityRecieveCodeDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityRecieveCodeDialog_ViewBinding(ActivityRecieveCodeDialog target, View source) {
        this.target = target;
        target.viewExpend = Utils.findRequiredView(source, R.id.view_expend, "field 'viewExpend'");
        target.viewGroup = Utils.findRequiredViewAsType(source, R.id.llay_group, "field 'viewGroup'", LinearLayout.class);
        target.tvResend = Utils.findRequiredViewAsType(source, R.id.tv_resend, "field 'tvResend'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ActivityRecieveCodeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.viewExpend = null;
        target.viewGroup = null;
        target.tvResend = null;
    }
}
