/*
 * Binds the three text views of one account change list row to the RecordHolder fields that update
 * fills in, and clears them on unbind. Each lookup throws, naming the field, if the row layout
 * lacks the id or the view is not a TextView.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityAccountChange$RecordHolder_ViewBinding implements Unbinder {
  private ActivityAccountChange.RecordHolder target;

  /**
   * Only the two-argument form exists, because a row holder has no window; the caller passes the
   * row's inflated view as source.
   */
  @UiThread
  public ActivityAccountChange$RecordHolder_ViewBinding(ActivityAccountChange.RecordHolder target,
      View source) {
    this.target = target;

    target.moneyTV = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTV'", TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAccountChange.RecordHolder target = this.target;
    // Guards against a second unbind, which throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moneyTV = null;
    target.titleTV = null;
    target.timeTV = null;
  }
}
