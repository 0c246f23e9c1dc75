/*
 * Connects the address and distance views of FragmentSevenFreshPagerItem by id, and nulls both in
 * unbind. Binding throws if either id is missing from the layout, or if tv_address is not an
 * EllipsizeTextView.
 */
package com.velvafen.mobile.android.order.detail.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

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

    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", EllipsizeTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSevenFreshPagerItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
    target.tvDistance = null;
  }
}
