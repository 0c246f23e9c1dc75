package com.velvafen.mobile.android.activity.jdorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivitySevenFreshRefuse_ViewBinding implements Unbinder {
  private ActivitySevenFreshRefuse target;

  private View viewErrorsLv;

  private View viewSubmitBtn;

  @UiThread
  public ActivitySevenFreshRefuse_ViewBinding(ActivitySevenFreshRefuse target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.errors_lv, "field 'errorsLv' and method 'onItemClick'");
    target.errorsLv = Utils.castView(view, R.id.errors_lv, "field 'errorsLv'", ListView.class);
    viewErrorsLv = view;
    ((AdapterView<?>) view).setOnItemClickListener(new ErrorItemClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.submit_btn, "field 'btnSubmit'", Button.class);
    viewSubmitBtn = view;
    view.setOnClickListener(new SubmitClickListener(this, target));
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vMsg = Utils.findRequiredView(source, R.id.tv_msg, "field 'vMsg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySevenFreshRefuse target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorsLv = null;
    target.btnSubmit = null;
    target.tvTitle = null;
    target.vMsg = null;

    ((AdapterView<?>) viewErrorsLv).setOnItemClickListener(null);
    viewErrorsLv = null;
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
