/*
 * Binds ActivityCertStart's step bar field and routes debounced taps on the cert button to
 * startCert. unbind clears both and throws if it is called twice.
 */
package com.velvafen.mobile.android.user.auth;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public final class ActivityCertStart_ViewBinding implements Unbinder {
    private ActivityCertStart target;

    private View btnCertView;

    @UiThread
    public ActivityCertStart_ViewBinding(final ActivityCertStart target, View source) {
        this.target = target;

        // Uses the untyped lookup, so the view is stored as a plain View with no cast.
        target.lyCertificationStepBar = Utils.findRequiredView(source, R.id.ly_certification_step_bar, "field 'lyCertificationStepBar'");
        // This view has a click method but no field, so it is kept here only so unbind can detach
        // the listener.
        btnCertView = Utils.findRequiredView(source, R.id.btn_cert, "method 'startCert'");
        btnCertView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startCert();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityCertStart target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lyCertificationStepBar = null;
        btnCertView.setOnClickListener(null);
        btnCertView = null;
    }
}
