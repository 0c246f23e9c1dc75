/*
 * Connects ActivityAddAlipay to its layout. It fills the activity's nameET, alipayET and okBtn
 * fields, forwards text changes in the account field to onAlipayAccountChanged, and sends
 * debounced OK clicks to addAlipayAccount. unbind reverses this: it nulls the activity's fields
 * and removes the watcher and listener it added.
 */
package com.velvafen.mobile.android.user.wallet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityAddAlipay_ViewBinding implements Unbinder {
  private ActivityAddAlipay target;

  private View alipayView;

  private TextWatcher alipayTextWatcher;

  private View okView;

  @UiThread
  public ActivityAddAlipay_ViewBinding(final ActivityAddAlipay target, View source) {
    this.target = target;

    View view;
    target.nameET = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.alipay_et, "field 'alipayET' and method 'onAlipayAccountChanged'");
    target.alipayET = Utils.castView(view, R.id.alipay_et, "field 'alipayET'", EditText.class);
    alipayView = view;
    // Only onTextChanged forwards, passing the new text, start and counts straight through; the
    // before and after callbacks do nothing.
    alipayTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onAlipayAccountChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(alipayTextWatcher);
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'addAlipayAccount'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAlipayAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the activity's fields be nulled after this.target is cleared as the
    // already-unbound flag.
    ActivityAddAlipay target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameET = null;
    target.alipayET = null;
    target.okBtn = null;

    ((TextView) alipayView).removeTextChangedListener(alipayTextWatcher);
    // The watcher is removed before being nulled, because the view still holds it and would keep
    // calling into the activity.
    alipayTextWatcher = null;
    alipayView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
