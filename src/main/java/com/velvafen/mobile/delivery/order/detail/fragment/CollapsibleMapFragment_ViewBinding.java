/*
 * Binds the fragment's annotated fields and click handlers to views inside source, using
 * ButterKnife. The constructor looks up each required view, assigns it to the fragment and
 * attaches debounced click listeners that call the handler methods. unbind clears those fields and
 * detaches the listeners, and it can run only once per binding.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.delivery.R;

public class CollapsibleMapFragment_ViewBinding implements Unbinder {
  private CollapsibleMapFragment target;

  /**
   * These references are kept only so that unbind can detach each click listener.
   */
  private View expandView;

  private View navigateView;

  private View locateView;

  private View zoomInView;

  private View zoomOutView;

  public CollapsibleMapFragment_ViewBinding(final CollapsibleMapFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and uses the description string in
    // its error message.
    view = Utils.findRequiredView(source, R.id.iv_expand, "field 'ivExpand' and method 'onClickExpand'");
    target.ivExpand = Utils.castView(view, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
    expandView = view;
    // ButterKnife's debouncing listener drops repeat taps that arrive before the first is handled,
    // so a double tap cannot toggle expansion twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExpand();
      }
    });
    target.llMapZoom = Utils.findRequiredView(source, R.id.ll_map_zoom, "field 'llMapZoom'");
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.order_detail_map, "field 'mMapView'", TextureMapView.class);
    target.flCollapsiblePart = Utils.findRequiredViewAsType(source, R.id.fl_collapse, "field 'flCollapsiblePart'", FrameLayout.class);
    target.ivAnchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'ivAnchor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_navigate, "field 'tvNavigate' and method 'onClickNavigate'");
    target.tvNavigate = view;
    navigateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigate();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_locate, "field 'flLocate' and method 'onClickLocate'");
    target.flLocate = view;
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLocate();
      }
    });
    target.layoutAnchor = Utils.findRequiredView(source, R.id.layout_anchor, "field 'layoutAnchor'");
    target.tvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'tvTipTitle'", TextView.class);
    target.tvTipContent = Utils.findRequiredViewAsType(source, R.id.tv_tip_content, "field 'tvTipContent'", TextView.class);
    target.layoutAnchorTip = Utils.findRequiredView(source, R.id.layout_anchor_tip, "field 'layoutAnchorTip'");
    // The zoom buttons are bound only for clicks; the fragment has no fields for them.
    view = Utils.findRequiredView(source, R.id.iv_zoom_in, "method 'zoomIn'");
    zoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoom_out, "method 'zoomOut'");
    zoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomOut();
      }
    });
  }

  @Override
  public void unbind() {
    CollapsibleMapFragment target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExpand = null;
    target.llMapZoom = null;
    target.mMapView = null;
    target.flCollapsiblePart = null;
    target.ivAnchor = null;
    target.tvNavigate = null;
    target.flLocate = null;
    target.layoutAnchor = null;
    target.tvTipTitle = null;
    target.tvTipContent = null;
    target.layoutAnchorTip = null;

    // Detaching the listeners releases their captured reference to the fragment.
    expandView.setOnClickListener(null);
    expandView = null;
    navigateView.setOnClickListener(null);
    navigateView = null;
    locateView.setOnClickListener(null);
    locateView = null;
    zoomInView.setOnClickListener(null);
    zoomInView = null;
    zoomOutView.setOnClickListener(null);
    zoomOutView = null;
  }
}
