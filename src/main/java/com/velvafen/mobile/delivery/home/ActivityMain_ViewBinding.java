/*
 * Wires ActivityMain's views and click handlers to the inflated layout with ButterKnife, on top of
 * the bindings made by its DrawerToggleActivity_ViewBinding parent. Each clickable view gets a
 * DebouncingOnClickListener that forwards to one ActivityMain method, and the view is also kept in
 * a field of this class so unbind can detach the listener later. unbind reverses the constructor:
 * it nulls the activity's view fields, removes each listener, and then lets the parent clear its
 * own bindings. A missing or mistyped view makes the constructor throw.
 */
package com.velvafen.mobile.delivery.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity_ViewBinding;
import com.velvafen.mobile.delivery.view.CustomSwitchTabView;
import com.velvafen.mobile.delivery.view.DadaIconView;
import com.velvafen.mobile.delivery.view.SwitchButton;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public class ActivityMain_ViewBinding extends DrawerToggleActivity_ViewBinding {
  /**
   * Holds the activity until unbind; null marks the bindings as already cleared.
   */
  public ActivityMain activityTarget;

  /**
   * This field and the eight view fields below it exist only so unbind can remove the click
   * listeners attached in the constructor.
   */
  public View vRecommendView;

  public View startWorkView;

  public View orderSettingView;

  public View myTaskView;

  public View scanView;

  public View loginTextView;

  public View refreshView;

  public View orderGuideCloseView;

  public View orderFilterCloseView;

  public ActivityMain_ViewBinding(ActivityMain target, View source) {
    // The parent binds first, so its views are in place before this class binds the activity's own
    // views.
    super(target, source);

    this.activityTarget = target;

    target.loginLL = Utils.findRequiredViewAsType(source, R.id.login_ll, "field 'loginLL'", LinearLayout.class);
    target.loggedLL = Utils.findRequiredViewAsType(source, R.id.logged_rl, "field 'loggedLL'", RelativeLayout.class);
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.vRefresh = Utils.findRequiredView(source, R.id.ll_container, "field 'vRefresh'");
    // One local is reused for every clickable lookup, and each result is copied to its own field
    // before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_recommend, "field 'vRecommend' and method 'watchRecommend'");
    target.vRecommend = view;
    vRecommendView = view;
    // The debouncing listener ignores a click that arrives before the previous debounced click has
    // been released, so a quick double tap runs watchRecommend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.watchRecommend();
      }
    });
    target.tvRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_recommend_order_count, "field 'tvRecommendCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_bottom_start_work, "field 'llBottomStartWork' and method 'clickStartWork'");
    // castView checks that the view already found is a CommonButtonLinearLayout. The listener
    // stays on that same view.
    target.llBottomStartWork = Utils.castView(view, R.id.ll_bottom_start_work, "field 'llBottomStartWork'", CommonButtonLinearLayout.class);
    startWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickStartWork();
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.flay_fragment, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_order_setting, "field 'llOrderSetting' and method 'go2OrderSetting'");
    target.llOrderSetting = view;
    orderSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2OrderSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.div_my_task, "field 'divMyTask' and method 'myTask'");
    // The same view is both the typed divMyTask field and the target for myTask clicks.
    target.divMyTask = Utils.castView(view, R.id.div_my_task, "field 'divMyTask'", DadaIconView.class);
    myTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myTask();
      }
    });
    target.scanRefreshContainer = Utils.findRequiredViewAsType(source, R.id.fl_scan_refresh, "field 'scanRefreshContainer'", FrameLayout.class);
    target.vOrderFilterInfo = Utils.findRequiredView(source, R.id.ll_order_filter_info, "field 'vOrderFilterInfo'");
    target.vOrderOpenGuide = Utils.findRequiredView(source, R.id.ll_order_open_guide, "field 'vOrderOpenGuide'");
    target.vSwitchButton = Utils.findRequiredViewAsType(source, R.id.sw_btn_main_top, "field 'vSwitchButton'", SwitchButton.class);
    target.vSwitchCompat = Utils.findRequiredViewAsType(source, R.id.sc_more_exclusive_order, "field 'vSwitchCompat'", SwitchCompat.class);
    target.llFenviVexId = Utils.findRequiredViewAsType(source, R.id.llFenviVexId, "field 'llFenviVexId'", LinearLayout.class);
    target.tvOrderFilterInfo = Utils.findRequiredViewAsType(source, R.id.tv_order_filter_info, "field 'tvOrderFilterInfo'", TextView.class);
    target.tvAutoOrderInfo = Utils.findRequiredViewAsType(source, R.id.tv_auto_order_info, "field 'tvAutoOrderInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_scan, "field 'llScan' and method 'scan'");
    // The clicked view is passed on to scan, and to refresh below.
    target.llScan = Utils.castView(view, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scan(v);
      }
    });
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // FragmentH5Container shows and hides this view when a HiddenMainTopViewEvent arrives.
    target.titleView = Utils.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.autoOrderGuide = Utils.findRequiredView(source, R.id.auto_order_guide, "field 'autoOrderGuide'");
    target.llAutoOrderGuide = Utils.findRequiredViewAsType(source, R.id.ll_auto_order_guide, "field 'llAutoOrderGuide'", LinearLayout.class);
    target.customSwitchTabViewParent = Utils.findRequiredViewAsType(source, R.id.custom_switch_tab_view_parent, "field 'customSwitchTabViewParent'", RelativeLayout.class);
    target.customSwitchTabView = Utils.findRequiredViewAsType(source, R.id.custom_switch_tab_view, "field 'customSwitchTabView'", CustomSwitchTabView.class);
    // The login text, refresh area and the two close buttons are click targets only; the activity
    // gets no field for them.
    view = Utils.findRequiredView(source, R.id.login_tv, "method 'toLogin'");
    loginTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_refresh, "method 'refresh'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_auto_order_guide_close, "method 'clickOrderGuideClose'");
    orderGuideCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOrderGuideClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_order_filter_close, "method 'clickOrderFilterInfo'");
    orderFilterCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOrderFilterInfo();
      }
    });
  }

  /**
   * Every listener field is non-null here, because the constructor either sets all of them or
   * throws.
   */
  @Override
  public void unbind() {
    ActivityMain activityTarget = this.activityTarget;
    // The target is nulled next, so a second call throws instead of running the cleanup again.
    if (activityTarget == null) throw new IllegalStateException("Bindings already cleared.");
    this.activityTarget = null;

    activityTarget.loginLL = null;
    activityTarget.loggedLL = null;
    activityTarget.lineView = null;
    activityTarget.ivRefresh = null;
    activityTarget.vRefresh = null;
    activityTarget.vRecommend = null;
    activityTarget.tvRecommendCount = null;
    activityTarget.llBottomStartWork = null;
    activityTarget.container = null;
    activityTarget.llOrderSetting = null;
    activityTarget.divMyTask = null;
    activityTarget.scanRefreshContainer = null;
    activityTarget.vOrderFilterInfo = null;
    activityTarget.vOrderOpenGuide = null;
    activityTarget.vSwitchButton = null;
    activityTarget.vSwitchCompat = null;
    activityTarget.llFenviVexId = null;
    activityTarget.tvOrderFilterInfo = null;
    activityTarget.tvAutoOrderInfo = null;
    activityTarget.llScan = null;
    activityTarget.vLine = null;
    activityTarget.titleView = null;
    activityTarget.autoOrderGuide = null;
    activityTarget.llAutoOrderGuide = null;
    activityTarget.customSwitchTabViewParent = null;
    activityTarget.customSwitchTabView = null;

    // Removing the listeners stops these views from calling back into the activity after unbind.
    vRecommendView.setOnClickListener(null);
    vRecommendView = null;
    startWorkView.setOnClickListener(null);
    startWorkView = null;
    orderSettingView.setOnClickListener(null);
    orderSettingView = null;
    myTaskView.setOnClickListener(null);
    myTaskView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    loginTextView.setOnClickListener(null);
    loginTextView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    orderGuideCloseView.setOnClickListener(null);
    orderGuideCloseView = null;
    orderFilterCloseView.setOnClickListener(null);
    orderFilterCloseView = null;

    // The parent clears its bindings last, mirroring the constructor, which bound the parent
    // first.
    super.unbind();
  }
}
