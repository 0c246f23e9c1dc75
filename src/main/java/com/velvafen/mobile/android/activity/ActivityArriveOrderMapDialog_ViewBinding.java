/*
 * Binds the dialog's text view into textTV and sends taps on the two tappable views to locate()
 * and ok(). Debouncing listeners ignore rapid repeat taps. unbind() undoes this once and throws on
 * a second call.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityArriveOrderMapDialog_ViewBinding implements Unbinder {
  private ActivityArriveOrderMapDialog target;

  private View locateView;
  private View okView;
  @UiThread
  public ActivityArriveOrderMapDialog_ViewBinding(ActivityArriveOrderMapDialog target) {
    // The window's decor view is the search root, so the layout must already be set as the content
    // view before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityArriveOrderMapDialog_ViewBinding(final ActivityArriveOrderMapDialog target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout, and the message names the
    // field or method that needed it.
    target.textTV = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'textTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.locate_tv, "method 'locate'");
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.locate();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_tv, "method 'ok'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityArriveOrderMapDialog target = this.target;
    // target is cleared before anything else, so a second unbind() is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTV = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    locateView.setOnClickListener(null);
    locateView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
