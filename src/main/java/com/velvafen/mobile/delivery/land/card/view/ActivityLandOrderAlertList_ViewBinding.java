/*
 * Connects the activity's six view fields to views found by id under the given root view, and
 * clears them again in unbind. Each lookup uses findRequiredView or findRequiredViewAsType, which
 * throw an exception naming the field when the id is absent; the typed lookups also cast the view
 * to the field's class. unbind may run only once, because a second call finds target already null
 * and throws.
 */
package com.velvafen.mobile.delivery.land.card.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.MapViewPager;

public class ActivityLandOrderAlertList_ViewBinding implements Unbinder {
  private ActivityLandOrderAlertList target;

  @UiThread
  public ActivityLandOrderAlertList_ViewBinding(ActivityLandOrderAlertList target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", MapViewPager.class);
    target.mRecyclerTabLayout = Utils.findRequiredViewAsType(source, R.id.recycler_tab_layout, "field 'mRecyclerTabLayout'", LandRecycleTabLayout.class);
    target.mLeftTab = Utils.findRequiredView(source, R.id.tab_left_fade, "field 'mLeftTab'");
    target.mRightTab = Utils.findRequiredView(source, R.id.tab_right_fade, "field 'mRightTab'");
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.tm_assign_map, "field 'mMapView'", TextureMapView.class);
    target.mMapPlaceHolder = Utils.findRequiredView(source, R.id.map_place_holder, "field 'mMapPlaceHolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLandOrderAlertList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    target.mViewPager = null;
    target.mRecyclerTabLayout = null;
    target.mLeftTab = null;
    target.mRightTab = null;
    target.mMapView = null;
    target.mMapPlaceHolder = null;
  }
}
