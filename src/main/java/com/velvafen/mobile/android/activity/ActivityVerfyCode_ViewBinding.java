/*
 * Connects ActivityVerfyCode to its layout. The constructor looks up four required views and
 * writes them into the activity's fields, then attaches two click listeners and two text watchers,
 * keeping its own reference to each view and watcher. unbind undoes all of this and works only
 * once, because the first call sets target to null. Both text fields use the activity's one
 * afterTextChanged handler, each through its own watcher instance.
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

public class ActivityVerfyCode_ViewBinding implements Unbinder {
  private ActivityVerfyCode target;

  private View nextBtnView;

  private TextWatcher phoneETTextWatcher;

  private View phoneETView;

  private TextWatcher codeETTextWatcher;

  private View codeETView;

  private View codeBtnView;

  @UiThread
  public ActivityVerfyCode_ViewBinding(ActivityVerfyCode target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityVerfyCode_ViewBinding(final ActivityVerfyCode target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string only
    // appears in that error message.
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'next'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new ActivityVerfyCode_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.phone_et, "field 'phoneET' and method 'afterTextChanged'");
    target.phoneET = Utils.castView(view, R.id.phone_et, "field 'phoneET'", EditText.class);
    phoneETView = view;
    // The watcher is kept in a field because removeTextChangedListener needs the same instance
    // when unbinding.
    phoneETTextWatcher = new ActivityVerfyCode_ViewBinding$2(this, target);
    ((TextView) view).addTextChangedListener(phoneETTextWatcher);
    view = Utils.findRequiredView(source, R.id.code_et, "field 'codeET' and method 'afterTextChanged'");
    target.codeET = Utils.castView(view, R.id.code_et, "field 'codeET'", EditText.class);
    codeETView = view;
    codeETTextWatcher = new ActivityVerfyCode_ViewBinding$3(this, target);
    ((TextView) view).addTextChangedListener(codeETTextWatcher);
    view = Utils.findRequiredView(source, R.id.code_btn, "field 'codeBtn' and method 'getCode'");
    target.codeBtn = Utils.castView(view, R.id.code_btn, "field 'codeBtn'", Button.class);
    codeBtnView = view;
    view.setOnClickListener(new ActivityVerfyCode_ViewBinding$4(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityVerfyCode target = this.target;
    // A second unbind call ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.phoneET = null;
    target.codeET = null;
    target.codeBtn = null;

    // Listeners are taken off the stored views so those views no longer reach the activity after
    // unbinding.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    ((TextView) phoneETView).removeTextChangedListener(phoneETTextWatcher);
    phoneETTextWatcher = null;
    phoneETView = null;
    ((TextView) codeETView).removeTextChangedListener(codeETTextWatcher);
    codeETTextWatcher = null;
    codeETView = null;
    codeBtnView.setOnClickListener(null);
    codeBtnView = null;
  }
}
