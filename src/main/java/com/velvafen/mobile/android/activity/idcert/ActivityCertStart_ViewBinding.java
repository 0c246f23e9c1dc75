/*
 * Binds the step-bar view and start button of ActivityCertStart and sends debounced button taps to
 * startCert; unbind clears both fields and the listener and throws on a second call.
 */
package com.velvafen.mobile.android.activity.idcert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCertStart_ViewBinding implements Unbinder {

    private ActivityCertStart target;
    private View btnCertView;

    @UiThread
    public ActivityCertStart_ViewBinding(final ActivityCertStart target, View source) {
        this.target = target;
        // The step bar is kept as a plain View, so no cast or type check is done.
        target.lyCertificationStepBar =
                Utils.findRequiredView(source, R.id.ly_certification_step_bar, "field 'lyCertificationStepBar'");
        View view;
        view = Utils.findRequiredView(source, R.id.btn_cert, "field 'btnStartCert' and method 'startCert'");
        target.btnStartCert = Utils.castView(view, R.id.btn_cert, "field 'btnStartCert'", Button.class);
        btnCertView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startCert();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the target into a local first lets the fields still be cleared after the field
        // is nulled to mark the binding as released.
        ActivityCertStart target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lyCertificationStepBar = null;
        target.btnStartCert = null;

        btnCertView.setOnClickListener(null);
        btnCertView = null;
    }
}
