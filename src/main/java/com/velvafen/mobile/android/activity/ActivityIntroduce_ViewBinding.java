/*
 * Binds ActivityIntroduce's pager, page indicator and skip text from the given root and routes
 * skip-text clicks to onViewClicked. The lookups throw if a required view is missing or has the
 * wrong type, and the message names the field. unbind runs only once: it nulls the three fields
 * and removes the click listener, and a second call throws.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.view.CirclePageIndicator;

public class ActivityIntroduce_ViewBinding implements Unbinder {
  private ActivityIntroduce target;

  private View view2131624361;

  @UiThread public ActivityIntroduce_ViewBinding(ActivityIntroduce target) {
    // Binding against the decor view requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public ActivityIntroduce_ViewBinding(final ActivityIntroduce target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'viewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.cpi_banner, "field 'indicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.tv_introduce_jump, "field 'tvIntroduceJump' and method 'onViewClicked'");
    target.tvIntroduceJump = Utils.castView(view, R.id.tv_introduce_jump, "field 'tvIntroduceJump'", TextView.class);
    // Held so unbind can detach the listener from this exact view.
    view2131624361 = view;
    view.setOnClickListener(new ActivityIntroduce_ViewBinding$1(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIntroduce target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.indicator = null;
    target.tvIntroduceJump = null;

    view2131624361.setOnClickListener(null);
    view2131624361 = null;
  }
}
