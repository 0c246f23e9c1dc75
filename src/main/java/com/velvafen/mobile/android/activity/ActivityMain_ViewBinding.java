package com.velvafen.mobile.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.DrawerToggleActivity_ViewBinding;

/**
 * Binds ActivityMain's views and click handlers on top of the bindings the drawer-toggle base
 * class sets up; unbind() must release everything bound here before delegating to the base.
 */
public class ActivityMain_ViewBinding extends DrawerToggleActivity_ViewBinding {
  private ActivityMain target;

  /**
   * Views that carry a click listener are kept here so unbind() can detach the listener even for
   * views with no field on the target.
   */
  private View refreshView;
  private View openAssignView;
  private View recommendView;
  private View orderSettingView;
  private View myTaskView;
  private View fieldTrainingView;
  private View tiroView;
  private View registerView;
  private View loginView;

  @UiThread
  public ActivityMain_ViewBinding(ActivityMain target) {
    // Uses the window's decor view as the lookup root, so every bound id must exist somewhere in
    // the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMain_ViewBinding(ActivityMain target, View source) {
    // The base bindings are made first; the base unbind() runs last, after this class has cleared
    // its own.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or of the wrong type, so layout changes
    // surface here at bind time rather than as later null fields.
    target.loginLL = Utils.findRequiredViewAsType(source, R.id.login_ll, "field 'loginLL'", LinearLayout.class);
    target.loggedLL = Utils.findRequiredView(source, R.id.logged_rl, "field 'loggedLL'");
    target.mytaskTV = Utils.findRequiredViewAsType(source, R.id.tv_my_task, "field 'mytaskTV'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.viewVerify = Utils.findRequiredView(source, R.id.llay_verify, "field 'viewVerify'");
    target.certLL = Utils.findRequiredView(source, R.id.certLL, "field 'certLL'");
    target.tvVerifyStatus = Utils.findRequiredViewAsType(source, R.id.tv_verify_status, "field 'tvVerifyStatus'", TextView.class);
    target.tvVerifyContent = Utils.findRequiredViewAsType(source, R.id.tv_verify_content, "field 'tvVerifyContent'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", TextView.class);
    target.vCloseVerify = Utils.findRequiredView(source, R.id.iv_close_verify, "field 'vCloseVerify'");
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    // The same view serves as a target field and as a click source, so one lookup feeds both.
    view = Utils.findRequiredView(source, R.id.ll_refresh, "field 'vRefresh' and method 'refresh'");
    target.vRefresh = view;
    refreshView = view;
    view.setOnClickListener(new ActivityMain_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.ll_open_assign, "field 'vOpenAssign' and method 'openAssign'");
    target.vOpenAssign = view;
    openAssignView = view;
    view.setOnClickListener(new ActivityMain_ViewBinding$2(this, target));
    view = Utils.findRequiredView(source, R.id.ll_recommend, "field 'vRecommend' and method 'watchRecommend'");
    target.vRecommend = view;
    recommendView = view;
    view.setOnClickListener(new ActivityMain_ViewBinding$3(this, target));
    target.tvRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_recommend_order_count, "field 'tvRecommendCount'", TextView.class);
    target.vRedPoint = Utils.findRequiredView(source, R.id.iv_red_point, "field 'vRedPoint'");
    target.container = Utils.findRequiredViewAsType(source, R.id.flay_fragment, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_order_setting, "field 'llOrderSetting' and method 'go2OrderSetting'");
    target.llOrderSetting = view;
    orderSettingView = view;
    view.setOnClickListener(new ActivityMain_ViewBinding$4(this, target));
    view = Utils.findRequiredView(source, R.id.ll_my_task, "field 'llMyTask' and method 'myTask'");
    target.llMyTask = view;
    myTaskView = view;
    view.setOnClickListener(new ActivityMain_ViewBinding$5(this, target));
    view = Utils.findRequiredView(source, R.id.iv_field_training, "field 'vFieldTraining' and method 'GoFieldTraining'");
    target.vFieldTraining = view;
    fieldTrainingView = view;
    view.setOnClickListener(new ActivityMain_ViewBinding$6(this, target));
    view = Utils.findRequiredView(source, R.id.fl_main_tiro, "field 'vTiro' and method 'onTiroClick'");
    target.vTiro = view;
    tiroView = view;
    view.setOnClickListener(new ActivityMain_ViewBinding$7(this, target));
    // Register and login views have no field on the target; only this binding holds them, so only
    // unbind() can clear their listeners.
    view = Utils.findRequiredView(source, R.id.register_tv, "method 'register'");
    registerView = view;
    view.setOnClickListener(new ActivityMain_ViewBinding$8(this, target));
    view = Utils.findRequiredView(source, R.id.login_tv, "method 'login'");
    loginView = view;
    view.setOnClickListener(new ActivityMain_ViewBinding$9(this, target));
  }

  @Override
  public void unbind() {
    ActivityMain target = this.target;
    // A second unbind() call fails here instead of silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the binding reads as spent even if a later step throws.
    this.target = null;

    target.loginLL = null;
    target.loggedLL = null;
    target.mytaskTV = null;
    target.lineView = null;
    target.viewVerify = null;
    target.certLL = null;
    target.tvVerifyStatus = null;
    target.tvVerifyContent = null;
    target.btnAction = null;
    target.vCloseVerify = null;
    target.ivRefresh = null;
    target.vRefresh = null;
    target.vOpenAssign = null;
    target.vRecommend = null;
    target.tvRecommendCount = null;
    target.vRedPoint = null;
    target.container = null;
    target.llOrderSetting = null;
    target.llMyTask = null;
    target.vFieldTraining = null;
    target.vTiro = null;

    // Listeners hold the target, so detaching them stops the views from keeping the activity alive
    // after unbinding.
    refreshView.setOnClickListener(null);
    refreshView = null;
    openAssignView.setOnClickListener(null);
    openAssignView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
    orderSettingView.setOnClickListener(null);
    orderSettingView = null;
    myTaskView.setOnClickListener(null);
    myTaskView = null;
    fieldTrainingView.setOnClickListener(null);
    fieldTrainingView = null;
    tiroView.setOnClickListener(null);
    tiroView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    super.unbind();
  }
}
