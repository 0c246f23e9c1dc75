/*
 * Butter Knife binding for ActivityNewDaStartWorkResult: the constructor looks up the four views
 * by id in source and stores them in the target's fields, and unbind sets them back to null.
 */
package com.velvafen.mobile.android.land.newda;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityNewDaStartWorkResult_ViewBinding implements Unbinder {
  private ActivityNewDaStartWorkResult target;

  @UiThread
  public ActivityNewDaStartWorkResult_ViewBinding(ActivityNewDaStartWorkResult target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type; the quoted field name goes into that error.
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNewDaStartWorkResult target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStatus = null;
    target.tvContent = null;
    target.tvInfo = null;
    target.btn = null;
  }
}
