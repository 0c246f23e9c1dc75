/*
 * Connects the ActivityCertResult layout to its fields and click handlers. The constructor looks
 * up each view by id in source, casts it to the field's type and stores it on the target. The
 * result button and the connotation link also get click listeners that forward to onBtnClick and
 * toConnotationDadaWeb. unbind reverses this once, clearing fields and listeners, and a second
 * call throws.
 */
package com.velvafen.mobile.delivery.user.jdauth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityCertResult_ViewBinding implements Unbinder {
    public ActivityCertResult target;
    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * target's fields are cleared.
     */
    public View btnCertResultView;
    public View tvConnotationLinkView;

    /**
     * Every lookup is required, so a missing id or a wrong view type fails here with the quoted
     * field description instead of leaving a null field.
     */
    public ActivityCertResult_ViewBinding(final ActivityCertResult target, View source) {
        this.target = target;

        View view;
        target.tvCertResultTip = Utils.findRequiredViewAsType(source, R.id.tv_cert_result_tip, "field 'tvCertResultTip'", TextView.class);
        target.ivCertResult = Utils.findRequiredViewAsType(source, R.id.iv_cert_result, "field 'ivCertResult'", ImageView.class);
        target.clAward = Utils.findRequiredViewAsType(source, R.id.cl_award, "field 'clAward'", ConstraintLayout.class);
        target.tvBonusTip = Utils.findRequiredViewAsType(source, R.id.tv_bonus_tip, "field 'tvBonusTip'", TextView.class);
        target.tvBonusTipHighlight = Utils.findRequiredViewAsType(source, R.id.tv_bonus_tip_highlight, "field 'tvBonusTipHighlight'", TextView.class);
        target.tvGuidance = Utils.findRequiredViewAsType(source, R.id.tv_guidance, "field 'tvGuidance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cert_result, "field 'btnCertResult' and method 'onBtnClick'");
        target.btnCertResult = Utils.castView(view, R.id.btn_cert_result, "field 'btnCertResult'", Button.class);
        btnCertResultView = view;
        // The debouncing listener drops repeat clicks that arrive too close together, so one quick
        // double tap does not run onBtnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_connotation_link, "field 'tvConnotationLink' and method 'toConnotationDadaWeb'");
        target.tvConnotationLink = Utils.castView(view, R.id.tv_connotation_link, "field 'tvConnotationLink'", TextView.class);
        tvConnotationLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toConnotationDadaWeb();
            }
        });

    }

    @Override
    public void unbind() {
        ActivityCertResult target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvCertResultTip = null;
        target.ivCertResult = null;
        target.clAward = null;
        target.tvBonusTip = null;
        target.tvBonusTipHighlight = null;
        target.tvGuidance = null;
        target.btnCertResult = null;
        target.tvConnotationLink = null;

        btnCertResultView.setOnClickListener(null);
        btnCertResultView = null;
        tvConnotationLinkView.setOnClickListener(null);
        tvConnotationLinkView = null;
    }
}
