/*
 * Wires the scan button of ActivityCarloadLuggage so that a debounced click on
 * tv_package_list_scan calls clickContinueScan, and unbind detaches that listener before the base
 * bindings are released.
 */
package com.velvafen.mobile.android.samecity.carloaddelivery;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListActivity_ViewBinding;

public class ActivityCarloadLuggage_ViewBinding extends BasePackageListActivity_ViewBinding {
  private ActivityCarloadLuggage target;

  private View continueScanView;

  @UiThread
  public ActivityCarloadLuggage_ViewBinding(final ActivityCarloadLuggage target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the view is missing, naming the bound method in its message.
    view = Utils.findRequiredView(source, R.id.tv_package_list_scan, "method 'clickContinueScan'");
    continueScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContinueScan();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops the view from holding on to the activity.
    continueScanView.setOnClickListener(null);
    continueScanView = null;

    super.unbind();
  }
}
