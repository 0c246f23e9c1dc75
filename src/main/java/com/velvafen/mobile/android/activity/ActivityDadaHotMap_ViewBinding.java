/*
 * Connects three clickable views in an ActivityDadaHotMap layout to its locate, zoom-in and
 * zoom-out methods, and removes those listeners on unbind. Each view is kept in a field so that
 * unbind can clear exactly the listeners the constructor set. Unbind must come after the
 * constructor and may run once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDadaHotMap_ViewBinding implements Unbinder {
  private ActivityDadaHotMap target;

  private View viewLocate;

  private View viewZoomIn;

  private View viewZoomOut;

  @UiThread
  public ActivityDadaHotMap_ViewBinding(final ActivityDadaHotMap target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent under source, naming the method in the message, so a layout
    // missing a button fails at binding time rather than on a later click.
    view = Utils.findRequiredView(source, R.id.fl_locate, "method 'onClickLocate'");
    viewLocate = view;
    // The debouncing listener turns clicks delivered before the main thread next runs its queue
    // into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLocate();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoom_in, "method 'zoomIn'");
    viewZoomIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoom_out, "method 'zoomOut'");
    viewZoomOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomOut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDadaHotMap target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewLocate.setOnClickListener(null);
    viewLocate = null;
    viewZoomIn.setOnClickListener(null);
    viewZoomIn = null;
    viewZoomOut.setOnClickListener(null);
    viewZoomOut = null;
  }
}
