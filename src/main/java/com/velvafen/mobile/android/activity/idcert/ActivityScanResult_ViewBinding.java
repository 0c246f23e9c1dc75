/*
 * Connects the fields of ActivityScanResult to views found by id under a source view, and attaches
 * debounced click handlers to three of them. The Next button calls the target's goNext with the
 * clicked view. The two modify labels call modifyIdCardName and modifyIdCardNum. The constructor
 * does all lookups and wiring at once. unbind then reverses it in one pass, and a second call
 * fails.
 */
package com.velvafen.mobile.android.activity.idcert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityScanResult_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null here marks the binding as already released.
   */
  private ActivityScanResult target;

  /**
   * The clickable views are kept here as well, because unbind nulls the target's fields before it
   * detaches these listeners.
   */
  private View btnCertView;
  private View tvModifyNameView;
  private View tvModifyNumView;

  @UiThread
  public ActivityScanResult_ViewBinding(final ActivityScanResult target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string only names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnCert' and method 'goNext'");
    target.btnCert = Utils.castView(view, R.id.btn_next, "field 'btnCert'", Button.class);
    btnCertView = view;
    // The debouncing wrapper drops a click that comes too soon after an earlier one, so a double
    // tap does not run goNext twice.
    view.setOnClickListener(new DebouncingOnClickListener(){
      
		public void doClick(View v)
      {
        target.goNext(v);
      }
    });
    target.ivShowIdCard = Utils.findRequiredViewAsType(source, R.id.iv_show_idcard, "field 'ivShowIdCard'", ImageView.class);
    target.clIdCardInfo = Utils.findRequiredViewAsType(source, R.id.cl_idcard_info, "field 'clIdCardInfo'", ConstraintLayout.class);
    target.tvScanTip = Utils.findRequiredViewAsType(source, R.id.tv_scan_tip, "field 'tvScanTip'", TextView.class);
    // Bound as a plain View with no type check, unlike the typed lookups around it.
    target.lyCertificationStepBar = Utils.findRequiredView(source, R.id.ly_certification_step_bar, "field 'lyCertificationStepBar'");
    target.etIdCardNum = Utils.findRequiredViewAsType(source, R.id.et_idcard_num, "field 'etIdCardNum'", EditText.class);
    target.etIdCardName = Utils.findRequiredViewAsType(source, R.id.et_idcard_name, "field 'etIdCardName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_modify_name, "field 'tvModifyName' and method 'modifyIdCardName'");
    target.tvModifyName = Utils.castView(view, R.id.tv_modify_name, "field 'tvModifyName'", TextView.class);
    tvModifyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.modifyIdCardName();
        }
      });
    view = Utils.findRequiredView(source, R.id.tv_modify_num, "field 'tvModifyNum' and method 'modifyIdCardNum'");
    target.tvModifyNum = Utils.castView(view, R.id.tv_modify_num, "field 'tvModifyNum'", TextView.class);
    tvModifyNumView = view;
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
    // Guards against a double unbind, which would otherwise silently null fields a second time.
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

    // Listeners are removed through the binding's own view references, since the target fields are
    // already null at this point.
    btnCertView.setOnClickListener(null);
    btnCertView = null;
    tvModifyNameView.setOnClickListener(null);
    tvModifyNameView = null;
    tvModifyNumView.setOnClickListener(null);
    tvModifyNumView = null;
  }
}
