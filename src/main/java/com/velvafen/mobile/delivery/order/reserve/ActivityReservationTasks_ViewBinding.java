/*
 * Fills the three view fields of ActivityReservationTasks by finding required views in the source
 * view and casting them to their types. unbind clears those fields, and calling it a second time
 * throws.
 */
package com.velvafen.mobile.delivery.order.reserve;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.delivery.view.DadaViewPagerIndicator;

import butterknife.internal.Utils;

public class ActivityReservationTasks_ViewBinding implements Unbinder {
  public ActivityReservationTasks activity;

  public ActivityReservationTasks_ViewBinding(ActivityReservationTasks activity, View source) {
    this.activity = activity;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or if the view has a
    // different type.
    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    activity.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'viewPagerTab'", DadaViewPagerIndicator.class);
    activity.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", BannerView.class);
  }

  @Override
  public void unbind() {
    ActivityReservationTasks activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields are, so a repeated unbind reaches the exception
    // above.
    this.activity = null;

    activity.viewPager = null;
    activity.viewPagerTab = null;
    activity.bannerView = null;
  }
}
