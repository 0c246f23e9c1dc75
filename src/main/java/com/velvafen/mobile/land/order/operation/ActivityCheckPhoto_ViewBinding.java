package com.velvafen.mobile.land.order.operation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;
import uk.co.senab.photoview.PhotoView;

/**
 * Binds pvCheckPhoto from the inflated layout. unbind may only run once.
 */
public class ActivityCheckPhoto_ViewBinding implements Unbinder {
  public ActivityCheckPhoto target;

  public ActivityCheckPhoto_ViewBinding(ActivityCheckPhoto target, View source) {
    this.target = target;

    target.pvCheckPhoto = Utils.findRequiredViewAsType(source, R.id.pv_check_photo, "field 'pvCheckPhoto'", PhotoView.class);
  }

  @Override
  public void unbind() {
    ActivityCheckPhoto target = this.target;
    // A second unbind throws, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvCheckPhoto = null;
  }
}
