/*
 * ButterKnife binding for ActivityParcelCodeDialog. The constructor finds each required view by
 * id, casts it into the activity's fields, forwards text changes to afterTextChanged, and sends
 * debounced clicks to onInputClick, resendCode and close. The same views are also kept in private
 * fields, so unbind can still detach the listeners after it has nulled the activity's fields.
 */
package com.velvafen.mobile.android.order.operation;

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

public class ActivityParcelCodeDialog_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second unbind throws IllegalStateException.
   */
  private ActivityParcelCodeDialog target;

  private View viewParcelCodeInput;

  private View viewParcelCodeResend;

  private View viewParcelCodeClose;

  /**
   * Kept so unbind can remove the same watcher instance from the code field.
   */
  private View viewParcelCodeFinish;

  private TextWatcher parcelCodeFinishTextWatcher;

  @UiThread
  public ActivityParcelCodeDialog_ViewBinding(final ActivityParcelCodeDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the layout lacks the id, so the
    // layout must contain every bound view.
    view = Utils.findRequiredView(source, R.id.et_parcel_code_finish, "field 'etParcelCodeFinish' and method 'afterTextChanged'");
    target.etParcelCodeFinish = Utils.castView(view, R.id.et_parcel_code_finish, "field 'etParcelCodeFinish'", EditText.class);
    viewParcelCodeFinish = view;
    // Only the after-change callback is forwarded; the other two callbacks are left empty.
    parcelCodeFinishTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(parcelCodeFinishTextWatcher);
    target.tvParcelCodePrompt = Utils.findRequiredViewAsType(source, R.id.tv_parcel_code_prompt, "field 'tvParcelCodePrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_parcel_code_input, "field 'llParcelCodeInput' and method 'onInputClick'");
    target.llParcelCodeInput = Utils.castView(view, R.id.ll_parcel_code_input, "field 'llParcelCodeInput'", LinearLayout.class);
    viewParcelCodeInput = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap reaches
    // onInputClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onInputClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parcel_code_resend, "field 'tvParcelCodeResend' and method 'resendCode'");
    target.tvParcelCodeResend = Utils.castView(view, R.id.tv_parcel_code_resend, "field 'tvParcelCodeResend'", TextView.class);
    viewParcelCodeResend = view;
    // With the same debouncing, a quick double tap issues only one resendCode call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.resendCode();
      }
    });
    // The close area has no field on the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.ll_parcel_code_close, "method 'close'");
    viewParcelCodeClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityParcelCodeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references before the listeners, so the activity no longer holds
    // the views.
    target.etParcelCodeFinish = null;
    target.tvParcelCodePrompt = null;
    target.llParcelCodeInput = null;
    target.tvParcelCodeResend = null;

    ((TextView) viewParcelCodeFinish).removeTextChangedListener(parcelCodeFinishTextWatcher);
    parcelCodeFinishTextWatcher = null;
    viewParcelCodeFinish = null;

    // Click listeners are removed from the stored views rather than through the activity's fields,
    // which are already null.
    viewParcelCodeInput.setOnClickListener(null);
    viewParcelCodeInput = null;
    viewParcelCodeResend.setOnClickListener(null);
    viewParcelCodeResend = null;
    viewParcelCodeClose.setOnClickListener(null);
    viewParcelCodeClose = null;
  }
}
