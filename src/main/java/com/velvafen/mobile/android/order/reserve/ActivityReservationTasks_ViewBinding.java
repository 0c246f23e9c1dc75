/*
 * Binds the pager, tab indicator and banner views of ActivityReservationTasks by id from a source
 * view, and clears those three fields again in unbind.
 */
package com.velvafen.mobile.android.order.reserve;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.BannerView;
import com.velvafen.mobile.delivery.view.DadaViewPagerIndicator;

public class ActivityReservationTasks_ViewBinding implements Unbinder {
  private ActivityReservationTasks target;

  /**
   * Each lookup throws if the id is missing or the view has another type, and the field name goes
   * into the message.
   */
  @UiThread
  public ActivityReservationTasks_ViewBinding(ActivityReservationTasks target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.view_pager_tab, "field 'viewPagerTab'", DadaViewPagerIndicator.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", BannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityReservationTasks target = this.target;
    // A second unbind call throws; target is nulled first, so the binding holds no reference to
    // the activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewPagerTab = null;
    target.bannerView = null;
  }
}
