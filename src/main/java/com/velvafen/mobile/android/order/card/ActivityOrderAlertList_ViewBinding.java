/*
 * Binds the six view fields of ActivityOrderAlertList to views under the given source and clears
 * them again in unbind. findRequiredView and findRequiredViewAsType throw when a view id is
 * missing or has the wrong type, and name the field in the message.
 */
package com.velvafen.mobile.android.order.card;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.task.alert.MapViewPager;
import com.velvafen.mobile.delivery.order.card.view.RecyclerTabLayout;

public class ActivityOrderAlertList_ViewBinding implements Unbinder {
  private ActivityOrderAlertList target;

  @UiThread
  public ActivityOrderAlertList_ViewBinding(ActivityOrderAlertList target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MapViewPager.class);
    target.recyclerTabLayout = Utils.findRequiredViewAsType(source, R.id.recycler_tab_layout, "field 'recyclerTabLayout'", RecyclerTabLayout.class);
    target.leftTab = Utils.findRequiredView(source, R.id.tab_left_fade, "field 'leftTab'");
    target.rightTab = Utils.findRequiredView(source, R.id.tab_right_fade, "field 'rightTab'");
    target.mapView = Utils.findRequiredViewAsType(source, R.id.tm_assign_map, "field 'mapView'", TextureMapView.class);
    target.map_place_holder = Utils.findRequiredView(source, R.id.map_place_holder, "field 'map_place_holder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderAlertList target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling the fields
    // again.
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
