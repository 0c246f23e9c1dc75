/*
 * Connects ActivityTransferCode's views to its fields and sends the code field's text changes and
 * two views' clicks to the activity's handlers. Text changes go to afterTextChanged, and debounced
 * taps go to onInputClick and onResendCodeClick. unbind clears all fields and removes each
 * listener it added, and it may run only once per binding.
 */
package com.velvafen.mobile.android.resident.order.operation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityTransferCode_ViewBinding implements Unbinder {
  private ActivityTransferCode target;

  /**
   * These view and watcher references are kept so unbind can remove listeners after the activity's
   * fields have been cleared.
   */
  private View etTransferCodeFinishView;
  private TextWatcher etTransferCodeFinishTextWatcher;
  private View inputView;
  private View resendView;

  @UiThread
  public ActivityTransferCode_ViewBinding(final ActivityTransferCode target, View source) {
    this.target = target;

    View view;
    target.tvTransferPrompt = Utils.findRequiredViewAsType(source, R.id.tv_transfer_code_prompt, "field 'tvTransferPrompt'", TextView.class);
    target.tvTransferOrderId = Utils.findRequiredViewAsType(source, R.id.tv_transfer_order_id, "field 'tvTransferOrderId'", TextView.class);
    target.tvTransferName = Utils.findRequiredViewAsType(source, R.id.tv_transfer_name, "field 'tvTransferName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_transfer_code_finish, "field 'etTransferCodeFinish' and method 'afterTextChanged'");
    target.etTransferCodeFinish = Utils.castView(view, R.id.et_transfer_code_finish, "field 'etTransferCodeFinish'", EditText.class);
    etTransferCodeFinishView = view;
    // Only the after-change callback is forwarded. The other two TextWatcher methods are empty
    // because the activity handles only the final text.
    etTransferCodeFinishTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(etTransferCodeFinishTextWatcher);
    // Taps on the box row open the keyboard through onInputClick. The debouncing listener drops
    // rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.ll_transfer_code_input, "field 'llTransferCodeInput' and method 'onInputClick'");
    target.llTransferCodeInput = Utils.castView(view, R.id.ll_transfer_code_input, "field 'llTransferCodeInput'", LinearLayout.class);
    inputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInputClick();
      }
    });
    // Resend taps are debounced too, so a double tap sends a single resend request.
    view = Utils.findRequiredView(source, R.id.tv_transfer_resend, "field 'tvTransferResend' and method 'onResendCodeClick'");
    target.tvTransferResend = Utils.castView(view, R.id.tv_transfer_resend, "field 'tvTransferResend'", TextView.class);
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResendCodeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTransferCode target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTransferPrompt = null;
    target.tvTransferOrderId = null;
    target.tvTransferName = null;
    target.etTransferCodeFinish = null;
    target.llTransferCodeInput = null;
    target.tvTransferResend = null;

    ((TextView) etTransferCodeFinishView).removeTextChangedListener(etTransferCodeFinishTextWatcher);
    // Dropped only after removal, because the same watcher instance is needed to detach it.
    etTransferCodeFinishTextWatcher = null;
    etTransferCodeFinishView = null;

    // Click listeners are detached so these views no longer hold a reference back to the activity.
    inputView.setOnClickListener(null);
    inputView = null;

    resendView.setOnClickListener(null);
    resendView = null;
  }
}
