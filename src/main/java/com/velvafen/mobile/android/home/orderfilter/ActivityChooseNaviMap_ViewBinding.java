/*
 * Binds the activity's single RecyclerView field from the inflated root, failing if the id is
 * missing or the view is not a RecyclerView. unbind clears that field, and a second unbind throws
 * because target is already null.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityChooseNaviMap_ViewBinding
  implements Unbinder
{
  private ActivityChooseNaviMap target;

  @UiThread
  public ActivityChooseNaviMap_ViewBinding(ActivityChooseNaviMap paramActivityChooseNaviMap, View paramView)
  {
    this.target = paramActivityChooseNaviMap;
    paramActivityChooseNaviMap.mrvChooseNaviMap = ((RecyclerView)Utils.findRequiredViewAsType(paramView, R.id.mrv_choose_navi_map, "field 'mrvChooseNaviMap'", RecyclerView.class));
  }

  @Override
  @CallSuper
  public void unbind()
  {
    ActivityChooseNaviMap localActivityChooseNaviMap = this.target;
    if (localActivityChooseNaviMap == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Nulling the field keeps the activity from holding the list view after unbind.
    localActivityChooseNaviMap.mrvChooseNaviMap = null;
  }
}
