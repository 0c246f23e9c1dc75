/*
 * Connects the operation screen's layout to its fields and click handlers. Each required view is
 * looked up in the source view and cast to the field type. The up, status and down controls get
 * debounced listeners that call continueFetch, watchStatus and back. The three clicked views are
 * kept here so unbind can detach their listeners after clearing every bound field on the activity.
 */
package com.velvafen.mobile.land.order.operation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.view.RippleSpreadView;
import com.velvafen.mobile.land.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityJDCollectOrdersOperation_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the bindings as cleared.
   */
  public ActivityJDCollectOrdersOperation target;

  public View tvUpView;
  public View vStatusView;
  public View tvDownView;

  public ActivityJDCollectOrdersOperation_ViewBinding(ActivityJDCollectOrdersOperation target, View source) {
    this.target = target;

    View view;
    // A missing required view fails here with a message naming the field.
    target.vBottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'vBottom'");
    target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success_num, "field 'tvSuccess'", TextView.class);
    target.tvFail = Utils.findRequiredViewAsType(source, R.id.tv_fail_num, "field 'tvFail'", TextView.class);
    // tv_up is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_up, "field 'tvUp' and method 'continueFetch'");
    target.tvUp = Utils.castView(view, R.id.tv_up, "field 'tvUp'", TextView.class);
    tvUpView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so one
    // burst of taps sends one accept request.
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
    vStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.watchStatus();
      }
    });
    // tv_down has no field and is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.tv_down, "method 'back'");
    tvDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityJDCollectOrdersOperation target = this.target;
    // A second unbind throws instead of clearing twice.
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

    // Listeners are removed so these views no longer reach the activity through the handlers.
    tvUpView.setOnClickListener(null);
    tvUpView = null;
    vStatusView.setOnClickListener(null);
    vStatusView = null;
    tvDownView.setOnClickListener(null);
    tvDownView = null;
  }
}
