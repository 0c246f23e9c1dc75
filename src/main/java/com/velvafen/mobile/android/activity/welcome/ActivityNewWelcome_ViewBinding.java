/*
 * Connects ActivityNewWelcome's annotated fields to views found by id in a root view, which is the
 * window's decor view by default. Taps on tv_skip are routed to clickSkipAd. unbind reverses this
 * by clearing the fields and the click listener.
 */
package com.velvafen.mobile.android.activity.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityNewWelcome_ViewBinding implements Unbinder {
  private ActivityNewWelcome target;

  private View tvSkipView;

  @UiThread
  public ActivityNewWelcome_ViewBinding(ActivityNewWelcome target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityNewWelcome_ViewBinding(final ActivityNewWelcome target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is missing from the layout, and the message names
    // the field.
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'clickSkipAd'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    tvSkipView = view;
    // Butter Knife's debouncing listener ignores a repeat click that arrives before the first one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSkipAd();
      }
    });
    target.vIcon = Utils.findRequiredView(source, R.id.fl_icon, "field 'vIcon'");
    target.vRootLayout = Utils.findRequiredView(source, R.id.ll_welcome, "field 'vRootLayout'");
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityNewWelcome target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAd = null;
    target.tvSkip = null;
    target.vIcon = null;
    target.vRootLayout = null;

    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
  }
}
