/*
 * A Butter Knife binder that fills FragmentOldScanner's compoundBarcodeView from the inflated
 * layout and clears it again on unbind.
 */
package com.velvafen.mobile.android.scan.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.scan.barcodescanner.CompoundBarcodeView;

public class FragmentOldScanner_ViewBinding implements Unbinder {
  private FragmentOldScanner target;

  @UiThread
  public FragmentOldScanner_ViewBinding(FragmentOldScanner target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if the view is not a CompoundBarcodeView.
    target.compoundBarcodeView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'compoundBarcodeView'", CompoundBarcodeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOldScanner target = this.target;
    // A second unbind fails, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.compoundBarcodeView = null;
  }
}
