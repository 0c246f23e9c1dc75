/*
 * Fills ActivityImageGallery's pager and indicator fields from the source view and clears them on
 * unbind. Both views are required, so a layout lacking either id fails at binding with an
 * exception naming the field. Unbind throws if it runs a second time.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.HackyViewPager;

public class ActivityImageGallery_ViewBinding implements Unbinder {
  private ActivityImageGallery target;

  @UiThread
  public ActivityImageGallery_ViewBinding(ActivityImageGallery target, View source) {
    this.target = target;

    target.vpGallery = Utils.findRequiredViewAsType(source, R.id.vp_gallery, "field 'vpGallery'", HackyViewPager.class);
    target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityImageGallery target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGallery = null;
    target.tvIndicator = null;
  }
}
