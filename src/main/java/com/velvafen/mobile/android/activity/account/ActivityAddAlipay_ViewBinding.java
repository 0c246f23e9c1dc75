/*
 * Binds ActivityAddAlipay's name field, account field and OK button. It adds a text watcher to the
 * account field and a click listener to the button. unbind nulls the fields and removes both
 * listeners through the view and watcher references kept here. Calling unbind twice throws
 * IllegalStateException.
 */
package com.velvafen.mobile.android.activity.account;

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

public class ActivityAddAlipay_ViewBinding implements Unbinder {
  private ActivityAddAlipay target;

  private View alipayView;
  private TextWatcher alipayWatcher;
  private View okBtnView;

  @UiThread
  public ActivityAddAlipay_ViewBinding(final ActivityAddAlipay target, View source) {
    this.target = target;

    View view;
    target.nameET = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.alipay_et, "field 'alipayET' and method 'onAlipayAccountChanged'");
    target.alipayET = Utils.castView(view, R.id.alipay_et, "field 'alipayET'", EditText.class);
    alipayView = view;
    // The watcher is kept in a field because removeTextChangedListener needs the same instance
    // that was added.
    alipayWatcher = new AlipayAccountTextWatcher(this, target);
	  ((TextView) view).addTextChangedListener(alipayWatcher);
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'addAlipayAccount'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    okBtnView = view;
    view.setOnClickListener(new AddAlipayClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAddAlipay target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at once instead of touching the views
    // again.
    this.target = null;

    target.nameET = null;
    target.alipayET = null;
    target.okBtn = null;

	  ((TextView) alipayView).removeTextChangedListener(alipayWatcher);
	  alipayWatcher = null;
    alipayView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
