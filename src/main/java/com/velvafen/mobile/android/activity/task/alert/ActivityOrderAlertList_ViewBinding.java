/*
 * Binds the six views ActivityOrderAlertList uses (pager, tab strip, two edge fades, map and map
 * placeholder) from a root view by id, and clears all of them on unbind.
 */
package com.velvafen.mobile.android.activity.task.alert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.android.R;

public class ActivityOrderAlertList_ViewBinding implements Unbinder {
  private ActivityOrderAlertList target;

  @UiThread
  public ActivityOrderAlertList_ViewBinding(ActivityOrderAlertList target, View source) {
    this.target = target;

    // The pager and tab strip are checked against their own classes, so the layout must use these
    // exact view types at these ids.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MapViewPager.class);
    target.recyclerTabLayout = Utils.findRequiredViewAsType(source, R.id.recycler_tab_layout, "field 'recyclerTabLayout'", RecyclerTabLayout.class);
    // The fades and placeholder are bound as plain views, since the activity only changes their
    // visibility or reads their size.
    target.leftTab = Utils.findRequiredView(source, R.id.tab_left_fade, "field 'leftTab'");
    target.rightTab = Utils.findRequiredView(source, R.id.tab_right_fade, "field 'rightTab'");
    // A view that is missing or of another type throws here, with the quoted field name in the
    // message.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.tm_assign_map, "field 'mapView'", TextureMapView.class);
    target.map_place_holder = Utils.findRequiredView(source, R.id.map_place_holder, "field 'map_place_holder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderAlertList target = this.target;
    // Unbinding twice is refused: target is set to null on the first call, which also sets every
    // bound field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.recyclerTabLayout = null;
    target.leftTab = null;
    target.rightTab = null;
    target.mapView = null;
    target.map_place_holder = null;
  }
}
