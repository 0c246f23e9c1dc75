package com.velvafen.mobile.android.common.barcode.manual;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Connects ActivityManualEnterBarcode to its layout. The constructor sets codeEt from the required
 * input view and routes debounced clicks on the required submit button to onSubmit. unbind undoes
 * this once.
 */
public class ActivityManualEnterBarcode_ViewBinding implements Unbinder {
  private ActivityManualEnterBarcode target;

  private View submitView;

  @UiThread
  public ActivityManualEnterBarcode_ViewBinding(final ActivityManualEnterBarcode target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, fails here, and the quoted text names the field in
    // the error.
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.qr_code_input_et, "field 'codeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmit'");
    submitView = view;
    // The debouncing listener drops extra clicks that arrive before it resets, so rapid taps do
    // not call onSubmit repeatedly.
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
    ActivityManualEnterBarcode target = this.target;
    // A second unbind call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEt = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
