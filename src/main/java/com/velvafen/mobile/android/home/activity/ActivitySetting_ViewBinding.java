/*
 * Connects ActivitySetting to its layout. The R.id.my_contract view is stored in
 * target.myContract, and it and five other rows each get a debouncing listener that calls one
 * click method on target. Every clicked view is also kept in a field of its own, so unbind can
 * detach its listener. unbind clears myContract first and can run only once.
 */
package com.velvafen.mobile.android.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivitySetting_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and that null is also the sign that the bindings were already cleared.
   */
  private ActivitySetting target;

  private View view2131755583;

  private View view2131755584;

  private View view2131756216;

  private View view2131756217;

  private View view2131756218;

  private View view2131756219;

  @UiThread
  public ActivitySetting_ViewBinding(final ActivitySetting target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the myContract field and the myContractClick listener, so the field
    // and the clickable view are the same object.
    view = Utils.findRequiredView(source, R.id.my_contract, "field 'myContract' and method 'myContractClick'");
    target.myContract = view;
    view2131756218 = view;
    // DebouncingOnClickListener passes the click to doClick, and repeated taps are debounced
    // before they reach target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myContractClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_tv, "method 'contact'");
    view2131756216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contact();
      }
    });
    view = Utils.findRequiredView(source, R.id.dada_manage_ll, "method 'manageLl'");
    view2131756217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.manageLl();
      }
    });
    view = Utils.findRequiredView(source, R.id.llay_complain_left, "method 'complainLeft'");
    view2131755583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complainLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin_publish, "method 'weixinPublish'");
    view2131755584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.weixinPublish();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_tv, "method 'feedbackClick'");
    view2131756219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feedbackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local before clearing the field lets the method still null
    // target.myContract after this.target is null.
    ActivitySetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myContract = null;

    // The listeners are removed so that these views no longer call into the activity after
    // unbinding.
    view2131756218.setOnClickListener(null);
    view2131756218 = null;
    view2131756216.setOnClickListener(null);
    view2131756216 = null;
    view2131756217.setOnClickListener(null);
    view2131756217 = null;
    view2131755583.setOnClickListener(null);
    view2131755583 = null;
    view2131755584.setOnClickListener(null);
    view2131755584 = null;
    view2131756219.setOnClickListener(null);
    view2131756219 = null;
  }
}
