/*
 * Wires the register screen's five clickable views to ActivityRegister. The constructor looks up
 * each view by id in the source view, fails if one is missing, and installs a debounced click
 * listener that calls the matching activity method. The views are kept in fields only so unbind
 * can detach their listeners later. Binding and unbinding each run once, in that order, on the UI
 * thread.
 */
package com.velvafen.mobile.android.user.login;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public final class ActivityRegister_ViewBinding implements Unbinder {
  private ActivityRegister target;

  private View fetchOldAccountView;

  private View registerCodeView;

  private View registerView;

  private View voiceView;

  private View haveRegisterView;

  /**
   * Each description string names the target method and appears in the error thrown when that id
   * is absent from the layout.
   */
  @UiThread
  public ActivityRegister_ViewBinding(final ActivityRegister target, View source) {
    this.target = target;

    View view;
    view =
        Utils.findRequiredView(source, R.id.ll_fetch_old_account, "method 'fetchOldAccount'");
    fetchOldAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fetchOldAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.getRegisterCode, "method 'getRegisterCode'");
    registerCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getRegisterCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'register'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.voice, "method 'voice'");
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.voice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_have_register, "method 'go2Login'");
    haveRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2Login();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first and doubles as the already-unbound flag, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops its reference to the activity, so the views stop holding it.
    fetchOldAccountView.setOnClickListener(null);
    fetchOldAccountView = null;
    registerCodeView.setOnClickListener(null);
    registerCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    haveRegisterView.setOnClickListener(null);
    haveRegisterView = null;
  }
}
