/*
 * Binds the single PhotoView of ActivityCheckPhoto by id when constructed and clears it on unbind.
 * No listeners are attached, so unbind only has to drop that one field, and it may run only once.
 */
package com.velvafen.mobile.android.activity;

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

    // The description string names the field in the error raised when the id is missing or not a
    // PhotoView.
    target.pvCheckPhoto = Utils.findRequiredViewAsType(source, R.id.pv_check_photo, "field 'pvCheckPhoto'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCheckPhoto target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the check above.
    this.target = null;

    target.pvCheckPhoto = null;
  }
}
