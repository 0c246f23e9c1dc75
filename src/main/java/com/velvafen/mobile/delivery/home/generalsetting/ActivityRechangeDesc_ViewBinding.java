package com.velvafen.mobile.delivery.home.generalsetting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.pelbeza.commons.view.DadaWebView;

/**
 * Binds ActivityRechangeDesc's web view; binding fails at once if the layout has no desc_tv
 * DadaWebView.
 */
public class ActivityRechangeDesc_ViewBinding implements Unbinder {
  public ActivityRechangeDesc target;

  public ActivityRechangeDesc_ViewBinding(ActivityRechangeDesc target, View source) {
    this.target = target;

    target.webNotice = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'webNotice'", DadaWebView.class);
  }

  @Override
  public void unbind() {
    ActivityRechangeDesc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webNotice = null;
  }
}
