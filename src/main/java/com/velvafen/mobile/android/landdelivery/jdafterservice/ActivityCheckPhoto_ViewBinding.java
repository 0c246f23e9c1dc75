/*
 * Connects ActivityCheckPhoto's PhotoView field to the inflated layout, and clears it again on
 * unbind.
 */
package com.velvafen.mobile.android.landdelivery.jdafterservice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import uk.co.senab.photoview.PhotoView;

public class ActivityCheckPhoto_ViewBinding implements Unbinder {
  private ActivityCheckPhoto target;

  @UiThread
  public ActivityCheckPhoto_ViewBinding(ActivityCheckPhoto target, View source) {
    this.target = target;

    // Throws when the layout has no view with this id or it is not a PhotoView.
    target.pvCheckPhoto = Utils.findRequiredViewAsType(source, R.id.pv_check_photo, "field 'pvCheckPhoto'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCheckPhoto target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvCheckPhoto = null;
  }
}
