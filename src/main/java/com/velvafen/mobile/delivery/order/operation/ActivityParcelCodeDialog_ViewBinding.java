/*
 * ButterKnife binding for ActivityParcelCodeDialog. The constructor looks up each view by id,
 * stores it in the matching target field and wires listeners that forward to the target's
 * annotated methods. unbind clears those fields and removes every listener added here. The private
 * view fields keep references so unbind can detach the listeners, including the one on the close
 * view, which has no target field.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityParcelCodeDialog_ViewBinding implements Unbinder {
  private ActivityParcelCodeDialog target;

  private View etParcelCodeView;
  private TextWatcher textWatcher;
  private View inputLayoutView;
  private View resendView;
  private View closeView;

  public ActivityParcelCodeDialog_ViewBinding(ActivityParcelCodeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description string when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.et_parcel_code_finish, "field 'etParcelCodeFinish' and method 'afterTextChanged'");
    target.etParcelCodeFinish = Utils.castView(view, R.id.et_parcel_code_finish, "field 'etParcelCodeFinish'", EditText.class);
    etParcelCodeView = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback requested on the
    // target. The other two callbacks are empty.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.tvParcelCodePrompt = Utils.findRequiredViewAsType(source, R.id.tv_parcel_code_prompt, "field 'tvParcelCodePrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_parcel_code_input, "field 'llParcelCodeInput' and method 'onInputClick'");
    target.llParcelCodeInput = Utils.castView(view, R.id.ll_parcel_code_input, "field 'llParcelCodeInput'", LinearLayout.class);
    inputLayoutView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parcel_code_resend, "field 'tvParcelCodeResend' and method 'resendCode'");
    target.tvParcelCodeResend = Utils.castView(view, R.id.tv_parcel_code_resend, "field 'tvParcelCodeResend'", TextView.class);
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendCode();
      }
    });
    // Close has only a click binding and no field on the target, so closeView is the only
    // reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_parcel_code_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityParcelCodeDialog target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Nulling the fields stops the activity from holding these views after unbind.
    target.etParcelCodeFinish = null;
    target.tvParcelCodePrompt = null;
    target.llParcelCodeInput = null;
    target.tvParcelCodeResend = null;

    ((TextView) etParcelCodeView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    etParcelCodeView = null;

    // Clearing the click listeners drops the anonymous classes that reference the target.
    inputLayoutView.setOnClickListener(null);
    inputLayoutView = null;
    resendView.setOnClickListener(null);
    resendView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
