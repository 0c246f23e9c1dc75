/*
 * Butter Knife binding for ActivityBanner. The constructor looks up each bound view in source,
 * assigns it to the activity's fields, and attaches debounced click listeners for close, back and
 * refresh; unbind undoes all of this.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.view.DadaWebView;

public class ActivityBanner_ViewBinding implements Unbinder {
  private ActivityBanner target;

  /**
   * Back and refresh have no activity field, so these references exist only to let unbind detach
   * their listeners.
   */
  private View viewBack;

  private View viewGuideClose;

  private View viewRefresh;

  @UiThread
  public ActivityBanner_ViewBinding(final ActivityBanner target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw when an id is absent or the view has a different type, and
    // the message names the field. A layout missing any of these ids therefore fails at bind time.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", DadaWebView.class);
    target.rlayWebContainer = Utils.findRequiredViewAsType(source, R.id.rlay_web_container, "field 'rlayWebContainer'", FrameLayout.class);
    target.ivButton = Utils.findRequiredViewAsType(source, R.id.iv_button, "field 'ivButton'", ImageView.class);
    // The same iv_guide_close view fills the vGuideClose field and triggers guideClose.
    view = Utils.findRequiredView(source, R.id.iv_guide_close, "field 'vGuideClose' and method 'guideClose'");
    target.vGuideClose = view;
    viewGuideClose = view;
    // The debouncing listener drops clicks that arrive before its main-thread re-enable runs, so a
    // rapid double tap calls guideClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guideClose();
      }
    });
    target.vWrongWebView = Utils.findRequiredView(source, R.id.ll_webview_load_error, "field 'vWrongWebView'");
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onClickRefresh'");
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBanner target = this.target;
    // A second unbind throws. After the first, the activity's view fields are null and the three
    // click views no longer call the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.rlayWebContainer = null;
    target.ivButton = null;
    target.vGuideClose = null;
    target.vWrongWebView = null;

    viewGuideClose.setOnClickListener(null);
    viewGuideClose = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
  }
}
