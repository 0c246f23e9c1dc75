/*
 * Binds ActivityIMAX's image view and close button. The constructor finds both under the given
 * root, stores the image in ivImax and routes close-button clicks to close. unbind may run only
 * once; it clears ivImax and removes the close listener.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityIMAX_ViewBinding implements Unbinder {
  private ActivityIMAX target;

  private View view2131624358;

  @UiThread public ActivityIMAX_ViewBinding(ActivityIMAX target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public ActivityIMAX_ViewBinding(final ActivityIMAX target, View source) {
    this.target = target;

    View view;
    target.ivImax = Utils.findRequiredViewAsType(source, R.id.iv_imax, "field 'ivImax'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_imax, "method 'close'");
    // The close button has no field on the activity, so this reference is the only way unbind can
    // reach it to detach the listener.
    view2131624358 = view;
    view.setOnClickListener(new ActivityIMAX_ViewBinding$1(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIMAX target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImax = null;

    view2131624358.setOnClickListener(null);
    view2131624358 = null;
  }
}
