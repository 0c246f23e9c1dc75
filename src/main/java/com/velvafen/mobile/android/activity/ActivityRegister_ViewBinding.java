/*
 * Binds an ActivityRegister's widget fields to views looked up by id under a root view, and sends
 * clicks on five of those views to the activity's handlers through debounced listeners. The
 * constructor does every lookup and wires every listener in one pass. unbind reverses that work by
 * nulling the activity's fields and detaching each listener. The binding holds the activity in
 * target until unbind runs, and unbind may run only once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityRegister_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ActivityRegister target;

  /**
   * Each clickable view is kept in a field like this so unbind can remove its listener, including
   * the two views that have no matching field on the activity.
   */
  private View viewRegisterCodeBtn;

  private View viewRegisterBtn;

  private View viewVoiceCodeTV;

  private View viewToShop;

  private View viewHaveRegister;

  @UiThread
  public ActivityRegister_ViewBinding(ActivityRegister target) {
    // Uses the window's decor view as the lookup root, so every id must be found somewhere in the
    // activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityRegister_ViewBinding(final ActivityRegister target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing from source or the view is not of
    // the given class; the quoted text names the field or method in that error.
    target.phoneET = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneET'", EditText.class);
    target.registerCodeET = Utils.findRequiredViewAsType(source, R.id.register_code_et, "field 'registerCodeET'", EditText.class);
    target.inviteCodeET = Utils.findRequiredViewAsType(source, R.id.invite_code_et, "field 'inviteCodeET'", EditText.class);
    // Clickable views are fetched untyped first, so one reference can both get a listener and be
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.register_code_btn, "field 'registerCodeBtn' and method 'getRegisterCode'");
    target.registerCodeBtn = Utils.castView(view, R.id.register_code_btn, "field 'registerCodeBtn'", Button.class);
    viewRegisterCodeBtn = view;
    // The debouncing listener drops clicks that arrive right after one was just handled, so a
    // quick double tap does not call getRegisterCode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getRegisterCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'register'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", Button.class);
    viewRegisterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    target.registerAgreementTV = Utils.findRequiredViewAsType(source, R.id.register_agreement_tv, "field 'registerAgreementTV'", TextView.class);
    target.voiceLL = Utils.findRequiredViewAsType(source, R.id.voice_ll, "field 'voiceLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.voice_code_tv, "field 'voiceCodeTV' and method 'voice'");
    target.voiceCodeTV = Utils.castView(view, R.id.voice_code_tv, "field 'voiceCodeTV'", TextView.class);
    viewVoiceCodeTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voice();
      }
    });
    target.smsTipTV = Utils.findRequiredViewAsType(source, R.id.sms_tip_tv, "field 'smsTipTV'", TextView.class);
    target.tvCodeNotice = Utils.findRequiredViewAsType(source, R.id.tv_code_notice, "field 'tvCodeNotice'", TextView.class);
    // This view is bound only for its click handler; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.llay_to_shop, "method 'toShop'");
    viewToShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_have_register, "method 'go2Login'");
    viewHaveRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go2Login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityRegister target = this.target;
    // A second call throws instead of doing nothing, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneET = null;
    target.registerCodeET = null;
    target.inviteCodeET = null;
    target.registerCodeBtn = null;
    target.registerBtn = null;
    target.registerAgreementTV = null;
    target.voiceLL = null;
    target.voiceCodeTV = null;
    target.smsTipTV = null;
    target.tvCodeNotice = null;

    // Removing the listeners means the views no longer hold the anonymous listeners that refer to
    // the activity.
    viewRegisterCodeBtn.setOnClickListener(null);
    viewRegisterCodeBtn = null;
    viewRegisterBtn.setOnClickListener(null);
    viewRegisterBtn = null;
    viewVoiceCodeTV.setOnClickListener(null);
    viewVoiceCodeTV = null;
    viewToShop.setOnClickListener(null);
    viewToShop = null;
    viewHaveRegister.setOnClickListener(null);
    viewHaveRegister = null;
  }
}
