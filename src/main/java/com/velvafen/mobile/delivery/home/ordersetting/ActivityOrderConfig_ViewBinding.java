/*
 * Binds the tab strip and ViewPager of ActivityOrderConfig in the constructor; unbind clears both
 * fields and may be called only once.
 */
package com.velvafen.mobile.delivery.home.ordersetting;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.google.android.material.tabs.TabLayout;

public class ActivityOrderConfig_ViewBinding implements Unbinder {
  private ActivityOrderConfig target;

  public ActivityOrderConfig_ViewBinding(ActivityOrderConfig target, View source) {
    this.target = target;

    target.tlOrderFilter = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tlOrderFilter'", TabLayout.class);
    target.vpLayout = Utils.findRequiredViewAsType(source, R.id.vp_layout, "field 'vpLayout'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one nulls target before clearing the fields, so
    // the views are released exactly once.
    ActivityOrderConfig target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.tlOrderFilter = null;
    target.vpLayout = null;
  }
}
