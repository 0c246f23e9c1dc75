/*
 * Binds the transfer code activity's views and listeners. These are the prompt, order id and name
 * labels, the code EditText with a TextWatcher that forwards afterTextChanged, the code-box
 * container wired to onInputClick, and the resend label wired to onResendCodeClick. Each view that
 * receives a listener is kept in a field so that unbind can remove exactly what was added. unbind
 * clears the activity's view fields first, then detaches the watcher and click listeners, and
 * throws if called twice.
 */
package com.velvafen.mobile.resident.order.operation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.resident.R;

public class ActivityTransferCode_ViewBinding
  implements Unbinder
{
  public ActivityTransferCode target;
  public View inputView;
  public TextWatcher textWatcher;
  public View inputContainerView;
  public View resendView;
  
  public ActivityTransferCode_ViewBinding(final ActivityTransferCode target, View view)
  {
    this.target = target;
    target.tvTransferPrompt = Utils.findRequiredViewAsType(view, R.id.tv_transfer_code_prompt, "field 'tvTransferPrompt'", TextView.class);
    target.tvTransferOrderId = Utils.findRequiredViewAsType(view, R.id.tv_transfer_order_id, "field 'tvTransferOrderId'", TextView.class);
    target.tvTransferName = Utils.findRequiredViewAsType(view, R.id.tv_transfer_name, "field 'tvTransferName'", TextView.class);
    int et_transfer_code_finish = R.id.et_transfer_code_finish;
    // findRequiredView throws if the layout has no such id; the description names the field and
    // the callback for that error.
    View et_transfer_code_finishView = Utils.findRequiredView(view, et_transfer_code_finish, "field 'etTransferCodeFinish' and method 'afterTextChanged'");
    target.etTransferCodeFinish = Utils.castView(
            et_transfer_code_finishView, et_transfer_code_finish, "field 'etTransferCodeFinish'", EditText.class);
    inputView = et_transfer_code_finishView;
    // Only afterTextChanged is forwarded; the other two callbacks stay empty because the activity
    // binds only the after-change event.
    textWatcher = new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s)
      {
        target.afterTextChanged(s);
      }
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    ((TextView)et_transfer_code_finishView).addTextChangedListener(textWatcher);
    int ll_transfer_code_input = R.id.ll_transfer_code_input;
    View ll_transfer_code_inputView = Utils.findRequiredView(view, ll_transfer_code_input, "field 'llTransferCodeInput' and method 'onInputClick'");
    target.llTransferCodeInput = Utils.castView(
            ll_transfer_code_inputView, ll_transfer_code_input, "field 'llTransferCodeInput'", LinearLayout.class);
    inputContainerView = ll_transfer_code_inputView;
    // ButterKnife's debouncing listener ignores clicks that arrive while an earlier one is still
    // being dispatched, so one burst of taps calls onInputClick once.
    ll_transfer_code_inputView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView) {target.onInputClick();}
    });
    int tv_transfer_resend = R.id.tv_transfer_resend;
    View tv_transfer_resendView = Utils.findRequiredView(view, tv_transfer_resend, "field 'tvTransferResend' and method 'onResendCodeClick'");
    target.tvTransferResend = Utils.castView(tv_transfer_resendView, tv_transfer_resend, "field 'tvTransferResend'", TextView.class);
    resendView = tv_transfer_resendView;
    // The resend label uses the same debouncing, so a burst of taps calls onResendCodeClick once.
    tv_transfer_resendView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView) {target.onResendCodeClick();}
    });
  }
  
  @Override
  public void unbind()
  {
    ActivityTransferCode activity = target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is nulled before anything else, so a second unbind hits the check above and throws.
    target = null;
    activity.tvTransferPrompt = null;
    activity.tvTransferOrderId = null;
    activity.tvTransferName = null;
    activity.etTransferCodeFinish = null;
    activity.llTransferCodeInput = null;
    activity.tvTransferResend = null;
    
    ((TextView)inputView).removeTextChangedListener(textWatcher);
    // Drops the references once the watcher has been detached from the EditText.
    textWatcher = null;
    inputView = null;
    
    // Clearing the click listeners removes the views' last references to the anonymous listeners,
    // which hold the activity.
    inputContainerView.setOnClickListener(null);
    inputContainerView = null;
    
    resendView.setOnClickListener(null);
    resendView = null;
  }
}
