/*
 * Connects ActivityAcceptProtocol's view fields and click handlers to a layout. The constructor
 * looks up the web view and both buttons, stores them on the target and attaches listeners for
 * agree and notAgree. unbind clears the fields and listeners and may run only once.
 */
package com.velvafen.mobile.android.activity.protocol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityAcceptProtocol_ViewBinding implements Unbinder {
  private ActivityAcceptProtocol target;

  /**
   * Button views are kept here so unbind can detach their listeners after the target's fields are
   * cleared.
   */
  private View agreeView;

  private View disAgreeView;

  @UiThread
  public ActivityAcceptProtocol_ViewBinding(final ActivityAcceptProtocol target, View source) {
    this.target = target;

    // Required lookups fail if the id is absent; the quoted text names the field in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_protocol, "field 'webView'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'agree'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    agreeView = view;
    view.setOnClickListener(new AgreeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_disagree, "field 'tvDisAgree' and method 'notAgree'");
    target.tvDisAgree = Utils.castView(view, R.id.tv_disagree, "field 'tvDisAgree'", TextView.class);
    disAgreeView = view;
    view.setOnClickListener(new DisagreeClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAcceptProtocol target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvAgree = null;
    target.tvDisAgree = null;

    agreeView.setOnClickListener(null);
    agreeView = null;
    disAgreeView.setOnClickListener(null);
    disAgreeView = null;
  }
}
