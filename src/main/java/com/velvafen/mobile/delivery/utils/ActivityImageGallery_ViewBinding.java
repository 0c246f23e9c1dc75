/*
 * Looks up the gallery's pager and indicator by ID and stores them on the activity. unbind nulls
 * both fields once, and a second call throws IllegalStateException because target is cleared
 * first.
 */
package com.velvafen.mobile.delivery.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.HackyViewPager;

public class ActivityImageGallery_ViewBinding implements Unbinder {
  public ActivityImageGallery target;

  public ActivityImageGallery_ViewBinding(ActivityImageGallery target, View source) {
    this.target = target;

    // Both views are required, so a layout missing either ID fails at bind time rather than later
    // on first use.
    target.vpGallery = Utils.findRequiredViewAsType(source, R.id.vp_gallery, "field 'vpGallery'", HackyViewPager.class);
    target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityImageGallery target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGallery = null;
    target.tvIndicator = null;
  }
}
