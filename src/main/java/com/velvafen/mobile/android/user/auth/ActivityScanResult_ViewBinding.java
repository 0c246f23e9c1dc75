/*
 * Connects ActivityScanResult's view fields to the views in the inflated layout and wires three
 * click targets to its handlers. Each lookup is required, so a missing id or a wrong view type
 * makes binding fail. The three clickable views are also kept in fields so unbind can remove their
 * listeners. Unbind nulls the target first, so calling it twice throws.
 */
package com.velvafen.mobile.android.user.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityScanResult_ViewBinding implements Unbinder {
  private ActivityScanResult target;

  /**
   * Kept only so unbind can detach the click listener from the next button.
   */
  private View nextButtonView;

  private View modifyNameView;

  private View modifyNumView;

  @UiThread
  public ActivityScanResult_ViewBinding(final ActivityScanResult target, View source) {
    this.target = target;

    View view;
    // The same view serves as the btnCert field and as the goNext click target, so it is looked up
    // once and cast afterwards.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnCert' and method 'goNext'");
    target.btnCert = Utils.castView(view, R.id.btn_next, "field 'btnCert'", Button.class);
    nextButtonView = view;
    // The debouncing listener drops rapid repeat clicks and forwards each click to goNext with the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goNext(v);
      }
    });
    target.ivShowIdCard = Utils.findRequiredViewAsType(source, R.id.iv_show_idcard, "field 'ivShowIdCard'", ImageView.class);
    target.clIdCardInfo = Utils.findRequiredViewAsType(source, R.id.cl_idcard_info, "field 'clIdCardInfo'", ConstraintLayout.class);
    target.tvScanTip = Utils.findRequiredViewAsType(source, R.id.tv_scan_tip, "field 'tvScanTip'", TextView.class);
    // The step bar is bound as a plain View, so no type check is made.
    target.lyCertificationStepBar = Utils.findRequiredView(source, R.id.ly_certification_step_bar, "field 'lyCertificationStepBar'");
    target.etIdCardNum = Utils.findRequiredViewAsType(source, R.id.et_idcard_num, "field 'etIdCardNum'", EditText.class);
    target.etIdCardName = Utils.findRequiredViewAsType(source, R.id.et_idcard_name, "field 'etIdCardName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_modify_name, "field 'tvModifyName' and method 'modifyIdCardName'");
    target.tvModifyName = Utils.castView(view, R.id.tv_modify_name, "field 'tvModifyName'", TextView.class);
    modifyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyIdCardName();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify_num, "field 'tvModifyNum' and method 'modifyIdCardNum'");
    target.tvModifyNum = Utils.castView(view, R.id.tv_modify_num, "field 'tvModifyNum'", TextView.class);
    modifyNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a failure later in unbind still leaves the binding marked as
    // cleared.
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

    // The listeners are removed so these views no longer call into the unbound activity.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    modifyNameView.setOnClickListener(null);
    modifyNameView = null;
    modifyNumView.setOnClickListener(null);
    modifyNumView = null;
  }
}
