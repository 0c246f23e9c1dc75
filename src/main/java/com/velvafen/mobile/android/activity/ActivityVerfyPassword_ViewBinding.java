/*
 * Connects ActivityVerfyPassword to its layout. It finds the next button and the phone and
 * password fields, writes them into the activity, and attaches one click listener and two text
 * watchers, keeping its own references for later removal. unbind clears the activity's fields and
 * detaches every listener, and it may run only once.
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

public class ActivityVerfyPassword_ViewBinding implements Unbinder {
  private ActivityVerfyPassword target;

  private View nextBtnView;

  private TextWatcher phoneETTextWatcher;

  private View phoneETView;

  private TextWatcher passwordETTextWatcher;

  private View passwordETView;

  @UiThread
  public ActivityVerfyPassword_ViewBinding(ActivityVerfyPassword target) {
    // Uses the window's decor view as the root, so the content view must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityVerfyPassword_ViewBinding(final ActivityVerfyPassword target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string is used only in
    // that error.
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'next'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new ActivityVerfyPassword_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.phone_et, "field 'phoneET' and method 'afterTextChanged'");
    target.phoneET = Utils.castView(view, R.id.phone_et, "field 'phoneET'", EditText.class);
    phoneETView = view;
    // The watcher is kept in a field so the same instance can be removed in unbind.
    phoneETTextWatcher = new ActivityVerfyPassword_ViewBinding$2(this, target);
    ((TextView) view).addTextChangedListener(phoneETTextWatcher);
    view = Utils.findRequiredView(source, R.id.password_et, "field 'passwordET' and method 'afterTextChanged'");
    target.passwordET = Utils.castView(view, R.id.password_et, "field 'passwordET'", EditText.class);
    passwordETView = view;
    passwordETTextWatcher = new ActivityVerfyPassword_ViewBinding$3(this, target);
    ((TextView) view).addTextChangedListener(passwordETTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityVerfyPassword target = this.target;
    // Guards against a second unbind, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.phoneET = null;
    target.passwordET = null;

    // Detaching the listeners stops the views from holding onto the activity after unbinding.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    ((TextView) phoneETView).removeTextChangedListener(phoneETTextWatcher);
    phoneETTextWatcher = null;
    phoneETView = null;
    ((TextView) passwordETView).removeTextChangedListener(passwordETTextWatcher);
    passwordETTextWatcher = null;
    passwordETView = null;
  }
}
