/*
 * Looks up the four views of one deposit-level row and stores them in the LevelViewHolder fields
 * that its update method fills. No click listeners are set here, because row taps go through the
 * list's item listener. unbind nulls the fields and throws IllegalStateException on a second call.
 */
package com.velvafen.mobile.android.home.account.depositnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDepositLevel$LevelViewHolder_ViewBinding implements Unbinder {

  private ActivityDepositLevel.LevelViewHolder target;

  @UiThread
  public ActivityDepositLevel$LevelViewHolder_ViewBinding(ActivityDepositLevel.LevelViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type.
    target.tvRightDiscrib = Utils.findRequiredViewAsType(source, R.id.tv_right_discreb, "field 'tvRightDiscrib'", TextView.class);
    target.tvRightvalue = Utils.findRequiredViewAsType(source, R.id.tv_right_value, "field 'tvRightvalue'", TextView.class);
    target.ivDisable = Utils.findRequiredViewAsType(source, R.id.iv_disable, "field 'ivDisable'", ImageView.class);
    target.ivCreditKnight = Utils.findRequiredViewAsType(source, R.id.ivCreditKnight, "field 'ivCreditKnight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDepositLevel.LevelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

    target.tvRightDiscrib = null;
    target.tvRightvalue = null;
    target.ivDisable = null;
    target.ivCreditKnight = null;
  }
}
