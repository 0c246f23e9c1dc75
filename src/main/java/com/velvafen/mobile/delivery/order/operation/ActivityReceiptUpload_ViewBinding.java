/*
 * Wires ActivityReceiptUpload's views and clicks. The constructor finds the image view and
 * operation button, stores them on the activity, and attaches debounced listeners that call
 * operation() and reTakePhoto(). unbind reverses all of this once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityReceiptUpload_ViewBinding implements Unbinder {
  public ActivityReceiptUpload target;

  public View takePhotoView;

  public View operationView;

  public ActivityReceiptUpload_ViewBinding(final ActivityReceiptUpload target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source, and the quoted text names the
    // field or method in that error.
    target.receiptIV = Utils.findRequiredViewAsType(source, R.id.receipt_iv, "field 'receiptIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.operation_tv, "field 'operationTV' and method 'operation'");
    target.operationTV = Utils.castView(view, R.id.operation_tv, "field 'operationTV'", CommonButtonLinearLayout.class);
    operationView = view;
    // Debouncing drops rapid repeat clicks, so a double tap does not run operation() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operation();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_take_photo, "method 'reTakePhoto'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reTakePhoto();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityReceiptUpload target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiptIV = null;
    target.operationTV = null;

    // Clearing the listeners stops the views from keeping the released activity reachable.
    operationView.setOnClickListener(null);
    operationView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
  }
}
