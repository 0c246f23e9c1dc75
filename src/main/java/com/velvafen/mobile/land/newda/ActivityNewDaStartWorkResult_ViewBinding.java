/*
 * Binds the four view fields of ActivityNewDaStartWorkResult to a layout. The constructor looks up
 * each id under source with ButterKnife's Utils and assigns it to the activity, and unbind sets
 * them back to null.
 */
package com.velvafen.mobile.land.newda;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;

public class ActivityNewDaStartWorkResult_ViewBinding implements Unbinder {
  public ActivityNewDaStartWorkResult target;

  /**
   * findRequiredViewAsType fails when an id is absent or of another type, so source must provide
   * all four with matching classes.
   */
  public ActivityNewDaStartWorkResult_ViewBinding(ActivityNewDaStartWorkResult target, View source) {
    this.target = target;

    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityNewDaStartWorkResult target = this.target;
    // target is cleared on the first call, so any second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStatus = null;
    target.tvContent = null;
    target.tvInfo = null;
    target.btn = null;
  }
}
