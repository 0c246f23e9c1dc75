/*
 * Binds an ActivityResetPwd to its layout: it finds the finish button and both password fields,
 * sets them on the activity, and attaches a debounced click listener and two text watchers. Both
 * fields report edits to one afterTextChanged method on the activity. unbind() clears the fields
 * and detaches each listener; a second call throws.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityResetPwd_ViewBinding implements Unbinder {
  private ActivityResetPwd target;

  /**
   * Views and watchers are kept so unbind() can remove exactly the listener instances it added.
   */
  private View view2131755629;

  private TextWatcher view2131755627TextWatcher;

  private View view2131755627;

  private TextWatcher view2131755628TextWatcher;

  private View view2131755628;

  @UiThread
  public ActivityResetPwd_ViewBinding(ActivityResetPwd target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityResetPwd_ViewBinding(final ActivityResetPwd target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.finish_btn, "field 'finishBtn' and method 'finishReset'");
    // castView fails with the field name in the message if the view is not a Button.
    target.finishBtn = Utils.castView(view, R.id.finish_btn, "field 'finishBtn'", Button.class);
    view2131755629 = view;
    view.setOnClickListener(new ActivityResetPwd_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.new_password_et, "field 'newPasswordET' and method 'afterTextChanged'");
    target.newPasswordET = Utils.castView(view, R.id.new_password_et, "field 'newPasswordET'", EditText.class);
    view2131755627 = view;
    // Watcher saved in a field because removeTextChangedListener needs the same instance later.
    view2131755627TextWatcher = new ActivityResetPwd_ViewBinding$2(this, target);
    ((TextView) view).addTextChangedListener(view2131755627TextWatcher);
    view = Utils.findRequiredView(source, R.id.confirm_new_password_et, "field 'confirmNewPasswordET' and method 'afterTextChanged'");
    target.confirmNewPasswordET = Utils.castView(view, R.id.confirm_new_password_et, "field 'confirmNewPasswordET'", EditText.class);
    view2131755628 = view;
    // Second watcher routes to the same handler as the first, so the activity cannot tell from the
    // call which field changed.
    view2131755628TextWatcher = new ActivityResetPwd_ViewBinding$3(this, target);
    ((TextView) view).addTextChangedListener(view2131755628TextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityResetPwd target = this.target;
    // Guard against a double unbind: target is nulled right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishBtn = null;
    target.newPasswordET = null;
    target.confirmNewPasswordET = null;

    view2131755629.setOnClickListener(null);
    view2131755629 = null;
    ((TextView) view2131755627).removeTextChangedListener(view2131755627TextWatcher);
    view2131755627TextWatcher = null;
    view2131755627 = null;
    ((TextView) view2131755628).removeTextChangedListener(view2131755628TextWatcher);
    view2131755628TextWatcher = null;
    view2131755628 = null;
  }
}
