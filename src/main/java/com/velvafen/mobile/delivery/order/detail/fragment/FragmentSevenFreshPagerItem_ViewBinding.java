/*
 * Looks up FragmentSevenFreshPagerItem's address and distance views by id and assigns them to its
 * fields; unbind clears the target and both fields, and a second call throws.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;

import butterknife.internal.Utils;

public class FragmentSevenFreshPagerItem_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind.
   */
  private FragmentSevenFreshPagerItem target;

  public FragmentSevenFreshPagerItem_ViewBinding(FragmentSevenFreshPagerItem target, View source) {
    this.target = target;

    // Fails with the quoted field name if the layout lacks the view or it has another type.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", EllipsizeTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentSevenFreshPagerItem target = this.target;
    // A repeated unbind finds the target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call is rejected.
    this.target = null;

    target.tvAddress = null;
    target.tvDistance = null;
  }
}
