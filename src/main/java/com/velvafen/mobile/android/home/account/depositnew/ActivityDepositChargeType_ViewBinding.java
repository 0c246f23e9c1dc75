/*
 * Binds the charge screen's views by id onto the activity's fields and hooks two debounced clicks:
 * the charge text calls charge() and the balance row calls checkBanlance(). Both clickable views
 * are kept so unbind can detach their listeners. unbind is single-use, and a second call throws
 * IllegalStateException.
 */
package com.velvafen.mobile.android.home.account.depositnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDepositChargeType_ViewBinding implements Unbinder {

  private ActivityDepositChargeType target;

  private View viewDepositeCharge;

  private View viewUseBalance;

  @UiThread
  public ActivityDepositChargeType_ViewBinding(ActivityDepositChargeType target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.tvDepositeValue = Utils.findRequiredViewAsType(source, R.id.tv_deposite_value, "field 'tvDepositeValue'", TextView.class);
    target.tvCurrentDeposite = Utils.findRequiredViewAsType(source, R.id.tv_current_deposit, "field 'tvCurrentDeposite'", TextView.class);
    target.tvBanlance = Utils.findRequiredViewAsType(source, R.id.tv_balacne_value, "field 'tvBanlance'", TextView.class);
    // The charge text is both a field and a click target, so it is looked up once as a plain View
    // and then cast, and the same reference gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_deposite_charge, "field 'tvCharge' and method 'charge'");
    target.tvCharge = Utils.castView(view, R.id.tv_deposite_charge, "field 'tvCharge'", TextView.class);
    viewDepositeCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.charge();
      }
    });
    target.rbUseBalance = Utils.findRequiredViewAsType(source, R.id.rb_use_balance, "field 'rbUseBalance'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.rlay_use_banlance, "field 'rlayUserBanlance' and method 'checkBanlance'");
    target.rlayUserBanlance = view;
    viewUseBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkBanlance();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDepositChargeType target = this.target;
    // Clearing target first makes any later unbind fail fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

    target.tvDepositeValue = null;
    target.tvCurrentDeposite = null;
    target.tvBanlance = null;
    target.tvCharge = null;
    target.rbUseBalance = null;
    target.rlayUserBanlance = null;

    viewDepositeCharge.setOnClickListener(null);
    viewDepositeCharge = null;
    viewUseBalance.setOnClickListener(null);
    viewUseBalance = null;
  }
}
