/*
 * View binding for ActivityTaskUnFinished that stores the tabs, pager, new-assign view, QR scan
 * view and watch-board view from a root view into the activity's fields. Clicks on the new-assign
 * view are sent to clickNewAssing. unbind nulls every bound field and detaches that listener, and
 * a second call throws.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.BaseClickListener;
import butterknife.a.Finder;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.ViewPagerTagsNew;

public class ActivityTaskUnFinished_ViewBinding implements Unbinder {
  private ActivityTaskUnFinished target;

  /**
   * A copy of the clickable view kept here so unbind can still remove its listener after the
   * activity's field has been nulled.
   */
  private View viewNewAssin;

  @UiThread
  public ActivityTaskUnFinished_ViewBinding(ActivityTaskUnFinished target) {
    // The decor view is the lookup root, so the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityTaskUnFinished_ViewBinding(final ActivityTaskUnFinished target, View source) {
    this.target = target;

    target.tabs = Finder.find(source, R.id.tabs, "field 'tabs'", ViewPagerTagsNew.class);
    target.pager = Finder.find(source, R.id.pager, "field 'pager'", ViewPager.class);
    // One lookup serves both the field and the click binding, so the same View object is stored
    // twice.
    View view = Finder.find(source, R.id.view_new_assgin, "field 'viewNewAssin' and method 'clickNewAssing'");
    target.viewNewAssin = view;
    viewNewAssin = view;
    view.setOnClickListener(new BaseClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNewAssing();
      }
    });
    target.tvQrScan = Finder.find(source, R.id.tv_qr_scan, "field 'tvQrScan'");
    target.flWatchBoard = Finder.find(source, R.id.fl_watch_board, "field 'flWatchBoard'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTaskUnFinished target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.pager = null;
    // The target's field is cleared before the listener is removed, which works only because the
    // binding keeps its own reference.
    target.viewNewAssin = null;
    target.tvQrScan = null;
    target.flWatchBoard = null;

    viewNewAssin.setOnClickListener(null);
    viewNewAssin = null;
  }
}
