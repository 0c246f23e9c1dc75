/*
 * Butter Knife binding for ActivityArrearsSpec. The constructor looks up five views in the source
 * view. The order-detail row is found once as a plain View, then cast to LinearLayout for the
 * field. That same view is also kept here so its debounced click listener, which calls
 * onClickOrderDetail, can be removed in unbind. unbind nulls every bound field and then detaches
 * that listener.
 */
package com.velvafen.mobile.delivery.user.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityArrearsSpec_ViewBinding implements Unbinder {
  private ActivityArrearsSpec target;

  /**
   * Held separately from the field so unbind can still reach the view after the target's fields
   * are nulled.
   */
  private View lltOrderDetailView;

  public ActivityArrearsSpec_ViewBinding(final ActivityArrearsSpec target, View source) {
    this.target = target;

    View view;
    target.tvArrearsValue = Utils.findRequiredViewAsType(source, R.id.tv_arrears_value, "field 'tvArrearsValue'", TextView.class);
    // The description text is used in the error thrown when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.lltOrderDetail, "field 'lltOrderDetail' and method 'onClickOrderDetail'");
    target.lltOrderDetail = Utils.castView(view, R.id.lltOrderDetail, "field 'lltOrderDetail'", LinearLayout.class);
    lltOrderDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOrderDetail();
      }
    });
    target.imgArrear = Utils.findRequiredViewAsType(source, R.id.imgArrear, "field 'imgArrear'", ImageView.class);
    target.txtArrearTitle = Utils.findRequiredViewAsType(source, R.id.txtArrearTitle, "field 'txtArrearTitle'", TextView.class);
    target.lltContain = Utils.findRequiredViewAsType(source, R.id.lltContain, "field 'lltContain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityArrearsSpec target = this.target;
    // Throws if unbind runs twice, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArrearsValue = null;
    target.lltOrderDetail = null;
    target.imgArrear = null;
    target.txtArrearTitle = null;
    target.lltContain = null;

    lltOrderDetailView.setOnClickListener(null);
    lltOrderDetailView = null;
  }
}
