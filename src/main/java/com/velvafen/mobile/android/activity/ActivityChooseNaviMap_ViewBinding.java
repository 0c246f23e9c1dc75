/*
 * Binds the RecyclerView of ActivityChooseNaviMap by id when constructed and sets it to null on
 * unbind. No listeners are attached here, and unbind may run only once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityChooseNaviMap_ViewBinding implements Unbinder {
  private ActivityChooseNaviMap target;

  @UiThread
  public ActivityChooseNaviMap_ViewBinding(ActivityChooseNaviMap target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or not a
    // RecyclerView.
    target.mrvChooseNaviMap = Utils.findRequiredViewAsType(source, R.id.mrv_choose_navi_map, "field 'mrvChooseNaviMap'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityChooseNaviMap target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above.
    this.target = null;

    target.mrvChooseNaviMap = null;
  }
}
