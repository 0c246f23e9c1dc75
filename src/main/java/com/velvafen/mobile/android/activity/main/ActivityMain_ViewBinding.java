/*
 * Binds the main screen's views from source into ActivityMain fields and attaches click listeners
 * to eleven of them, after the drawer-toggle base has bound its own views. unbind undoes this in
 * three stages: it nulls the target's fields, then detaches and drops the eleven stored clickable
 * views, then calls the base unbind. Each listener is built with this binding and the target, and
 * the stored view references are the only way unbind can reach the four clickables that have no
 * target field.
 */
package com.velvafen.mobile.android.activity.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.DrawerToggleActivity_ViewBinding;

public class ActivityMain_ViewBinding extends DrawerToggleActivity_ViewBinding {
  private ActivityMain target;

  /**
   * Each stored clickable view is kept only so unbind can remove its listener; the matching target
   * field, where one exists, is nulled earlier.
   */
  private View actionView;

  private View refreshView;

  private View openAssignView;

  private View recommendView;

  private View orderSettingView;

  private View myTaskView;

  private View fieldTrainingView;

  private View closeRlayView;

  private View registerView;

  private View loginView;

  private View orderFilterCloseView;

  @UiThread
  public ActivityMain_ViewBinding(ActivityMain target, View source) {
    // The base binding runs first so the drawer-toggle views are bound before this class's fields.
    super(target, source);

    this.target = target;

    // Reused for each clickable lookup; it is copied into its own field before being overwritten.
    View view;
    // findRequiredViewAsType fails fast if the id is missing or the view is not of the given
    // class.
    target.loginLL = Utils.findRequiredViewAsType(source, R.id.login_ll, "field 'loginLL'", LinearLayout.class);
    target.loggedLL = Utils.findRequiredViewAsType(source, R.id.logged_rl, "field 'loggedLL'", RelativeLayout.class);
    target.mytaskTV = Utils.findRequiredViewAsType(source, R.id.tv_my_task, "field 'mytaskTV'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.viewVerify = Utils.findRequiredView(source, R.id.llay_verify, "field 'viewVerify'");
    target.tvVerifyStatus = Utils.findRequiredViewAsType(source, R.id.tv_verify_status, "field 'tvVerifyStatus'", TextView.class);
    target.tvVerifyContent = Utils.findRequiredViewAsType(source, R.id.tv_verify_content, "field 'tvVerifyContent'", TextView.class);
    // The description mentions both field and method because this view is assigned to btnAction
    // and also gets a click listener.
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'actionClick'");
    // castView checks that the found view is a TextView before assigning it.
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", TextView.class);
    actionView = view;
    view.setOnClickListener(new MainActionClickListener(this, target));
    target.vCloseVerify = Utils.findRequiredView(source, R.id.iv_close_verify, "field 'vCloseVerify'");
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    // The refresh click goes on the ll_refresh container, while the ivRefresh image is bound
    // separately as a plain field.
    view = Utils.findRequiredView(source, R.id.ll_refresh, "field 'vRefresh' and method 'refresh'");
    target.vRefresh = view;
    refreshView = view;
    view.setOnClickListener(new MainRefreshClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_open_assign, "field 'vOpenAssign' and method 'openAssign'");
    target.vOpenAssign = view;
    openAssignView = view;
    view.setOnClickListener(new MainOpenAssignClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_recommend, "field 'vRecommend' and method 'watchRecommend'");
    target.vRecommend = view;
    recommendView = view;
    view.setOnClickListener(new MainRecommendClickListener(this, target));
    target.tvRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_recommend_order_count, "field 'tvRecommendCount'", TextView.class);
    target.vRedPoint = Utils.findRequiredView(source, R.id.iv_red_point, "field 'vRedPoint'");
    target.container = Utils.findRequiredViewAsType(source, R.id.flay_fragment, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_order_setting, "field 'llOrderSetting' and method 'go2OrderSetting'");
    target.llOrderSetting = view;
    orderSettingView = view;
    view.setOnClickListener(new MainOrderSettingClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_my_task, "field 'llMyTask' and method 'myTask'");
    target.llMyTask = view;
    myTaskView = view;
    view.setOnClickListener(new MainMyTaskClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_field_training, "field 'vFieldTraining' and method 'GoFieldTraining'");
    target.vFieldTraining = view;
    fieldTrainingView = view;
    view.setOnClickListener(new MainFieldTrainingClickListener(this, target));
    target.vTiro = Utils.findRequiredView(source, R.id.fl_main_tiro, "field 'vTiro'");
    target.ivTiro = Utils.findRequiredViewAsType(source, R.id.iv_tiro, "field 'ivTiro'", ImageView.class);
    target.vOrderFilterInfo = Utils.findRequiredView(source, R.id.ll_order_filter_info, "field 'vOrderFilterInfo'");
    target.tvOrderFilterInfo = Utils.findRequiredViewAsType(source, R.id.tv_order_filter_info, "field 'tvOrderFilterInfo'", TextView.class);
    // From here on the views get click listeners only; nothing is stored on the target, so
    // closeRlayView, registerView, loginView and orderFilterCloseView are their only references.
    view = Utils.findRequiredView(source, R.id.rlay_close, "method 'closeRlay'");
    closeRlayView = view;
    view.setOnClickListener(new MainCloseRlayClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.register_tv, "method 'register'");
    registerView = view;
    view.setOnClickListener(new MainRegisterClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.login_tv, "method 'login'");
    loginView = view;
    view.setOnClickListener(new MainLoginClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fl_order_filter_close, "method 'clickOrderFilterInfo'");
    orderFilterCloseView = view;
    view.setOnClickListener(new MainOrderFilterCloseClickListener(this, target));
  }

  @Override
  public void unbind() {
    ActivityMain target = this.target;
    // A second unbind, or one after the target was already released, fails here before touching
    // any state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field nulling covers every target field assigned in the constructor, including those that
    // also have listeners.
    target.loginLL = null;
    target.loggedLL = null;
    target.mytaskTV = null;
    target.lineView = null;
    target.viewVerify = null;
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
    target.ivTiro = null;
    target.vOrderFilterInfo = null;
    target.tvOrderFilterInfo = null;

    // Listeners are detached through the stored views because the target fields are already null
    // and four views never had one.
    actionView.setOnClickListener(null);
    actionView = null;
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
    closeRlayView.setOnClickListener(null);
    closeRlayView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    orderFilterCloseView.setOnClickListener(null);
    orderFilterCloseView = null;

    // Releases what the super(target, source) call bound; it runs last, after this class's own
    // references are gone.
    super.unbind();
  }
}
