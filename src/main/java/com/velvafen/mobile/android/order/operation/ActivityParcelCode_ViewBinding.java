/*
 * ButterKnife binding for ActivityParcelCode. It binds the code field with a watcher that forwards
 * to afterTextChanged, the prompt, and the input row with a debounced click to onInputClick. It
 * also binds the root view the activity uses to keep the input visible. unbind clears these fields
 * and detaches the watcher and the click listener.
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

public class ActivityParcelCode_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which throws if called a second time.
   */
  private ActivityParcelCode target;

  private View viewParcelCodeFinish;

  private TextWatcher parcelCodeFinishTextWatcher;

  private View viewParcelCodeInput;

  @UiThread
  public ActivityParcelCode_ViewBinding(final ActivityParcelCode target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method because this one view serves both
    // bindings; a missing id makes the call fail with that text.
    view = Utils.findRequiredView(source, R.id.et_parcel_code_finish, "field 'etParcelCodeFinish' and method 'afterTextChanged'");
    target.etParcelCodeFinish = Utils.castView(view, R.id.et_parcel_code_finish, "field 'etParcelCodeFinish'", EditText.class);
    viewParcelCodeFinish = view;
    // Only afterTextChanged is forwarded to the activity.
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
    // Taps are debounced, so rapid repeats reach onInputClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onInputClick();
      }
    });
    // Bound as a plain View with no cast, matching the field's declared type.
    target.vParcelCodeRoot = Utils.findRequiredView(source, R.id.ll_parcel_code_root, "field 'vParcelCodeRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityParcelCode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first; the watcher and click listener are then removed through the private
    // references kept by the constructor.
    target.etParcelCodeFinish = null;
    target.tvParcelCodePrompt = null;
    target.llParcelCodeInput = null;
    target.vParcelCodeRoot = null;

    ((TextView) viewParcelCodeFinish).removeTextChangedListener(parcelCodeFinishTextWatcher);
    parcelCodeFinishTextWatcher = null;
    viewParcelCodeFinish = null;

    viewParcelCodeInput.setOnClickListener(null);
    viewParcelCodeInput = null;
  }
}
