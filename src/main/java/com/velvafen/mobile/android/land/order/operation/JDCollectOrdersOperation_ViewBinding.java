/*
 * Binds the activity's views by id into its fields and attaches debounced click listeners: tv_up
 * calls continueFetch, ll_status calls watchStatus and tv_down calls back. unbind nulls those
 * fields, detaches the three listeners and throws if it is called a second time.
 */
package com.velvafen.mobile.android.land.order.operation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.RippleSpreadView;

public class JDCollectOrdersOperation_ViewBinding implements Unbinder {
  private JDCollectOrdersOperation target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View viewTvUp;

  private View viewLlStatus;

  private View viewTvDown;

  @UiThread
  public JDCollectOrdersOperation_ViewBinding(final JDCollectOrdersOperation target, View source) {
    this.target = target;

    View view;
    target.vBottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'vBottom'");
    target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success_num, "field 'tvSuccess'", TextView.class);
    target.tvFail = Utils.findRequiredViewAsType(source, R.id.tv_fail_num, "field 'tvFail'", TextView.class);
    // A single lookup serves both the tvUp field and its click handler. castView checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_up, "field 'tvUp' and method 'continueFetch'");
    target.tvUp = Utils.castView(view, R.id.tv_up, "field 'tvUp'", TextView.class);
    viewTvUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.continueFetch();
      }
    });
    target.vFetching = Utils.findRequiredView(source, R.id.ll_fetching, "field 'vFetching'");
    target.vScanFail = Utils.findRequiredView(source, R.id.ll_scan_fail, "field 'vScanFail'");
    target.tvWrongMessage = Utils.findRequiredViewAsType(source, R.id.tv_wrong_message, "field 'tvWrongMessage'", TextView.class);
    target.rippleSpreadView = Utils.findRequiredViewAsType(source, R.id.rsv_order_status, "field 'rippleSpreadView'", RippleSpreadView.class);
    view = Utils.findRequiredView(source, R.id.ll_status, "field 'vStatus' and method 'watchStatus'");
    target.vStatus = view;
    viewLlStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.watchStatus();
      }
    });
    // tv_down is looked up only for its click listener and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_down, "method 'back'");
    viewTvDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JDCollectOrdersOperation target = this.target;
    // A null target means unbind already ran, so the second call fails instead of dereferencing
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vBottom = null;
    target.tvSuccess = null;
    target.tvFail = null;
    target.tvUp = null;
    target.vFetching = null;
    target.vScanFail = null;
    target.tvWrongMessage = null;
    target.rippleSpreadView = null;
    target.vStatus = null;

    viewTvUp.setOnClickListener(null);
    viewTvUp = null;
    viewLlStatus.setOnClickListener(null);
    viewLlStatus = null;
    viewTvDown.setOnClickListener(null);
    viewTvDown = null;
  }
}
