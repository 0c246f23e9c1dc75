/*
 * Connects the JDBarcodeInput layout to the activity with Butter Knife. The constructor looks up
 * the code input field and the submit button, and routes debounced button clicks to onSubmit;
 * unbind clears those references and the listener. The one-argument constructor searches the
 * activity's whole decor view.
 */
package com.velvafen.mobile.android.activity.jdorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class JDBarcodeInput_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind call finds it null and throws.
   */
  private JDBarcodeInput target;

  /**
   * Holds the submit button so unbind can detach its click listener.
   */
  private View view2131624291;

  @UiThread
  public JDBarcodeInput_ViewBinding(JDBarcodeInput target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JDBarcodeInput_ViewBinding(final JDBarcodeInput target, View source) {
    this.target = target;

    View view;
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.qr_code_input_et, "field 'codeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmit'");
    view2131624291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JDBarcodeInput target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEt = null;

    view2131624291.setOnClickListener(null);
    view2131624291 = null;
  }
}
