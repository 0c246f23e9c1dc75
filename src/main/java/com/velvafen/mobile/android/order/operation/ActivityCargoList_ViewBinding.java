/*
 * Connects the cargo list screen's fields to views in its layout and routes two button clicks to
 * its methods. The constructor looks up each required view, assigns fields and installs listeners.
 * unbind nulls the fields, removes the listeners and may run only once.
 */
package com.velvafen.mobile.android.order.operation;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCargoList_ViewBinding implements Unbinder {
  private ActivityCargoList target;

  /**
   * Kept so unbind can detach the click listeners; the activity itself holds no field for the
   * no-ice-bag view.
   */
  private View certBtnView;
  private View noIceBagView;

  @UiThread
  public ActivityCargoList_ViewBinding(ActivityCargoList target, View source) {
    this.target = target;

    target.cargoList = Utils.findRequiredViewAsType(source, R.id.cargo_list, "field 'cargoList'", ListView.class);
    // One view serves as both the acceptTv field and the fetchOrder click target, so it is looked
    // up once and then cast.
    View certBtn = Utils.findRequiredView(source, R.id.cert_btn, "field 'acceptTv' and method 'fetchOrder'");
    target.acceptTv = Utils.castView(certBtn, R.id.cert_btn, "field 'acceptTv'", TextView.class);
    certBtnView = certBtn;
    // Debouncing listener so a rapid second tap does not open a second confirmation sheet.
    certBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fetchOrder();
      }
    });
    target.overTipTv = Utils.findRequiredViewAsType(source, R.id.list_over_flow_tv, "field 'overTipTv'", TextView.class);
    target.emptyTipTv = Utils.findRequiredViewAsType(source, R.id.cargo_empty_tip, "field 'emptyTipTv'", TextView.class);
    target.vIceBagNotice = Utils.findRequiredView(source, R.id.fy_no_ice_bag, "field 'vIceBagNotice'");
    View noIceBag = Utils.findRequiredView(source, R.id.tv_no_ice_bag, "method 'onNoIceBagClick'");
    noIceBagView = noIceBag;
    noIceBag.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoIceBagClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCargoList target = this.target;
    // Guards against a second unbind; target is cleared before any field so the check works next
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cargoList = null;
    target.acceptTv = null;
    target.overTipTv = null;
    target.emptyTipTv = null;
    target.vIceBagNotice = null;

    // Listeners are removed as well as the fields cleared, so the views no longer call into the
    // activity after unbinding.
    certBtnView.setOnClickListener(null);
    certBtnView = null;
    noIceBagView.setOnClickListener(null);
    noIceBagView = null;
  }
}
