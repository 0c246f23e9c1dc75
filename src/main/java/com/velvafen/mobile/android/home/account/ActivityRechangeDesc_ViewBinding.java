/*
 * Wires the web view found under the given root into ActivityRechangeDesc's webNotice field when
 * constructed, and nulls that field again on unbind.
 */
package com.velvafen.mobile.android.home.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.view.DadaWebView;

public class ActivityRechangeDesc_ViewBinding implements Unbinder {
  private ActivityRechangeDesc target;

  @UiThread
  public ActivityRechangeDesc_ViewBinding(ActivityRechangeDesc target, View source) {
    this.target = target;

    target.webNotice = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'webNotice'", DadaWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityRechangeDesc target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webNotice = null;
  }
}
