package com.velvafen.mobile.resident.order.operation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.resident.R;

import h.c.b;
import h.c.c_2;

/**
 * Binds the code screen's views and routes text changes and clicks to the activity.
 */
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
    target.tvTransferPrompt = c_2.d(view, R.id.tv_transfer_code_prompt, "field 'tvTransferPrompt'", TextView.class);
    target.tvTransferOrderId = c_2.d(view, R.id.tv_transfer_order_id, "field 'tvTransferOrderId'", TextView.class);
    target.tvTransferName = c_2.d(view, R.id.tv_transfer_name, "field 'tvTransferName'", TextView.class);
    int et_transfer_code_finish = R.id.et_transfer_code_finish;
    View et_transfer_code_finishView = c_2.c(view, et_transfer_code_finish, "field 'etTransferCodeFinish' and method 'afterTextChanged'");
    target.etTransferCodeFinish = c_2.a(
            et_transfer_code_finishView, et_transfer_code_finish, "field 'etTransferCodeFinish'", EditText.class);
    inputView = et_transfer_code_finishView;
    // Only afterTextChanged is forwarded; the other two callbacks are required by TextWatcher but
    // left empty.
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
    View ll_transfer_code_inputView = c_2.c(view, ll_transfer_code_input, "field 'llTransferCodeInput' and method 'onInputClick'");
    target.llTransferCodeInput = c_2.a(
            ll_transfer_code_inputView, ll_transfer_code_input, "field 'llTransferCodeInput'", LinearLayout.class);
    inputContainerView = ll_transfer_code_inputView;
    ll_transfer_code_inputView.setOnClickListener(new b()
    {
      @Override
      public void a(View clickedView) {target.onInputClick();}
    });
    int tv_transfer_resend = R.id.tv_transfer_resend;
    View tv_transfer_resendView = c_2.c(view, tv_transfer_resend, "field 'tvTransferResend' and method 'onResendCodeClick'");
    target.tvTransferResend = c_2.a(tv_transfer_resendView, tv_transfer_resend, "field 'tvTransferResend'", TextView.class);
    resendView = tv_transfer_resendView;
    tv_transfer_resendView.setOnClickListener(new b()
    {
      @Override
      public void a(View clickedView) {target.onResendCodeClick();}
    });
  }
  
  /**
   * Undoes the binding; calling it twice throws because target is cleared on the first call.
   */
  @Override
  public void a()
  {
    ActivityTransferCode activity = target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;
    activity.tvTransferPrompt = null;
    activity.tvTransferOrderId = null;
    activity.tvTransferName = null;
    activity.etTransferCodeFinish = null;
    activity.llTransferCodeInput = null;
    activity.tvTransferResend = null;
    
    ((TextView)inputView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    inputView = null;
    
    // Both click listeners capture the activity and are dropped so it can be released.
    inputContainerView.setOnClickListener(null);
    inputContainerView = null;
    
    resendView.setOnClickListener(null);
    resendView = null;
  }
}
