/*
 * Binds ActivityChooseNaviMap's single RecyclerView field from the source layout, throwing if the
 * id is absent or the view is not a RecyclerView. unbind nulls the field again and throws
 * IllegalStateException on a second call.
 */
package com.velvafen.mobile.delivery.home.generalsetting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import butterknife.internal.Utils;

public class ActivityChooseNaviMap_ViewBinding implements Unbinder {
  public ActivityChooseNaviMap target;

  public ActivityChooseNaviMap_ViewBinding(ActivityChooseNaviMap target, View source) {
    this.target = target;

    target.mrvChooseNaviMap = Utils.findRequiredViewAsType(source, R.id.mrv_choose_navi_map, "field 'mrvChooseNaviMap'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityChooseNaviMap target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mrvChooseNaviMap = null;
  }
}
