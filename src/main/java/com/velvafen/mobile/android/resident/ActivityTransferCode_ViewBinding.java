/*
 * Connects the views of ActivityTransferCode's layout to its annotated fields and methods, and
 * removes those connections again. The constructor looks up each view in the source view, assigns
 * it to the target and attaches the listeners that forward to the target's handlers. It keeps its
 * own references to those views so that unbind can detach the listeners later. unbind may be
 * called only once per binding.
 */
package com.velvafen.mobile.android.resident;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.android.R;

public class ActivityTransferCode_ViewBinding implements Unbinder {
  private ActivityTransferCode target;

  /**
   * Kept only so unbind can remove inputWatcher from the same EditText it was added to.
   */
  private View finishInputView;

  private TextWatcher inputWatcher;

  private View inputLayoutView;

  private View resendView;

  @UiThread
  public ActivityTransferCode_ViewBinding(final ActivityTransferCode target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has the wrong type, so
    // an incomplete layout fails at bind time rather than later.
    target.tvTransferPrompt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_transfer_code_prompt, "field 'tvTransferPrompt'", TextView.class);
    target.tvTransferOrderId = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_transfer_order_id, "field 'tvTransferOrderId'", TextView.class);
    target.tvTransferName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_transfer_name, "field 'tvTransferName'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.et_transfer_code_finish, "field 'etTransferCodeFinish' and method 'afterTextChanged'");
    target.etTransferCodeFinish = butterknife.internal.Utils.castView(view, R.id.et_transfer_code_finish, "field 'etTransferCodeFinish'", EditText.class);
    finishInputView = view;
    // Only the after-change callback is forwarded, matching the AFTER_TEXT_CHANGED callback
    // declared on the target method; the other two callbacks are left empty.
    inputWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(inputWatcher);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ll_transfer_code_input, "field 'llTransferCodeInput' and method 'onInputClick'");
    target.llTransferCodeInput = butterknife.internal.Utils.castView(view, R.id.ll_transfer_code_input, "field 'llTransferCodeInput'", LinearLayout.class);
    inputLayoutView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so a
    // double tap opens the keyboard only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_transfer_resend, "field 'tvTransferResend' and method 'onResendCodeClick'");
    target.tvTransferResend = butterknife.internal.Utils.castView(view, R.id.tv_transfer_resend, "field 'tvTransferResend'", TextView.class);
    resendView = view;
    // Because of the same debouncing, a fast double tap on resend results in a single
    // resendTransferCode request.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendCodeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTransferCode target = this.target;
    // Clearing target first marks the binding as spent, so a second unbind throws instead of
    // dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTransferPrompt = null;
    target.tvTransferOrderId = null;
    target.tvTransferName = null;
    target.etTransferCodeFinish = null;
    target.llTransferCodeInput = null;
    target.tvTransferResend = null;

    ((TextView) finishInputView).removeTextChangedListener(inputWatcher);
    inputWatcher = null;
    finishInputView = null;
    inputLayoutView.setOnClickListener(null);
    inputLayoutView = null;
    resendView.setOnClickListener(null);
    resendView = null;
  }
}
