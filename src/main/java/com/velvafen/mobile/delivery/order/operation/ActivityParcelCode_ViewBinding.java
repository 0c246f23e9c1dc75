/*
 * ButterKnife binding for ActivityParcelCode. It finds each view by id, assigns it to the target's
 * fields, and forwards text edits to afterTextChanged and clicks on the input row to onInputClick.
 * unbind clears the fields and detaches both listeners, and it throws if called a second time.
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

public class ActivityParcelCode_ViewBinding implements Unbinder {
  private ActivityParcelCode target;

  private View etParcelCodeView;
  private TextWatcher textWatcher;
  private View inputLayoutView;

  public ActivityParcelCode_ViewBinding(ActivityParcelCode target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_parcel_code_finish, "field 'etParcelCodeFinish' and method 'afterTextChanged'");
    target.etParcelCodeFinish = Utils.castView(view, R.id.et_parcel_code_finish, "field 'etParcelCodeFinish'", EditText.class);
    etParcelCodeView = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback on the target. The
    // other callbacks do nothing.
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
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputClick();
      }
    });
    // The root is bound as a plain View with no listener. ActivityParcelCode uses it for keyboard
    // scrolling, and unbind only nulls it.
    target.vParcelCodeRoot = Utils.findRequiredView(source, R.id.ll_parcel_code_root, "field 'vParcelCodeRoot'");
  }

  @Override
  public void unbind() {
    ActivityParcelCode target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.etParcelCodeFinish = null;
    target.tvParcelCodePrompt = null;
    target.llParcelCodeInput = null;
    target.vParcelCodeRoot = null;

    ((TextView) etParcelCodeView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    etParcelCodeView = null;

    // Detaching the click listener drops the reference to the target held by the anonymous
    // listener.
    inputLayoutView.setOnClickListener(null);
    inputLayoutView = null;
  }
}
