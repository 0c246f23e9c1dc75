/*
 * Connects the change-phone layout to the activity. The constructor looks up each required view in
 * the inflated root, casts it and stores it in the activity's package-private field. It attaches
 * text watchers that forward to onPhoneChange and onCodeChange, and debounced click listeners that
 * forward to onClick. It keeps its own reference to each view and watcher, so unbind can detach
 * exactly what it added after the activity's fields are nulled. unbind may run once; a second call
 * throws.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityChangePhone_ViewBinding
  implements Unbinder
{
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  private ActivityChangePhone target;
  /**
   * Each watched view is stored next to its watcher, so unbind can remove that exact watcher
   * instance.
   */
  private View viewEttPhone;
  private TextWatcher ettPhoneTextWatcher;
  private View viewEttCode;
  private TextWatcher ettCodeTextWatcher;
  private View viewBtnCode;
  private View viewTxtVoiceCode;
  private View viewBtnChangePhone;

  @UiThread
  public ActivityChangePhone_ViewBinding(final ActivityChangePhone paramActivityChangePhone, View paramView)
  {
    this.target = paramActivityChangePhone;
    // Throws with this description if the id is absent from the layout; the cast below fails the
    // same way if the view has the wrong type.
    View localView = Utils.findRequiredView(paramView, R.id.ettPhone, "field 'ettPhone' and method 'onPhoneChange'");
    paramActivityChangePhone.ettPhone = ((EditText)Utils.castView(localView, R.id.ettPhone, "field 'ettPhone'", EditText.class));
    this.viewEttPhone = localView;
    // Only afterTextChanged forwards anything, matching the after-text-changed callback declared
    // on the activity; the other two callbacks are empty.
    this.ettPhoneTextWatcher = new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable paramEditable)
      {
        // onPhoneChange takes no argument and reads ettPhone itself, so the editable is not
        // passed.
        paramActivityChangePhone.onPhoneChange();
      }

      @Override
      public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
      }

      @Override
      public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
      }
    };
    ((TextView)localView).addTextChangedListener(this.ettPhoneTextWatcher);
    View localView1 = Utils.findRequiredView(paramView, R.id.ettCode, "field 'ettCode' and method 'onCodeChange'");
    paramActivityChangePhone.ettCode = ((EditText)Utils.castView(localView1, R.id.ettCode, "field 'ettCode'", EditText.class));
    this.viewEttCode = localView1;
    this.ettCodeTextWatcher = new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable paramEditable)
      {
        // The editable is passed through, so onCodeChange can test emptiness without reading the
        // field.
        paramActivityChangePhone.onCodeChange(paramEditable);
      }

      @Override
      public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
      }

      @Override
      public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
      }
    };
    ((TextView)localView1).addTextChangedListener(this.ettCodeTextWatcher);
    View localView2 = Utils.findRequiredView(paramView, R.id.btnCode, "field 'btnCode' and method 'onClick'");
    paramActivityChangePhone.btnCode = ((Button)Utils.castView(localView2, R.id.btnCode, "field 'btnCode'", Button.class));
    this.viewBtnCode = localView2;
    // The debouncing listener collapses clicks that arrive in quick succession, so a fast double
    // tap triggers onClick once.
    localView2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramActivityChangePhone.onClick(paramView);
      }
    });
    // All three clickable views forward to the same onClick, which tells them apart by view id.
    View localView3 = Utils.findRequiredView(paramView, R.id.txtVoiceCode, "field 'txtVoiceCode' and method 'onClick'");
    paramActivityChangePhone.txtVoiceCode = ((TextView)Utils.castView(localView3, R.id.txtVoiceCode, "field 'txtVoiceCode'", TextView.class));
    this.viewTxtVoiceCode = localView3;
    localView3.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramActivityChangePhone.onClick(paramView);
      }
    });
    View localView4 = Utils.findRequiredView(paramView, R.id.btnChangePhone, "field 'btnChangePhone' and method 'onClick'");
    // Cast to TextView to match the field's declared type, so any TextView subclass in the layout
    // is accepted.
    paramActivityChangePhone.btnChangePhone = ((TextView)Utils.castView(localView4, R.id.btnChangePhone, "field 'btnChangePhone'", TextView.class));
    this.viewBtnChangePhone = localView4;
    localView4.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramActivityChangePhone.onClick(paramView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    ActivityChangePhone localActivityChangePhone = this.target;
    // Guards against a second unbind after target has been cleared.
    if (localActivityChangePhone == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // The activity's fields are nulled first, so the activity holds no views after unbind.
    localActivityChangePhone.ettPhone = null;
    localActivityChangePhone.ettCode = null;
    localActivityChangePhone.btnCode = null;
    localActivityChangePhone.txtVoiceCode = null;
    localActivityChangePhone.btnChangePhone = null;
    ((TextView)this.viewEttPhone).removeTextChangedListener(this.ettPhoneTextWatcher);
    this.ettPhoneTextWatcher = null;
    this.viewEttPhone = null;
    ((TextView)this.viewEttCode).removeTextChangedListener(this.ettCodeTextWatcher);
    this.ettCodeTextWatcher = null;
    this.viewEttCode = null;
    // Clearing the click listeners drops the anonymous listeners, which capture the activity.
    this.viewBtnCode.setOnClickListener(null);
    this.viewBtnCode = null;
    this.viewTxtVoiceCode.setOnClickListener(null);
    this.viewTxtVoiceCode = null;
    this.viewBtnChangePhone.setOnClickListener(null);
    this.viewBtnChangePhone = null;
  }
}
