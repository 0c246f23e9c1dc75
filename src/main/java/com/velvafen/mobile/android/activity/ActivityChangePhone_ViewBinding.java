/*
 * Binds seven views of ActivityChangePhone and wires their events. Text watchers on the phone and
 * code fields call onPhoneChange and onCodeChange, and click listeners on btnCode, txtVoiceCode
 * and btnChangePhone all lead to the activity's onClick, which tells them apart by view id. Each
 * view that gets a listener is also stored here, together with its watcher, so that unbind can
 * detach exactly what was attached. unbind may run only once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityChangePhone_ViewBinding implements Unbinder {
  private ActivityChangePhone target;

  /**
   * These references are kept apart from the activity's fields because unbind clears those fields
   * first and still needs the views to remove listeners.
   */
  private View btnCodeView;

  private View btnChangePhoneView;

  private View txtVoiceCodeView;

  private View ettPhoneView;

  private View ettCodeView;

  /**
   * The watcher instances are kept because removeTextChangedListener must be given the same object
   * that was added.
   */
  private TextWatcher ettPhoneTextWatcher;

  private TextWatcher ettCodeTextWatcher;

  @UiThread
  public ActivityChangePhone_ViewBinding(ActivityChangePhone target, View source) {
    this.target = target;

    View view;
    target.txtCurPhone = Utils.findRequiredViewAsType(source, R.id.txtCurPhone, "field 'txtCurPhone'", TextView.class);
    // The view is fetched once as a plain View for the listener bookkeeping and then cast for the
    // activity's EditText field. The description string names the field and method in the error
    // raised when the id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.ettPhone, "field 'ettPhone' and method 'onPhoneChange'");
    target.ettPhone = Utils.castView(view, R.id.ettPhone, "field 'ettPhone'", EditText.class);
    ettPhoneView = view;
    ettPhoneTextWatcher = new ChangePhonePhoneWatcher(this, target);
    ((TextView) view).addTextChangedListener(ettPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.ettCode, "field 'ettCode' and method 'onCodeChange'");
    target.ettCode = Utils.castView(view, R.id.ettCode, "field 'ettCode'", EditText.class);
    ettCodeView = view;
    // The cast to TextView is needed because addTextChangedListener is declared on TextView.
    ettCodeTextWatcher = new ChangePhoneCodeWatcher(this, target);
    ((TextView) view).addTextChangedListener(ettCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.btnCode, "field 'btnCode' and method 'onClick'");
    target.btnCode = Utils.castView(view, R.id.btnCode, "field 'btnCode'", Button.class);
    btnCodeView = view;
    // The three clickable views each get their own listener class, although all three lead to the
    // same onClick method.
    view.setOnClickListener(new ChangePhoneCodeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.txtVoiceCode, "field 'txtVoiceCode' and method 'onClick'");
    target.txtVoiceCode = Utils.castView(view, R.id.txtVoiceCode, "field 'txtVoiceCode'", TextView.class);
    txtVoiceCodeView = view;
    view.setOnClickListener(new ChangePhoneVoiceCodeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btnChangePhone, "field 'btnChangePhone' and method 'onClick'");
    target.btnChangePhone = Utils.castView(view, R.id.btnChangePhone, "field 'btnChangePhone'", TextView.class);
    btnChangePhoneView = view;
    view.setOnClickListener(new ChangePhoneSubmitClickListener(this, target));
    // lltVoiceSms is only bound as a field, with no listener, so unbind only sets it to null.
    target.lltVoiceSms = Utils.findRequiredViewAsType(source, R.id.lltVoiceSms, "field 'lltVoiceSms'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityChangePhone target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a second unbind fail the check above.
    this.target = null;

    // The activity's fields are set to null so that the activity no longer holds the views after
    // unbind.
    target.txtCurPhone = null;
    target.ettPhone = null;
    target.ettCode = null;
    target.btnCode = null;
    target.txtVoiceCode = null;
    target.btnChangePhone = null;
    target.lltVoiceSms = null;

    ((TextView) ettPhoneView).removeTextChangedListener(ettPhoneTextWatcher);
    // The watcher is dropped only after it has been removed, since removal needs this same
    // instance.
    ettPhoneTextWatcher = null;
    ettPhoneView = null;
    ((TextView) ettCodeView).removeTextChangedListener(ettCodeTextWatcher);
    ettCodeTextWatcher = null;
    ettCodeView = null;
    // Clearing the click listeners stops the views from holding the activity through them.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    txtVoiceCodeView.setOnClickListener(null);
    txtVoiceCodeView = null;
    btnChangePhoneView.setOnClickListener(null);
    btnChangePhoneView = null;
  }
}
