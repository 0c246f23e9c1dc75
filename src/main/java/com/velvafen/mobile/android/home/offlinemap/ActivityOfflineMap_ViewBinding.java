/*
 * Binds ActivityOfflineMap's pager field to the view with ID vp_offline_map, and fails if that
 * view is missing or is not a ViewPager. unbind nulls the field and clears the target, so a second
 * call throws IllegalStateException.
 */
package com.velvafen.mobile.android.home.offlinemap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOfflineMap_ViewBinding implements Unbinder {
  private ActivityOfflineMap target;

  @UiThread
  public ActivityOfflineMap_ViewBinding(ActivityOfflineMap target, View source) {
    this.target = target;

    target.vpOfflineMap = Utils.findRequiredViewAsType(source, R.id.vp_offline_map, "field 'vpOfflineMap'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOfflineMap target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpOfflineMap = null;
  }
}
