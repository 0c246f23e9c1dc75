/*
 * Wires the school-delivery fragment to its inflated layout. The constructor looks up each view by
 * id in source, stores typed references in the target's fields, and attaches debounced click
 * listeners that call the target's handler methods. Seven clickable views are also kept in this
 * object's own fields, because unbind needs them to detach their listeners. Four of them (retry,
 * pickup refresh, quick dispatch, SMS entry) have no field on the target at all. unbind clears
 * every reference it set and may run only once; a second call throws.
 */
package com.velvafen.mobile.resident.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.delivery.view.CustomTabLayout;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentSchoolDelivery_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled and whose click methods are invoked. unbind sets it to
   * null, and that null is how a second unbind is detected.
   */
  public FragmentSchoolDelivery target;

  /**
   * Clickable views are kept only so unbind can remove their listeners. Each listener is an
   * anonymous class that references target.
   */
  public View viewRefreshDispatch;

  public View viewCheckBox;

  public View viewRefreshQuickPickup;

  /**
   * This field and the three after it are the only references to their views, since the target has
   * no matching fields.
   */
  public View viewWorkStatusRetry;

  public View viewRefreshPickup;

  public View viewRefreshQuickDispatch;

  public View viewSmsEnter;

  /**
   * Every lookup is by id against source, so the layout must contain each id here or the Utils
   * helpers are expected to fail using the quoted field description.
   */
  public FragmentSchoolDelivery_ViewBinding(final FragmentSchoolDelivery target, View source) {
    this.target = target;

    View view;
    // The quoted string only feeds error messages. The class argument makes the lookup fail if the
    // view under that id is not a CustomTabLayout.
    target.residentSchoolHomeTabs = Utils.findRequiredViewAsType(source, R.id.tab_school_delivery, "field 'residentSchoolHomeTabs'", CustomTabLayout.class);
    target.srlResidentSchoolHome = Utils.findRequiredViewAsType(source, R.id.srl_school_delivery, "field 'srlResidentSchoolHome'", SmartRefreshLayout.class);
    // Bound as a plain View with no type check, so any widget kind can carry this id.
    target.ivSmsRedDot = Utils.findRequiredView(source, R.id.ivSmsRedDot, "field 'ivSmsRedDot'");
    target.rvSchoolDelivery = Utils.findRequiredViewAsType(source, R.id.rv_school_delivery, "field 'rvSchoolDelivery'", RecyclerView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_school, "field 'bannerView'", BannerView.class);
    target.llSchoolDeliveryServed = Utils.findRequiredViewAsType(source, R.id.ll_school_delivery_served, "field 'llSchoolDeliveryServed'", LinearLayout.class);
    target.llSchoolDeliveryPickUp = Utils.findRequiredViewAsType(source, R.id.ll_school_delivery_pick_up, "field 'llSchoolDeliveryPickUp'", LinearLayout.class);
    // For a view that is both a field and a click target, it is found once as an untyped View.
    // castView then checks its type for the field, while the untyped reference gets the listener.
    // The description names both members, so a failure message points at either.
    view = Utils.findRequiredView(source, R.id.ll_refresh_school_delivery_dispatch, "field 'llRefreshSchoolDeliveryDispatch' and method 'llRefreshSchoolDeliveryDispatchClick'");
    target.llRefreshSchoolDeliveryDispatch = Utils.castView(view, R.id.ll_refresh_school_delivery_dispatch, "field 'llRefreshSchoolDeliveryDispatch'", CommonButtonLinearLayout.class);
    viewRefreshDispatch = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before its re-enable step runs
    // on the main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llRefreshSchoolDeliveryDispatchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_checkBox_school_delivery, "field 'ivCheckBoxSchoolDelivery' and method 'clickCheckBox'");
    target.ivCheckBoxSchoolDelivery = Utils.castView(view, R.id.iv_checkBox_school_delivery, "field 'ivCheckBoxSchoolDelivery'", ImageView.class);
    viewCheckBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCheckBox();
      }
    });
    target.tvSchoolDeliverySelectCount = Utils.findRequiredViewAsType(source, R.id.tv_school_delivery_select_count, "field 'tvSchoolDeliverySelectCount'", TextView.class);
    target.ivSchoolDeliveryRefreshPickup = Utils.findRequiredViewAsType(source, R.id.iv_school_delivery_refresh_pickup, "field 'ivSchoolDeliveryRefreshPickup'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_refresh_school_delivery_quick_pickup, "field 'llRefreshSchoolDeliveryQuickPickup' and method 'llRefreshSchoolDeliveryQuickPickupClick'");
    target.llRefreshSchoolDeliveryQuickPickup = Utils.castView(view, R.id.ll_refresh_school_delivery_quick_pickup, "field 'llRefreshSchoolDeliveryQuickPickup'", LinearLayout.class);
    viewRefreshQuickPickup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llRefreshSchoolDeliveryQuickPickupClick();
      }
    });
    target.layoutWorkStatus = Utils.findRequiredView(source, R.id.layout_work_status_school, "field 'layoutWorkStatus'");
    target.layoutRetry = Utils.findRequiredView(source, R.id.layout_retry_school, "field 'layoutRetry'");
    target.flSchoolContainer = Utils.findRequiredViewAsType(source, R.id.fl_school_container, "field 'flSchoolContainer'", FrameLayout.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher_school, "field 'viewSwitcher'", ViewSwitcher.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'llRoot'", ViewGroup.class);
    // Only a method is bound here: the target gets no field, and the view is reachable solely
    // through viewWorkStatusRetry.
    view = Utils.findRequiredView(source, R.id.tv_work_status_retry, "method 'onRetry'");
    viewWorkStatusRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_refresh_school_delivery_pickup, "method 'llRefreshSchoolDeliveryPickupClick'");
    viewRefreshPickup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llRefreshSchoolDeliveryPickupClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh_school_delivery_quick_dispatch, "method 'tvRefreshSchoolDeliveryQuickDispatchClick'");
    viewRefreshQuickDispatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvRefreshSchoolDeliveryQuickDispatchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vSmsEnter, "method 'smsEnterClick'");
    viewSmsEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.smsEnterClick();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentSchoolDelivery target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before anything else makes any later unbind throw at the check above instead
    // of clearing twice.
    this.target = null;

    // Nulling the target's view fields drops its references to this layout's views. Code that
    // touches them after unbind gets a NullPointerException rather than stale views.
    target.residentSchoolHomeTabs = null;
    target.srlResidentSchoolHome = null;
    target.ivSmsRedDot = null;
    target.rvSchoolDelivery = null;
    target.bannerView = null;
    target.llSchoolDeliveryServed = null;
    target.llSchoolDeliveryPickUp = null;
    target.llRefreshSchoolDeliveryDispatch = null;
    target.ivCheckBoxSchoolDelivery = null;
    target.tvSchoolDeliverySelectCount = null;
    target.ivSchoolDeliveryRefreshPickup = null;
    target.llRefreshSchoolDeliveryQuickPickup = null;
    target.layoutWorkStatus = null;
    target.layoutRetry = null;
    target.flSchoolContainer = null;
    target.viewSwitcher = null;
    target.llRoot = null;

    // Listeners are removed before the references are dropped. Each listener captures target, so
    // leaving it on the view would keep the fragment reachable from that view.
    viewRefreshDispatch.setOnClickListener(null);
    viewRefreshDispatch = null;
    viewCheckBox.setOnClickListener(null);
    viewCheckBox = null;
    viewRefreshQuickPickup.setOnClickListener(null);
    viewRefreshQuickPickup = null;
    viewWorkStatusRetry.setOnClickListener(null);
    viewWorkStatusRetry = null;
    viewRefreshPickup.setOnClickListener(null);
    viewRefreshPickup = null;
    viewRefreshQuickDispatch.setOnClickListener(null);
    viewRefreshQuickDispatch = null;
    viewSmsEnter.setOnClickListener(null);
    viewSmsEnter = null;
  }
}
