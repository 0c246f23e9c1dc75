/*
 * Connects ActivityCsideAssgin's fields to views in its layout and sends clicks on two views to
 * the activity's accpt and detail methods. unbind undoes all of it and can run only once. The
 * constructor must run on the UI thread after the layout exists.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.velvafen.mobile.android.R;

public class ActivityCsideAssgin_ViewBinding implements Unbinder {
  private ActivityCsideAssgin target;

  private View view2131755746;

  /**
   * This is the only reference to the tv_detail view, because the activity has no field for it;
   * unbind needs it to remove the detail listener.
   */
  private View view2131755745;

  @UiThread
  public ActivityCsideAssgin_ViewBinding(ActivityCsideAssgin target) {
    // Without an explicit source view, the lookups search the whole window decor, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCsideAssgin_ViewBinding(final ActivityCsideAssgin target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // The lookup throws IllegalStateException naming the field and method if btn_accept is absent,
    // so a bad layout fails here rather than on first use.
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'accept' and method 'accpt'");
    target.accept = view;
    view2131755746 = view;
    view.setOnClickListener(new ActivityCsideAssgin_ViewBinding$1(this, target));
    target.tvRemin = Utils.findRequiredViewAsType(source, R.id.tv_remin, "field 'tvRemin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_detail, "method 'detail'");
    view2131755745 = view;
    view.setOnClickListener(new ActivityCsideAssgin_ViewBinding$2(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCsideAssgin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above instead of working on
    // fields that are already cleared.
    this.target = null;

    target.mapView = null;
    target.accept = null;
    target.tvRemin = null;

    view2131755746.setOnClickListener(null);
    view2131755746 = null;
    view2131755745.setOnClickListener(null);
    view2131755745 = null;
  }
}
