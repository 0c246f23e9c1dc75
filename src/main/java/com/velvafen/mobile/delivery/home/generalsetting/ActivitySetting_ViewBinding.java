package com.velvafen.mobile.delivery.home.generalsetting;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivitySetting_ViewBinding implements Unbinder {
  private ActivitySetting target;

  private View view0;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  public ActivitySetting_ViewBinding(ActivitySetting target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySetting_ViewBinding(final ActivitySetting target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.my_contract, "field 'myContract' and method 'myContractClick'");
    target.myContract = view;
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myContractClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_tv, "method 'contact'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.contact();
      }
    });
    view = Utils.findRequiredView(source, R.id.dada_manage_ll, "method 'manageLl'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageLl();
      }
    });
    view = Utils.findRequiredView(source, R.id.llay_complain_left, "method 'complainLeft'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complainLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin_publish, "method 'weixinPublish'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinPublish();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_tv, "method 'feedbackClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedbackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myContract = null;

    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
  }
}
