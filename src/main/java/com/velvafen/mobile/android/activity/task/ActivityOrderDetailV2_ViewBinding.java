package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Binds ActivityOrderDetailV2's bottom bar, notices and click handlers, as its ButterKnife 6
 * ActivityOrderDetailV2$$ViewInjector does, and clears them again in unbind().
 */
public class ActivityOrderDetailV2_ViewBinding implements Unbinder {
  private ActivityOrderDetailV2 target;

  private View viewBottomLeft;

  private View viewBottomRight;

  private View viewCallPhone;

  private View viewPickComplain;

  @UiThread
  public ActivityOrderDetailV2_ViewBinding(ActivityOrderDetailV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityOrderDetailV2_ViewBinding(final ActivityOrderDetailV2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bottom_left_fl, "field 'bottomLeftFL' and method 'clickBottomLeft'");
    target.bottomLeftFL = Utils.castView(view, R.id.bottom_left_fl, "field 'bottomLeftFL'", FrameLayout.class);
    viewBottomLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBottomLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_right_fl, "field 'bottomRightFL' and method 'clickBottomRight'");
    target.bottomRightFL = Utils.castView(view, R.id.bottom_right_fl, "field 'bottomRightFL'", FrameLayout.class);
    viewBottomRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBottomRight();
      }
    });
    target.bottomLeftTV = Utils.findRequiredViewAsType(source, R.id.bottom_left_tv, "field 'bottomLeftTV'", TextView.class);
    target.bottomRightTV = Utils.findRequiredViewAsType(source, R.id.bottom_right_tv, "field 'bottomRightTV'", TextView.class);
    target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.bottomLL = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bottom_call_phone_fl, "field 'callPhoneLl' and method 'clickBottomCallPhone'");
    target.callPhoneLl = Utils.castView(view, R.id.bottom_call_phone_fl, "field 'callPhoneLl'", FrameLayout.class);
    viewCallPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBottomCallPhone();
      }
    });
    target.callPhoneTv = Utils.findRequiredViewAsType(source, R.id.bottom_call_phone_tv, "field 'callPhoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llay_pick_complain_jd, "field 'viewPickComplainJd' and method 'onPickComplain'");
    target.viewPickComplainJd = view;
    viewPickComplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickComplain();
      }
    });
    target.txtCommentNotice = Utils.findRequiredViewAsType(source, R.id.txtCommentNotice, "field 'txtCommentNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderDetailV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomLeftFL = null;
    target.bottomRightFL = null;
    target.bottomLeftTV = null;
    target.bottomRightTV = null;
    target.dividerView = null;
    target.tvNotice = null;
    target.bottomLL = null;
    target.callPhoneLl = null;
    target.callPhoneTv = null;
    target.viewPickComplainJd = null;
    target.txtCommentNotice = null;

    viewBottomLeft.setOnClickListener(null);
    viewBottomLeft = null;
    viewBottomRight.setOnClickListener(null);
    viewBottomRight = null;
    viewCallPhone.setOnClickListener(null);
    viewCallPhone = null;
    viewPickComplain.setOnClickListener(null);
    viewPickComplain = null;
  }
}
