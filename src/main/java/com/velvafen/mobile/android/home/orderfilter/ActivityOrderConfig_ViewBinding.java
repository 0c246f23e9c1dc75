/*
 * Binds the TabLayout and ViewPager of ActivityOrderConfig by id and clears both in unbind. A
 * missing or mistyped view throws during binding.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOrderConfig_ViewBinding implements Unbinder {
  private ActivityOrderConfig target;

  @UiThread
  public ActivityOrderConfig_ViewBinding(ActivityOrderConfig target, View source) {
    this.target = target;

    // The ids tab_layout and vp_layout must exist in the activity's layout with these types.
    target.tlOrderFilter = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tlOrderFilter'", TabLayout.class);
    target.vpLayout = Utils.findRequiredViewAsType(source, R.id.vp_layout, "field 'vpLayout'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderConfig target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlOrderFilter = null;
    target.vpLayout = null;
  }
}
