/*
 * Connects ActivityMain's view fields and click handlers to views in its inflated layout through
 * ButterKnife. The constructor first lets the drawer-toggle parent binding do its own lookups. It
 * then finds each view by resource id, stores it on the target, and attaches debounced click
 * listeners that call back into the activity. Views that carry listeners are also kept in this
 * object's own fields, so that unbind can detach those listeners after nulling the target's
 * references. Construction must come before unbind, unbind may run only once, and the parent's
 * unbind runs last.
 */
package com.velvafen.mobile.android.home.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.DadaIconView;

public class ActivityMain_ViewBinding extends DrawerToggleActivity_ViewBinding {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private ActivityMain target;
  
  /**
   * Each View field below holds one view that got a click listener, kept only so unbind can remove
   * that listener.
   */
  private View btnActionView;
  
  private View refreshView;
  
  private View recommendView;
  
  private View orderSettingView;
  
  private View myTaskView;
  
  private View closeRlayView;
  
  private View registerView;
  
  private View loginView;
  
  private View orderFilterCloseView;
  
  @UiThread
  public ActivityMain_ViewBinding(final ActivityMain target, View source) {
    // The parent binding resolves its own views first; if one of its required views is absent,
    // this throws before any field here is set.
    super(target, source);
    
    this.target = target;
    
    // findRequiredViewAsType throws IllegalStateException quoting the field description when the
    // id is missing from the layout, and fails if the view has another class, so a layout mismatch
    // surfaces at bind time rather than as a later null.
    target.loginLL = Utils.findRequiredViewAsType(source, R.id.login_ll, "field 'loginLL'", LinearLayout.class);
    target.loggedLL = Utils.findRequiredViewAsType(source, R.id.logged_rl, "field 'loggedLL'", RelativeLayout.class);
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.viewVerify = Utils.findRequiredView(source, R.id.llay_verify, "field 'viewVerify'");
    target.tvVerifyStatus = Utils.findRequiredViewAsType(source, R.id.tv_verify_status, "field 'tvVerifyStatus'", TextView.class);
    target.tvVerifyContent = Utils.findRequiredViewAsType(source, R.id.tv_verify_content, "field 'tvVerifyContent'", TextView.class);
    // btn_action is both a field and a click target: it is looked up once as a plain View, then
    // cast to TextView for the field, while the uncast reference goes into btnActionView.
    View btnActionLayout = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'actionClick'");
    target.btnAction = Utils.castView(btnActionLayout, R.id.btn_action, "field 'btnAction'", TextView.class);
    btnActionView = btnActionLayout;
    // DebouncingOnClickListener forwards a click to doClick only when no debounced click was just
    // accepted, so a rapid double tap calls actionClick once.
    btnActionLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionClick();
      }
    });
    target.vCloseVerify = Utils.findRequiredView(source, R.id.iv_close_verify, "field 'vCloseVerify'");
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    View refreshLayout = Utils.findRequiredView(source, R.id.ll_refresh, "field 'vRefresh' and method 'refresh'");
    target.vRefresh = refreshLayout;
    refreshView = refreshLayout;
    // Unlike the other handlers, refresh receives the clicked view itself.
    refreshLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh(v);
      }
    });
    View recommendLayout = Utils.findRequiredView(source, R.id.ll_recommend, "field 'vRecommend' and method 'watchRecommend'");
    target.vRecommend = recommendLayout;
    recommendView = recommendLayout;
    recommendLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.watchRecommend();
      }
    });
    target.tvRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_recommend_order_count, "field 'tvRecommendCount'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.flay_fragment, "field 'container'", FrameLayout.class);
    View orderSettingLayout = Utils.findRequiredView(source, R.id.ll_order_setting, "field 'llOrderSetting' and method 'go2OrderSetting'");
    target.llOrderSetting = orderSettingLayout;
    orderSettingView = orderSettingLayout;
    orderSettingLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2OrderSetting();
      }
    });
    View myTaskLayout = Utils.findRequiredView(source, R.id.div_my_task, "field 'divMyTask' and method 'myTask'");
    // The field is typed DadaIconView, and castView fails if the layout puts a different class
    // under div_my_task.
    target.divMyTask = Utils.castView(myTaskLayout, R.id.div_my_task, "field 'divMyTask'", DadaIconView.class);
    myTaskView = myTaskLayout;
    myTaskLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myTask();
      }
    });
    target.vTiro = Utils.findRequiredView(source, R.id.fl_main_tiro, "field 'vTiro'");
    target.ivTiro = Utils.findRequiredViewAsType(source, R.id.iv_tiro, "field 'ivTiro'", ImageView.class);
    target.vOrderFilterInfo = Utils.findRequiredView(source, R.id.ll_order_filter_info, "field 'vOrderFilterInfo'");
    target.tvOrderFilterInfo = Utils.findRequiredViewAsType(source, R.id.tv_order_filter_info, "field 'tvOrderFilterInfo'", TextView.class);
    // This and the next three views carry only click handlers, so nothing is written to the
    // activity and the field here is their sole reference.
    closeRlayView = Utils.findRequiredView(source, R.id.rlay_close, "method 'closeRlay'");
    closeRlayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeRlay();
      }
    });
    registerView = Utils.findRequiredView(source, R.id.register_tv, "method 'register'");
    registerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
    loginView = Utils.findRequiredView(source, R.id.login_tv, "method 'toLogin'");
    loginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLogin();
      }
    });
    orderFilterCloseView = Utils.findRequiredView(source, R.id.fl_order_filter_close, "method 'clickOrderFilterInfo'");
    orderFilterCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOrderFilterInfo();
      }
    });
  }
  
  @Override
  public void unbind() {
    ActivityMain target = this.target;
    // A second call fails fast instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    // The activity must not use these view fields after unbind, because each of them is null from
    // here on.
    target.loginLL = null;
    target.loggedLL = null;
    target.lineView = null;
    target.viewVerify = null;
    target.tvVerifyStatus = null;
    target.tvVerifyContent = null;
    target.btnAction = null;
    target.vCloseVerify = null;
    target.ivRefresh = null;
    target.vRefresh = null;
    target.vRecommend = null;
    target.tvRecommendCount = null;
    target.container = null;
    target.llOrderSetting = null;
    target.divMyTask = null;
    target.vTiro = null;
    target.ivTiro = null;
    target.vOrderFilterInfo = null;
    target.tvOrderFilterInfo = null;
    
    // Listeners are detached as well as references dropped, because each anonymous listener
    // captures the activity as target.
    btnActionView.setOnClickListener(null);
    btnActionView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
    orderSettingView.setOnClickListener(null);
    orderSettingView = null;
    myTaskView.setOnClickListener(null);
    myTaskView = null;
    closeRlayView.setOnClickListener(null);
    closeRlayView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    orderFilterCloseView.setOnClickListener(null);
    orderFilterCloseView = null;
    
    // Parent cleanup runs last, mirroring the constructor where the parent bound first.
    super.unbind();
  }
}
