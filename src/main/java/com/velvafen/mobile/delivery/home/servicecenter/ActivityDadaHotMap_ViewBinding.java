/*
 * Wires the locate view and the two zoom views of ActivityDadaHotMap to their click handlers
 * through debouncing listeners, keeping each view so unbind can detach it.
 */
package com.velvafen.mobile.delivery.home.servicecenter;

import android.view.View;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityDadaHotMap_ViewBinding implements Unbinder {
  /**
   * Nulled first in unbind; a null value marks the bindings as already cleared.
   */
  public ActivityDadaHotMap target;

  public View viewLocate;

  public View viewZoomIn;

  public View viewZoomOut;

  public ActivityDadaHotMap_ViewBinding(final ActivityDadaHotMap target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and the string names the handler in that error.
    view = Utils.findRequiredView(source, R.id.fl_locate, "method 'onClickLocate'");
    viewLocate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLocate();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoom_in, "method 'zoomIn'");
    viewZoomIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.zoomIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoom_out, "method 'zoomOut'");
    viewZoomOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.zoomOut();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws rather than repeating the detach.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewLocate.setOnClickListener(null);
    viewLocate = null;
    viewZoomIn.setOnClickListener(null);
    viewZoomIn = null;
    viewZoomOut.setOnClickListener(null);
    viewZoomOut = null;
  }
}
