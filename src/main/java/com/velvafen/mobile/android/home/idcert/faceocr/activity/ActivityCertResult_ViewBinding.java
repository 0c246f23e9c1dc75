/*
 * Connects ActivityCertResult's annotated fields to views in the inflated layout. It also routes
 * clicks on the result button and the secondary guidance text to onBtnClick and jumpToManualCheck.
 * unbind reverses all of this exactly once.
 */
package com.velvafen.mobile.android.home.idcert.faceocr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCertResult_ViewBinding implements Unbinder {
  private ActivityCertResult target;

  /**
   * Kept so unbind can remove the listener after the target's own field has been set to null.
   */
  private View btnCertResultView;

  private View guidanceSecondaryView;

  @UiThread
  public ActivityCertResult_ViewBinding(final ActivityCertResult target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing any of these ids fails during binding instead
    // of producing a null field later.
    target.tvCertResultTip = Utils.findRequiredViewAsType(source, R.id.tv_cert_result_tip, "field 'tvCertResultTip'", TextView.class);
    target.ivCertResult = Utils.findRequiredViewAsType(source, R.id.iv_cert_result, "field 'ivCertResult'", ImageView.class);
    target.clAward = Utils.findRequiredViewAsType(source, R.id.cl_award, "field 'clAward'", ConstraintLayout.class);
    target.tvBonusTip = Utils.findRequiredViewAsType(source, R.id.tv_bonus_tip, "field 'tvBonusTip'", TextView.class);
    target.tvBonusTipHighlight = Utils.findRequiredViewAsType(source, R.id.tv_bonus_tip_highlight, "field 'tvBonusTipHighlight'", TextView.class);
    target.tvGuidance = Utils.findRequiredViewAsType(source, R.id.tv_guidance, "field 'tvGuidance'", TextView.class);
    // One lookup both fills the button field and provides the view that receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_cert_result, "field 'btnCertResult' and method 'onBtnClick'");
    target.btnCertResult = Utils.castView(view, R.id.btn_cert_result, "field 'btnCertResult'", Button.class);
    btnCertResultView = view;
    // ButterKnife's debouncing listener drops further clicks until the current one is processed,
    // so a double tap does not navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guidance_secondary, "field 'tvGuidanceSecondary' and method 'jumpToManualCheck'");
    target.tvGuidanceSecondary = Utils.castView(view, R.id.tv_guidance_secondary, "field 'tvGuidanceSecondary'", TextView.class);
    guidanceSecondaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToManualCheck();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind call throw instead of running the cleanup again.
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
    target.tvGuidanceSecondary = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    btnCertResultView.setOnClickListener(null);
    btnCertResultView = null;
    guidanceSecondaryView.setOnClickListener(null);
    guidanceSecondaryView = null;
  }
}
