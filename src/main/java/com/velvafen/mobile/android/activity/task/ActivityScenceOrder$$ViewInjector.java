/*
 * Binds the map view to mapView and makes taps on the ignore view call close(); findRequiredView
 * fails if either id is missing from the layout.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.velvafen.mobile.android.R;

public class ActivityScenceOrder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityScenceOrder target, Object source) {
    target.mapView = (MapView) finder.findRequiredView(source, R.id.map, "field 'mapView'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_ignore, "method 'close'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.close();
        }
      });
  }

  /**
   * Clears only the field; the click listener stays attached to its view.
   */
  public static void reset(ActivityScenceOrder target) {
    target.mapView = null;
  }
}
