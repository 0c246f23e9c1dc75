/*
 * Binds the address and distance views of a FragmentSevenFreshPagerItem by id and clears them
 * again on unbind.
 */
package com.velvafen.mobile.android.activity.sevenfresh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;

public class FragmentSevenFreshPagerItem_ViewBinding implements Unbinder {
  private FragmentSevenFreshPagerItem target;

  @UiThread
  public FragmentSevenFreshPagerItem_ViewBinding(FragmentSevenFreshPagerItem target,
      View source) {
    this.target = target;

    // Each id is looked up in source and cast to the given type. The quoted field name appears in
    // the error raised when the view is missing or has another type.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", EllipsizeTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSevenFreshPagerItem target = this.target;
    // unbind works only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
    target.tvDistance = null;
  }
}
