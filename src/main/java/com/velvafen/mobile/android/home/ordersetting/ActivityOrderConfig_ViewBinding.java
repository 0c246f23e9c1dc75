/*
 * Looks up the tab row and view pager by id into ActivityOrderConfig's fields. unbind clears both
 * and throws IllegalStateException on a second call, since target is nulled the first time.
 */
package com.velvafen.mobile.android.home.ordersetting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.google.android.material.tabs.TabLayout;

public class ActivityOrderConfig_ViewBinding implements Unbinder {

  private ActivityOrderConfig target;

  @UiThread
  public ActivityOrderConfig_ViewBinding(ActivityOrderConfig target, View root) {
    this.target = target;
    // Each lookup throws if its id is missing from the layout.
    target.tlOrderFilter = Utils.findRequiredViewAsType(root, R.id.tab_layout, "field 'tlOrderFilter'", TabLayout.class);
    target.vpLayout = Utils.findRequiredViewAsType(root, R.id.vp_layout, "field 'vpLayout'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderConfig target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlOrderFilter = null;
    target.vpLayout = null;
  }
}
