/*
 * Wires five clickable views of ActivityRegister to its methods. Each view is looked up by id,
 * kept in its own field and given a debouncing listener that calls the matching method on target.
 * unbind detaches every listener and drops the references, and it works only once.
 */
package com.velvafen.mobile.android.home.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public final class ActivityRegister_ViewBinding implements Unbinder {
  private ActivityRegister target;

  /**
   * Each of these five fields holds one clicked view, so unbind can remove that view's listener
   * later.
   */
  private View view2131755700;

  private View view2131755702;

  private View view2131755703;

  private View view2131755704;

  private View view2131755705;

  @UiThread
  public ActivityRegister_ViewBinding(final ActivityRegister target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ll_fetch_old_account, "method 'fetchOldAccount'");
    view2131755700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fetchOldAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_register_code, "method 'getRegisterCode'");
    view2131755702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getRegisterCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_btn, "method 'register'");
    view2131755703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.voice, "method 'voice'");
    view2131755704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.voice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_have_register, "method 'go2Login'");
    view2131755705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2Login();
      }
    });
  }

  @Override
  public void unbind() {
    // Unlike the other bindings, this one does not copy target to a local, since it binds no
    // target fields and only the listeners need clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131755700.setOnClickListener(null);
    view2131755700 = null;
    view2131755702.setOnClickListener(null);
    view2131755702 = null;
    view2131755703.setOnClickListener(null);
    view2131755703 = null;
    view2131755704.setOnClickListener(null);
    view2131755704 = null;
    view2131755705.setOnClickListener(null);
    view2131755705 = null;
  }
}
