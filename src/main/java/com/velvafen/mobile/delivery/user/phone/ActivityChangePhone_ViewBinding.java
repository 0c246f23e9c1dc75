/*
 * Connects ActivityChangePhone to its layout. The constructor looks up, casts and stores each view
 * on the activity. It attaches text watchers to the phone and code fields that call onPhoneChange
 * and onCodeChange after each edit. Clicks on the SMS button, the voice-code text and the submit
 * button are all routed to the one onClick. The views and watcher objects are kept so unbind can
 * detach exactly what was attached and clear the activity's fields.
 */
package com.velvafen.mobile.delivery.user.phone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public class ActivityChangePhone_ViewBinding implements Unbinder {
  public ActivityChangePhone target;

  /**
   * Kept so unbind can remove the same watcher instances, because removeTextChangedListener needs
   * the identical object that was added.
   */
  public View viewEttPhone;
  public TextWatcher viewEttPhoneTextWatcher;
  public View viewEttCode;
  public TextWatcher viewEttCodeTextWatcher;
  public View viewBtnCode;
  public View viewTxtVoiceCode;
  public View viewBtnChangePhone;

  public ActivityChangePhone_ViewBinding(final ActivityChangePhone target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent from source, and castView throws if the view is not an
    // EditText, so a bad layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.ettPhone, "field 'ettPhone' and method 'onPhoneChange'");
    target.ettPhone = Utils.castView(view, R.id.ettPhone, "field 'ettPhone'", EditText.class);
    viewEttPhone = view;
    viewEttPhoneTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        target.onPhoneChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEttPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.ettCode, "field 'ettCode' and method 'onCodeChange'");
    target.ettCode = Utils.castView(view, R.id.ettCode, "field 'ettCode'", EditText.class);
    viewEttCode = view;
    viewEttCodeTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        // Passes the new text, which onCodeChange tests for emptiness.
        target.onCodeChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEttCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.btnCode, "field 'btnCode' and method 'onClick'");
    target.btnCode = Utils.castView(view, R.id.btnCode, "field 'btnCode'", Button.class);
    viewBtnCode = view;
    // Debouncing drops rapid repeat taps, so a double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtVoiceCode, "field 'txtVoiceCode' and method 'onClick'");
    target.txtVoiceCode = Utils.castView(view, R.id.txtVoiceCode, "field 'txtVoiceCode'", TextView.class);
    viewTxtVoiceCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangePhone, "field 'btnChangePhone' and method 'onClick'");
    target.btnChangePhone = Utils.castView(view, R.id.btnChangePhone, "field 'btnChangePhone'", CommonButtonLinearLayout.class);
    viewBtnChangePhone = view;
    // The submit button shares the same onClick as the two code views, and the activity branches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityChangePhone target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ettPhone = null;
    target.ettCode = null;
    target.btnCode = null;
    target.txtVoiceCode = null;
    target.btnChangePhone = null;

    ((TextView) viewEttPhone).removeTextChangedListener(viewEttPhoneTextWatcher);
    viewEttPhoneTextWatcher = null;
    viewEttPhone = null;
    ((TextView) viewEttCode).removeTextChangedListener(viewEttCodeTextWatcher);
    viewEttCodeTextWatcher = null;
    viewEttCode = null;
    viewBtnCode.setOnClickListener(null);
    viewBtnCode = null;
    viewTxtVoiceCode.setOnClickListener(null);
    viewTxtVoiceCode = null;
    viewBtnChangePhone.setOnClickListener(null);
    viewBtnChangePhone = null;
  }
}
