/*
 * Connects the views of ActivityCertResult to its annotated fields and routes taps on the result
 * button to onBtnClick. The constructor looks up each required view by id and casts it, keeping
 * the button so unbind can detach its listener; unbind may run only once.
 */
package com.velvafen.mobile.android.activity.idcert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCertResult_ViewBinding implements Unbinder{
    private ActivityCertResult target;
    private View btnCertResultView;
    @UiThread
    public ActivityCertResult_ViewBinding(final ActivityCertResult target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field in the error raised when a view is missing or has
        // another type.
        target.tvCertResultTip = Utils.findRequiredViewAsType(source, R.id.tv_cert_result_tip, "field 'tvCertResultTip'", TextView.class);
        target.ivCertResult = Utils.findRequiredViewAsType(source, R.id.iv_cert_result, "field 'ivCertResult'", ImageView.class);
        target.clAward = Utils.findRequiredViewAsType(source, R.id.cl_award, "field 'clAward'",ConstraintLayout.class );
        target.tvBonusTip = Utils.findRequiredViewAsType(source, R.id.tv_bonus_tip, "field 'tvBonusTip'", TextView.class);
        target.tvGuidance = Utils.findRequiredViewAsType(source, R.id.tv_guidance, "field 'tvGuidance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cert_result, "field 'btnCertResult' and method 'onBtnClick'");
        target.btnCertResult = Utils.castView(view, R.id.btn_cert_result, "field 'btnCertResult'", Button.class);
        btnCertResultView = view;
        // DebouncingOnClickListener ignores repeat taps that arrive before the first has been
        // handled, so a quick double tap runs onBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnClick();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so a second call finds null
        // and throws while this call can still clear the view fields.
        ActivityCertResult target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCertResultTip = null;
        target.ivCertResult = null;
        target.clAward = null;
        target.tvBonusTip = null;
        target.tvGuidance = null;
        target.btnCertResult = null;

        // Detaching the listener stops the button from calling back into the activity after
        // unbinding.
        btnCertResultView.setOnClickListener(null);
        btnCertResultView = null;
    }
}
