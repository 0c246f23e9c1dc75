/*
 * Connects the @BindView fields and @OnClick methods of ActivityScanResult to the views under a
 * given root. The constructor looks up each required id, casts it to the field's type, stores it
 * on the target, and hooks the three clickable views to goNext, modifyIdCardName and
 * modifyIdCardNum. It keeps its own references to those three views, so unbind can detach their
 * listeners after clearing the target's fields. The ids, field names and method names here must
 * stay in step with the annotations in ActivityScanResult.
 */
package com.velvafen.mobile.android.home.idcert.faceocr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.android.R;

public class ActivityScanResult_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind uses null to detect a repeated
     * call.
     */
    private ActivityScanResult target;

    /**
     * Held only so unbind can remove the click listeners after the target's own fields are nulled.
     */
    private View btnNextView;
    private View tvModifyNameView;
    private View tvModifyNumView;

    @UiThread
    public ActivityScanResult_ViewBinding(final ActivityScanResult target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing under source, and the description text
        // names both the field and the method in that error.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_next, "field 'btnCert' and method 'goNext'");
        // castView throws if the found view is not a Button.
        target.btnCert = butterknife.internal.Utils.castView(view, R.id.btn_next, "field 'btnCert'",
                Button.class);
        btnNextView = view;
        // The debouncing listener ignores clicks that arrive while an earlier click is still
        // pending, so a quick double tap sends one check.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goNext(v);
            }
        });
        target.ivShowIdCard = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_show_idcard, "field " +
                "'ivShowIdCard'", ImageView.class);
        target.clIdCardInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cl_idcard_info, "field " +
                "'clIdCardInfo'", ConstraintLayout.class);
        target.tvScanTip = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_scan_tip, "field 'tvScanTip'",
                TextView.class);
        // Stored without a cast because the field is a plain View.
        target.lyCertificationStepBar = butterknife.internal.Utils.findRequiredView(source, R.id
                .ly_certification_step_bar, "field 'lyCertificationStepBar'");
        target.etIdCardNum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_idcard_num, "field " +
                "'etIdCardNum'", EditText.class);
        target.etIdCardName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_idcard_name, "field " +
                "'etIdCardName'", EditText.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_modify_name, "field 'tvModifyName' and " +
                "method 'modifyIdCardName'");
        target.tvModifyName = butterknife.internal.Utils.castView(view, R.id.tv_modify_name, "field " +
                "'tvModifyName'", TextView.class);
        tvModifyNameView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modifyIdCardName();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_modify_num, "field 'tvModifyNum' and " +
                "method 'modifyIdCardNum'");
        target.tvModifyNum = butterknife.internal.Utils.castView(view, R.id.tv_modify_num, "field " +
                "'tvModifyNum'", TextView.class);
        tvModifyNumView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modifyIdCardNum();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityScanResult target = this.target;
        // A second unbind fails here instead of reaching the null views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCert = null;
        target.ivShowIdCard = null;
        target.clIdCardInfo = null;
        target.tvScanTip = null;
        target.lyCertificationStepBar = null;
        target.etIdCardNum = null;
        target.etIdCardName = null;
        target.tvModifyName = null;
        target.tvModifyNum = null;

        // Removing the listeners stops the views from holding callbacks into the activity after
        // unbinding.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        tvModifyNameView.setOnClickListener(null);
        tvModifyNameView = null;
        tvModifyNumView.setOnClickListener(null);
        tvModifyNumView = null;
    }
}
