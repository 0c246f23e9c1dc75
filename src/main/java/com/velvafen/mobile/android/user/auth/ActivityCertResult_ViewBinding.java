/*
 * Connects ActivityCertResult to its layout. The constructor looks up each required view by id in
 * source, casts it and stores it in the activity's field. It also attaches debounced click
 * listeners that forward taps on the main button, the secondary guidance line and the connotation
 * link to onBtnClick, jumpToManualCheck and toConnotationDadaWeb. The three clickable views are
 * kept here so that unbind can detach their listeners. unbind reverses everything and can run only
 * once.
 */
package com.velvafen.mobile.android.user.auth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCertResult_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings were cleared.
     */
    private ActivityCertResult target;

    /**
     * These three views are held only so unbind can remove the listeners attached to them.
     */
    private View btnCertResultView;
    private View tvGuidanceSecondaryView;
    private View tvConnotationLinkView;

    @UiThread
    public ActivityCertResult_ViewBinding(final ActivityCertResult target, View source) {
        this.target = target;

        View view;
        // Fails if the id is missing or the view has the wrong type; the quoted text names the
        // field in that error.
        target.tvCertResultTip = Utils.findRequiredViewAsType(source, R.id.tv_cert_result_tip, "field 'tvCertResultTip'", TextView.class);
        target.ivCertResult = Utils.findRequiredViewAsType(source, R.id.iv_cert_result, "field 'ivCertResult'", ImageView.class);
        target.clAward = Utils.findRequiredViewAsType(source, R.id.cl_award, "field 'clAward'", ConstraintLayout.class);
        target.tvBonusTip = Utils.findRequiredViewAsType(source, R.id.tv_bonus_tip, "field 'tvBonusTip'", TextView.class);
        target.tvBonusTipHighlight = Utils.findRequiredViewAsType(source, R.id.tv_bonus_tip_highlight, "field 'tvBonusTipHighlight'", TextView.class);
        target.tvGuidance = Utils.findRequiredViewAsType(source, R.id.tv_guidance, "field 'tvGuidance'", TextView.class);
        // Looked up first as a plain View and cast afterwards, because the same view is both a
        // field and a click source; the description names both.
        view = Utils.findRequiredView(source, R.id.btn_cert_result, "field 'btnCertResult' and method 'onBtnClick'");
        target.btnCertResult = Utils.castView(view, R.id.btn_cert_result, "field 'btnCertResult'", Button.class);
        btnCertResultView = view;
        // The debouncing listener ignores a rapid second tap, so one double tap cannot run
        // onBtnClick's navigate-and-finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnClick();
            }
        });
        // Bound as clickable even when hidden; showFailure controls whether it can be seen.
        view = Utils.findRequiredView(source, R.id.tv_guidance_secondary, "field 'tvGuidanceSecondary' and method 'jumpToManualCheck'");
        target.tvGuidanceSecondary = Utils.castView(view, R.id.tv_guidance_secondary, "field 'tvGuidanceSecondary'", TextView.class);
        tvGuidanceSecondaryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.jumpToManualCheck();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_connotation_link, "field 'tvConnotationLink' and method 'toConnotationDadaWeb'");
        target.tvConnotationLink = Utils.castView(view, R.id.tv_connotation_link, "field 'tvConnotationLink'", TextView.class);
        tvConnotationLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toConnotationDadaWeb();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field nulled first, so a second unbind call
        // throws IllegalStateException.
        ActivityCertResult target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding its views after unbinding.
        target.tvCertResultTip = null;
        target.ivCertResult = null;
        target.clAward = null;
        target.tvBonusTip = null;
        target.tvBonusTipHighlight = null;
        target.tvGuidance = null;
        target.btnCertResult = null;
        target.tvGuidanceSecondary = null;
        target.tvConnotationLink = null;

        // Listeners are removed because each anonymous listener captures target.
        btnCertResultView.setOnClickListener(null);
        btnCertResultView = null;
        tvGuidanceSecondaryView.setOnClickListener(null);
        tvGuidanceSecondaryView = null;
        tvConnotationLinkView.setOnClickListener(null);
        tvConnotationLinkView = null;
    }
}
