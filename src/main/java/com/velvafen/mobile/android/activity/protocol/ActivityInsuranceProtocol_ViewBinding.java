/*
 * Binds the insurance protocol screen's web view and its agree and disagree text views from a
 * source view into the target activity's fields. It also wires debounced clicks on those two text
 * views to the target's agree() and notAgree() methods. unbind() reverses every assignment and
 * detaches both listeners. It may run only once after the constructor.
 */
package com.velvafen.mobile.android.activity.protocol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.view.DadaWebView;

public class ActivityInsuranceProtocol_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null is the marker that the bindings are already
   * cleared.
   */
  private ActivityInsuranceProtocol target;

  /**
   * Kept only so unbind() can remove the listener that the constructor set on this view.
   */
  private View agreeView;

  private View disagreeView;

  @UiThread
  public ActivityInsuranceProtocol_ViewBinding(final ActivityInsuranceProtocol target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_protocol, "field 'webView'", DadaWebView.class);
    // findRequiredView throws if the layout lacks tv_agree, so a missing view fails at bind time
    // rather than on first use.
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'agree'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_disagree, "field 'tvCancel' and method 'notAgree'");
    target.tvCancel = Utils.castView(view, R.id.tv_disagree, "field 'tvCancel'", TextView.class);
    disagreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notAgree();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityInsuranceProtocol target = this.target;
    // A second unbind() call reaches this check and throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvAgree = null;
    target.tvCancel = null;

    // Detaching the listener drops the anonymous class's reference to the activity held by the
    // view.
    agreeView.setOnClickListener(null);
    agreeView = null;
    disagreeView.setOnClickListener(null);
    disagreeView = null;
  }
}
