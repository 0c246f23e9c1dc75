/*
 * Connects tv_package_list_scan to ActivityJdCollectParcel.clickContinueScan through a debouncing
 * click listener, on top of the base bindings. unbind must run only once: a second call throws,
 * and the first detaches the listener and drops the view before releasing the base bindings.
 */
package com.velvafen.mobile.android.land.order.operation;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListActivity_ViewBinding;

public class ActivityJdCollectParcel_ViewBinding extends BasePackageListActivity_ViewBinding {
  private ActivityJdCollectParcel target;

  private View scanView;

  @UiThread
  public ActivityJdCollectParcel_ViewBinding(final ActivityJdCollectParcel target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks this view, naming the bound method in its
    // message.
    view = Utils.findRequiredView(source, R.id.tv_package_list_scan, "method 'clickContinueScan'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContinueScan();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    scanView.setOnClickListener(null);
    scanView = null;

    super.unbind();
  }
}
