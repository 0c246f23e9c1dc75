/*
 * Binds ActivityReceiptUpload's views and click handlers, and releases them in unbind. The
 * constructor fills the image and operation views from the layout, sending clicks on the operation
 * view to operation and clicks on the capture view to reTakePhoto, both through debounced
 * listeners. unbind clears these references and can run only once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityReceiptUpload_ViewBinding implements Unbinder {
  private ActivityReceiptUpload target;

  private View operationView;

  private View takePhotoView;

  @UiThread
  public ActivityReceiptUpload_ViewBinding(final ActivityReceiptUpload target, View source) {
    this.target = target;

    View view;
    // Fails at once, naming the field, if the layout lacks receipt_iv or it is not an ImageView.
    target.receiptIV = Utils.findRequiredViewAsType(source, R.id.receipt_iv, "field 'receiptIV'", ImageView.class);
    // operation_tv is both a field and a click target, so the single lookup is cast into
    // operationTV and also kept for its listener.
    view = Utils.findRequiredView(source, R.id.operation_tv, "field 'operationTV' and method 'operation'");
    target.operationTV = Utils.castView(view, R.id.operation_tv, "field 'operationTV'", TextView.class);
    operationView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one tap starts only one check and
    // upload sequence.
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
  @CallSuper
  public void unbind() {
    ActivityReceiptUpload target = this.target;
    // A second unbind call throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiptIV = null;
    target.operationTV = null;

    // Removing the listeners drops their references to the activity so it can be collected.
    operationView.setOnClickListener(null);
    operationView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
  }
}
