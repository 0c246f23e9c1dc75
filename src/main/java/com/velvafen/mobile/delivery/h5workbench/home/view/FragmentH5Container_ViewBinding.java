/*
 * Binds FragmentH5Container's two layout views by id and clears them on unbind. A missing or
 * wrongly typed view fails at bind time inside findRequiredViewAsType, and a second unbind throws.
 */
package com.velvafen.mobile.delivery.h5workbench.home.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class FragmentH5Container_ViewBinding implements Unbinder {
  private FragmentH5Container target;

  public FragmentH5Container_ViewBinding(FragmentH5Container target, View source) {
    this.target = target;

    target.mWebContainer = Utils.findRequiredViewAsType(source, R.id.wv_h5_container, "field 'mWebContainer'", RelativeLayout.class);
    target.mLayoutNoData = Utils.findRequiredViewAsType(source, R.id.ll_load_failed, "field 'mLayoutNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentH5Container target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind reach the IllegalStateException above.
    this.target = null;

    target.mWebContainer = null;
    target.mLayoutNoData = null;
  }
}
