/*
 * Connects the debt detail activity to its layout: the constructor binds the amount, image, title
 * and container views and the order row, which serves as both a field and the click target for
 * onClickOrderDetail, and unbind clears all of them.
 */
package com.velvafen.mobile.android.activity.arrears;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityArrearsSpec_ViewBinding implements Unbinder {
  private ActivityArrearsSpec target;

  private View viewOrderDetail;

  @UiThread
  public ActivityArrearsSpec_ViewBinding(final ActivityArrearsSpec target, View source) {
    this.target = target;

    View view;
    // Lookups throw at bind time when a required id is absent or has a different type.
    target.tvArrearsValue = Utils.findRequiredViewAsType(source, R.id.tv_arrears_value, "field 'tvArrearsValue'", TextView.class);
    // The order row is looked up once as a plain View and reused for both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.lltOrderDetail, "field 'lltOrderDetail' and method 'onClickOrderDetail'");
    // castView throws if the view found is not a LinearLayout.
    target.lltOrderDetail = Utils.castView(view, R.id.lltOrderDetail, "field 'lltOrderDetail'", LinearLayout.class);
    viewOrderDetail = view;
    // Debouncing ignores rapid repeat taps, so one burst of taps opens the order detail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOrderDetail();
      }
    });
    target.imgArrear = Utils.findRequiredViewAsType(source, R.id.imgArrear, "field 'imgArrear'", ImageView.class);
    target.txtArrearTitle = Utils.findRequiredViewAsType(source, R.id.txtArrearTitle, "field 'txtArrearTitle'", TextView.class);
    target.lltContain = Utils.findRequiredViewAsType(source, R.id.lltContain, "field 'lltContain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityArrearsSpec target = this.target;
    // A repeated unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArrearsValue = null;
    target.lltOrderDetail = null;
    target.imgArrear = null;
    target.txtArrearTitle = null;
    target.lltContain = null;

    // Clearing the listener removes the row's link back to the activity.
    viewOrderDetail.setOnClickListener(null);
    viewOrderDetail = null;
  }
}
