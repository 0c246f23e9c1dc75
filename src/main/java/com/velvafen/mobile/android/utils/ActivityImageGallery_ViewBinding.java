/*
 * Looks up the gallery's pager and indicator in the source view and stores them in the activity's
 * fields. No listeners are attached here, because the page listener is set in the activity's init.
 * unbind only clears the two fields, and calling it a second time throws.
 */
package com.velvafen.mobile.android.utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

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
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGallery = null;
    target.tvIndicator = null;
  }
}
