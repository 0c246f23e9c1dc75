/*
 * Looks up the abnormal content holder's text and image views inside the given row view and
 * assigns them to its fields; unbind nulls both fields and works once per binding.
 */
package com.velvafen.mobile.android.activity.abnormalreport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class AbnormalContentHolder_ViewBinding implements Unbinder {
  private AbnormalContentHolder target;

  @UiThread
  public AbnormalContentHolder_ViewBinding(AbnormalContentHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, with the quoted field name in the
    // message, rather than failing later in update.
    target.tvItemAbnormalContent = Utils.findRequiredViewAsType(source, R.id.tv_item_abnormal_content, "field 'tvItemAbnormalContent'", TextView.class);
    target.ivItemAbnormalContent = Utils.findRequiredViewAsType(source, R.id.iv_item_abnormal_content, "field 'ivItemAbnormalContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbnormalContentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemAbnormalContent = null;
    target.ivItemAbnormalContent = null;
  }
}
