/*
 * Connects the certification result activity to its layout. Six views are assigned by id and type.
 * The result button and the connotation link also get click listeners that call onBtnClick and
 * toConnotationDadaWeb. unbind nulls every field and detaches both listeners, and may be called
 * only once.
 */
package com.velvafen.mobile.delivery.user.auth;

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
    private ActivityCertResult target;

    /**
     * Kept only so unbind can remove the click listeners installed here.
     */
    private View btnView;
    private View linkView;

    public ActivityCertResult_ViewBinding(ActivityCertResult target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view has another type.
        target.tvCertResultTip = Utils.findRequiredViewAsType(source, R.id.tv_cert_result_tip, "field 'tvCertResultTip'", TextView.class);
        target.ivCertResult = Utils.findRequiredViewAsType(source, R.id.iv_cert_result, "field 'ivCertResult'", ImageView.class);
        target.clAward = Utils.findRequiredViewAsType(source, R.id.cl_award, "field 'clAward'", ConstraintLayout.class);
        target.tvBonusTip = Utils.findRequiredViewAsType(source, R.id.tv_bonus_tip, "field 'tvBonusTip'", TextView.class);
        target.tvBonusTipHighlight = Utils.findRequiredViewAsType(source, R.id.tv_bonus_tip_highlight, "field 'tvBonusTipHighlight'", TextView.class);
        target.tvGuidance = Utils.findRequiredViewAsType(source, R.id.tv_guidance, "field 'tvGuidance'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.btn_cert_result, "field 'btnCertResult' and method 'onBtnClick'");
        target.btnCertResult = Utils.castView(view, R.id.btn_cert_result, "field 'btnCertResult'", Button.class);
        btnView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // processed, so a double tap reaches onBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.onBtnClick();
            }
        });

        // Same pattern for the link, whose visibility showNotPass controls.
        View view1 = Utils.findRequiredView(source, R.id.tv_connotation_link, "field 'tvConnotationLink' and method 'toConnotationDadaWeb'");
        target.tvConnotationLink = Utils.castView(view1, R.id.tv_connotation_link, "field 'tvConnotationLink'", TextView.class);
        linkView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.toConnotationDadaWeb();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityCertResult target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCertResultTip = null;
        target.ivCertResult = null;
        target.clAward = null;
        target.tvBonusTip = null;
        target.tvBonusTipHighlight = null;
        target.tvGuidance = null;
        target.btnCertResult = null;
        target.tvConnotationLink = null;

        // The listeners hold the activity through the captured target, so clearing them releases
        // it from the views.
        btnView.setOnClickListener(null);
        btnView = null;
        linkView.setOnClickListener(null);
        linkView = null;
    }
}
