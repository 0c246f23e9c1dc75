/*
 * Finds the card ListView by id and assigns it to ActivityChangeCard.lvCards. unbind nulls it
 * again and throws if it is called a second time.
 */
package com.velvafen.mobile.android.home.account;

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

    target.lvCards = Utils.findRequiredViewAsType(source, R.id.lv_cards, "field 'lvCards'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityChangeCard target = this.target;
    // Bindings can be cleared only once; a repeated call throws before the field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvCards = null;
  }
}
