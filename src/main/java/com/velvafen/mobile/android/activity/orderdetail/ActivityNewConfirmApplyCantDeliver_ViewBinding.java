/*
 * Binds the three ViewStubs of ActivityNewConfirmApplyCantDeliver into its fields and routes taps
 * on the confirm button to onClickConfirm. unbind nulls the stub fields and clears the click
 * listener, and it throws if called a second time.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityNewConfirmApplyCantDeliver_ViewBinding implements Unbinder {
    private ActivityNewConfirmApplyCantDeliver target;

    private View viewConfirmApply;

    @UiThread
    public ActivityNewConfirmApplyCantDeliver_ViewBinding(final ActivityNewConfirmApplyCantDeliver target, View source) {
        this.target = target;

        View view;
        // Each stub is required: a missing id, or a view that is not a ViewStub, throws here;
        // showReasonStub relies on all three fields being set.
        target.stubReason1 = Utils.findRequiredViewAsType(source, R.id.stub_reason1, "field 'stubReason1'", ViewStub.class);
        target.stubReason2 = Utils.findRequiredViewAsType(source, R.id.stub_reason2, "field 'stubReason2'", ViewStub.class);
        target.stubEmpty = Utils.findRequiredViewAsType(source, R.id.stub_empty, "field 'stubEmpty'", ViewStub.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm_apply, "method 'onClickConfirm'");
        viewConfirmApply = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConfirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityNewConfirmApplyCantDeliver target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stubReason1 = null;
        target.stubReason2 = null;
        target.stubEmpty = null;

        // Only the confirm button had a listener, so it is the only view kept and cleared here.
        viewConfirmApply.setOnClickListener(null);
        viewConfirmApply = null;
    }
}
