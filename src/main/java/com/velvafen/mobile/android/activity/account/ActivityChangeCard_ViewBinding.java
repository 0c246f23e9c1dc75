/*
 * Binds the card screen's list view field and clears it on unbind; binding throws if the layout
 * lacks the list id.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityChangeCard_ViewBinding implements Unbinder {
  private ActivityChangeCard target;

  @UiThread
  public ActivityChangeCard_ViewBinding(ActivityChangeCard target, View source) {
    this.target = target;

    // Looked up and cast in one call; a wrong view type or missing id throws.
    target.lvCards = Utils.findRequiredViewAsType(source, R.id.lv_cards, "field 'lvCards'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityChangeCard target = this.target;
    // Unbinding twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvCards = null;
  }
}
