/*
 * Connects ActivityReceiptUpload's layout views to its fields and click methods, and undoes that
 * in unbind. The constructor looks up required views by id, so a layout missing receipt_iv,
 * operation_tv or bottom_take_photo fails at bind time with the quoted description. Clicks pass
 * through DebouncingOnClickListener into operation() and reTakePhoto(), and the views are kept in
 * fields so unbind can remove those listeners.
 */
package com.velvafen.mobile.android.order.operation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityReceiptUpload_ViewBinding implements Unbinder {
  private ActivityReceiptUpload target;

  private View operationView;

  private View takePhotoView;

  @UiThread
  public ActivityReceiptUpload_ViewBinding(ActivityReceiptUpload target, View source) {
    this.target = target;

    View view;
    target.receiptIV = Utils.findRequiredViewAsType(source, R.id.receipt_iv, "field 'receiptIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.operation_tv, "field 'operationTV' and method 'operation'");
    target.operationTV = Utils.castView(view, R.id.operation_tv, "field 'operationTV'", TextView.class);
    operationView = view;
    // Debouncing drops a second click that arrives right after the first, so a double tap does not
    // start two confirm flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operation();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_take_photo, "method 'reTakePhoto'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reTakePhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityReceiptUpload target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiptIV = null;
    target.operationTV = null;

    operationView.setOnClickListener(null);
    operationView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
  }
}
