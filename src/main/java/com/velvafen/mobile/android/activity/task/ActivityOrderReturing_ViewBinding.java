/*
 * Binds the list view and the empty-state view of ActivityOrderReturing. The one-argument
 * constructor searches the window's decor view, so it can only find the views once the content
 * view is set, and each lookup throws if its view is missing. unbind() clears both fields and may
 * be called once.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.recyclerview.ModelRecyclerView;

public class ActivityOrderReturing_ViewBinding implements Unbinder {
  private ActivityOrderReturing target;

  @UiThread
  public ActivityOrderReturing_ViewBinding(ActivityOrderReturing target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityOrderReturing_ViewBinding(ActivityOrderReturing target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_returing, "field 'recyclerView'", ModelRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_emptyview, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderReturing target = this.target;
    // target also acts as the bound flag: a second unbind() finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmpty = null;
  }
}
