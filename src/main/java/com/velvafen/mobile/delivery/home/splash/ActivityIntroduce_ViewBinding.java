/*
 * ButterKnife binding for ActivityIntroduce. The constructor finds the pager, the indicator and
 * the skip text in the source view, stores them in the activity's fields and connects the skip
 * text's click to onViewClicked. unbind clears those fields and the listener, and it may run only
 * once.
 */
package com.velvafen.mobile.delivery.home.splash;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.pelbeza.commons.view.CirclePageIndicator;

public class ActivityIntroduce_ViewBinding implements Unbinder {
  public ActivityIntroduce target;

  public View introduceJumpView;

  public ActivityIntroduce_ViewBinding(final ActivityIntroduce target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'viewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.cpi_banner, "field 'indicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.tv_introduce_jump, "field 'tvIntroduceJump' and method 'onViewClicked'");
    target.tvIntroduceJump = Utils.castView(view, R.id.tv_introduce_jump, "field 'tvIntroduceJump'", TextView.class);
    // The view is kept so unbind can remove its listener.
    introduceJumpView = view;
    // DebouncingOnClickListener ignores clicks that follow too soon after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityIntroduce target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.indicator = null;
    target.tvIntroduceJump = null;

    introduceJumpView.setOnClickListener(null);
    introduceJumpView = null;
  }
}
