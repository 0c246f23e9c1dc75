package com.velvafen.mobile.android.activity.jdorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Binds the views of JDCollectOrders and the debounced click handlers; unbind() clears all of them
 * and may be called only once.
 */
public class JDCollectOrders_ViewBinding implements Unbinder {
  private View certBtnClickView;
  
  private JDCollectOrders target;
  
  private View tvClearPackageClickView;
  
  private View tvContinueScanClickView;
  
  @UiThread
  public JDCollectOrders_ViewBinding(JDCollectOrders target) {
    // Binds against the window's decor view, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public JDCollectOrders_ViewBinding(final JDCollectOrders target, View source) {
    this.target = target;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field in that error.
    target.orderLv = Utils.findRequiredViewAsType(source, R.id.order_lv, "field 'orderLv'", RecyclerView.class);
    // The View is kept separately from the cast field so unbind can detach its listener even if
    // the field is reassigned.
    View view = Utils.findRequiredView(source, R.id.cert_btn, "field 'certBtn' and method 'fetchOrder'");
    target.certBtn = Utils.castView(view, R.id.cert_btn, "field 'certBtn'", TextView.class);
    this.certBtnClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so fetchOrder is not fired twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.fetchOrder();
          }
        });
    target.tvCountTag = Utils.findRequiredViewAsType(source, R.id.tv_count_tag, "field 'tvCountTag'", TextView.class);
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_continue_scan, "field 'tvContinueScan' and method 'clickContinueScan'");
    target.tvContinueScan = Utils.castView(view, R.id.tv_continue_scan, "field 'tvContinueScan'", TextView.class);
    this.tvContinueScanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.clickContinueScan();
          }
        });
    target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.order_count_tv, "field 'tvOrderCount'", TextView.class);
    target.tvOrderNumTip = Utils.findRequiredViewAsType(source, R.id.order_num_tip_tv, "field 'tvOrderNumTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_package, "field 'tvClearPackage' and method 'clickClearPackage'");
    target.tvClearPackage = Utils.castView(view, R.id.tv_clear_package, "field 'tvClearPackage'", TextView.class);
    this.tvClearPackageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.clickClearPackage();
          }
        });
  }
  
  @Override
  @CallSuper
  public void unbind() {
    JDCollectOrders target = this.target;
    // A second unbind throws, because target was already nulled by the first call.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // target is cleared before the fields so any later call fails the check above.
    this.target = null;
    target.orderLv = null;
    target.certBtn = null;
    target.tvCountTag = null;
    target.ivTag = null;
    target.tvContinueScan = null;
    target.tvOrderCount = null;
    target.tvOrderNumTip = null;
    target.tvClearPackage = null;
    // Removing the listeners drops the anonymous classes that hold target, so the activity is no
    // longer referenced through the views.
    this.certBtnClickView.setOnClickListener(null);
    this.certBtnClickView = null;
    this.tvContinueScanClickView.setOnClickListener(null);
    this.tvContinueScanClickView = null;
    this.tvClearPackageClickView.setOnClickListener(null);
    this.tvClearPackageClickView = null;
  }
}
