/*
 * Binds FragmentH5Container's web container and failure layout from the inflated view, and clears
 * both on unbind. findRequiredViewAsType throws when a view is missing or has the wrong type.
 */
package com.velvafen.mobile.delivery.h5workmode.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class FragmentH5Container_ViewBinding implements Unbinder {
  public FragmentH5Container fragmentTarget;

  public FragmentH5Container_ViewBinding(FragmentH5Container target, View source) {
    this.fragmentTarget = target;
    
    target.mWebContainer = Utils.findRequiredViewAsType(source, R.id.wv_h5_container, "field 'mWebContainer'", RelativeLayout.class);
    target.mLayoutNoData = Utils.findRequiredViewAsType(source, R.id.ll_load_failed, "field 'mLayoutNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentH5Container fragmentTarget = this.fragmentTarget;
    // The target is nulled below, so a second unbind throws instead of clearing the fields twice.
    if (fragmentTarget == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragmentTarget = null;
    
    fragmentTarget.mWebContainer = null;
    fragmentTarget.mLayoutNoData = null;
  }
}
