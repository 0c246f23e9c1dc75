/*
 * Binds the seven-fresh screen's eight views into the activity's fields. It also wires debounced
 * clicks on four more views to clickLocate, clickExpand, clickAcceptAndFetchOrder and clickRefuse.
 * The click-only views are held here and not on the activity, so unbind() can detach their
 * listeners after clearing the fields. unbind() may run once; a second call throws.
 */
package com.velvafen.mobile.android.activity.sevenfresh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.velvafen.mobile.android.R;
import com.pelbeza.commons.view.CirclePageIndicator;

public class ActivitySevenFresh_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind(); null means the bindings were cleared.
   */
  private ActivitySevenFresh target;

  /**
   * The four views held here have no activity field; each reference exists only so unbind() can
   * clear its listener.
   */
  private View locateView;

  private View expandView;

  private View acceptView;

  private View refuseView;

  @UiThread
  public ActivitySevenFresh_ViewBinding(final ActivitySevenFresh target, View source) {
    this.target = target;

    View view;
    target.ivExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mv_seven_fresh, "field 'mMapView'", MapView.class);
    target.vSevenRefreshBottom 
            = Utils.findRequiredView(source, R.id.ll_sevenfresh_bottom, "field 'vSevenRefreshBottom'");
    target.vBottomContainer = Utils.findRequiredView(source, R.id.ll_bottom_container, "field 'vBottomContainer'");
    target.vpOrderItem = Utils.findRequiredViewAsType(source, R.id.vp_order_item, "field 'vpOrderItem'", ViewPager.class);
    target.cpiOrderItem = Utils.findRequiredViewAsType(source, R.id.cpi_order_item, "field 'cpiOrderItem'",
            CirclePageIndicator.class);
    target.tvOrderDesc = Utils.findRequiredViewAsType(source, R.id.tv_order_desc, "field 'tvOrderDesc'", TextView.class);
    target.tvTaskId = Utils.findRequiredViewAsType(source, R.id.tv_task_id, "field 'tvTaskId'", TextView.class);
    // fl_locate is bound for its click alone; ButterKnife's debouncing listener ignores repeated
    // taps in quick succession.
    view = Utils.findRequiredView(source, R.id.fl_locate, "method 'clickLocate'");
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocate();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_expand, "method 'clickExpand'");
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExpand();
      }
    });
    // tv_operation_2 is the accept button and tv_operation_1 below is refuse; swapping these ids
    // would swap the actions.
    view = Utils.findRequiredView(source, R.id.tv_operation_2, "method 'clickAcceptAndFetchOrder'");
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAcceptAndFetchOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_operation_1, "method 'clickRefuse'");
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRefuse();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySevenFresh target = this.target;
    // Reading and clearing target first makes a repeated unbind() fail here before any view is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExpand = null;
    target.mMapView = null;
    target.vSevenRefreshBottom = null;
    target.vBottomContainer = null;
    target.vpOrderItem = null;
    target.cpiOrderItem = null;
    target.tvOrderDesc = null;
    target.tvTaskId = null;

    // Removing each listener drops the anonymous class's hold on the activity.
    locateView.setOnClickListener(null);
    locateView = null;
    expandView.setOnClickListener(null);
    expandView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
  }
}
