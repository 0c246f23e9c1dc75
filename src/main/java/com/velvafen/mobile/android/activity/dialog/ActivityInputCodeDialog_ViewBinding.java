/*
 * Connects ActivityInputCodeDialog to its layout: the constructor looks up four views, stores them
 * in the activity's fields, forwards each text change of the code field to onTextChanged, and
 * routes clicks on tv_expend and llay_code_text to selectResendType and inputCodeClick. The bound
 * views and the watcher are kept here so unbind can null the activity's fields and remove each
 * listener, after which this binding cannot be reused.
 */
package com.velvafen.mobile.android.activity.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityInputCodeDialog_ViewBinding implements Unbinder {
  private ActivityInputCodeDialog target;

  private View viewFinishCode;

  private TextWatcher codeTextWatcher;

  private View viewExpend;

  private View viewCodeText;

  @UiThread
  public ActivityInputCodeDialog_ViewBinding(final ActivityInputCodeDialog target, View source) {
    this.target = target;

    View view;
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_phone_call, "field 'tvMsg'", TextView.class);
    // The message names both the field and the method, so a missing finish_code_et view yields an
    // error that says what needed it.
    view = Utils.findRequiredView(source, R.id.finish_code_et, "field 'finishCodeET' and method 'onTextChanged'");
    target.finishCodeET = Utils.castView(view, R.id.finish_code_et, "field 'finishCodeET'", EditText.class);
    viewFinishCode = view;
    // The watcher is kept in a field because removeTextChangedListener needs the same instance
    // during unbind; only onTextChanged forwards, so the activity hears each edit once.
    codeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(codeTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_expend, "field 'tvExpend' and method 'selectResendType'");
    target.tvExpend = Utils.castView(view, R.id.tv_expend, "field 'tvExpend'", TextView.class);
    viewExpend = view;
    // DebouncingOnClickListener filters rapid repeat clicks before selectResendType is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectResendType();
      }
    });
    view = Utils.findRequiredView(source, R.id.llay_code_text, "field 'llayCodeText' and method 'inputCodeClick'");
    target.llayCodeText = Utils.castView(view, R.id.llay_code_text, "field 'llayCodeText'", LinearLayout.class);
    viewCodeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputCodeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityInputCodeDialog target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.finishCodeET = null;
    target.tvExpend = null;
    target.llayCodeText = null;

    ((TextView) viewFinishCode).removeTextChangedListener(codeTextWatcher);
    codeTextWatcher = null;
    viewFinishCode = null;
    viewExpend.setOnClickListener(null);
    viewExpend = null;
    viewCodeText.setOnClickListener(null);
    viewCodeText = null;
  }
}
