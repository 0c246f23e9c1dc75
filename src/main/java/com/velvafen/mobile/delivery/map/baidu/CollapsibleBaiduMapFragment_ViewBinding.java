package com.velvafen.mobile.delivery.map.baidu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.baidu.mapapi.map.TextureMapView;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.orderdetail.OrderDetailShowExceptionFloatMapView;
import com.velvafen.mobile.delivery.view.RoutePlotNaviTipView;

import h.c.b;
import h.c.c_2;

/**
 * Binds the Baidu map fragment's views and click handlers; a() undoes every binding and may run
 * only once.
 */
public class CollapsibleBaiduMapFragment_ViewBinding implements Unbinder {
    public CollapsibleBaiduMapFragment target;

    /**
     * Views holding click listeners are kept here so a() can detach the listeners.
     */
    public View locateView;
    public View expandView;
    public View navigateView;
    public View zoomInView;
    public View zoomOutView;

    public CollapsibleBaiduMapFragment_ViewBinding(final CollapsibleBaiduMapFragment target,
                                                   View source) {
        this.target = target;

        target.tvFindBuilding = c_2.d(source, R.id.tv_aoi_find_building, "field 'tvFindBuilding'", TextView.class);
        target.ivMapRefresh = c_2.d(source, R.id.iv_map_refresh, "field 'ivMapRefresh'", ImageView.class);
        // This view is both stored as a field and given a click handler, so it is fetched once and
        // then cast.
        View view = c_2.c(source, R.id.iv_expand, "field 'ivExpand' and method 'onClickExpand'");
        target.ivExpand = c_2.a(view, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
        expandView = view;
        // The listener captures target, so it must be cleared in a() or the fragment stays
        // reachable from the view.
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onClickExpand();
            }
        });
        target.llMapZoom = c_2.c(source, R.id.ll_map_zoom, "field 'llMapZoom'");
        // Baidu map view id; the AMap binding reads a different id for the same field.
        target.mMapView = c_2.d(source, R.id.order_detail_map_baidu, "field 'mMapView'",
                TextureMapView.class);
        target.clCollapsiblePart = c_2.d(source, R.id.cl_collapse, "field 'clCollapsiblePart'",
                ConstraintLayout.class);
        target.ivAnchor = c_2.d(source, R.id.iv_anchor, "field 'ivAnchor'", ImageView.class);
        view = c_2.c(source, R.id.tv_navigate, "field 'tvNavigate' and method 'onClickNavigate'");
        target.tvNavigate = view;
        navigateView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onClickNavigate();
            }
        });
        view = c_2.c(source, R.id.iv_map_locate, "field 'ivMapLocate' and method 'onClickLocate'");
        target.ivMapLocate = c_2.a(view, R.id.iv_map_locate, "field 'ivMapLocate'",
                ImageView.class);
        locateView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onClickLocate();
            }
        });
        target.layoutAnchor = c_2.c(source, R.id.layout_anchor, "field 'layoutAnchor'");
        target.tvTipTitle = c_2.d(source, R.id.tv_tip_title, "field 'tvTipTitle'", TextView.class);
        target.tvTipContent = c_2.d(source, R.id.tv_tip_content, "field 'tvTipContent'",
                TextView.class);
        target.layoutAnchorTip = c_2.c(source, R.id.layout_anchor_tip, "field 'layoutAnchorTip'");
        target.routePlotNaviTipView = c_2.d(source, R.id.routePlotNaviTipView,
                "field 'routePlotNaviTipView'", RoutePlotNaviTipView.class);
        target.tvInternalNavi = c_2.d(source, R.id.tvInternalNavi, "field 'tvInternalNavi'",
                TextView.class);
        target.tvNaviTipsKnow = c_2.d(source, R.id.tvNaviTipsKnow, "field 'tvNaviTipsKnow'",
                TextView.class);
        target.llNaviTipsView = c_2.d(source, R.id.llNaviTipsView, "field 'llNaviTipsView'",
                LinearLayout.class);
        target.tvNaviTips = c_2.d(source, R.id.tvNaviTips, "field 'tvNaviTips'", TextView.class);
        target.orderDetailShowExceptionFloatMapView = c_2.d(source, R.id.orderDetailShowExceptionFloatMapView,
                "field 'orderDetailShowExceptionFloatMapView'", OrderDetailShowExceptionFloatMapView.class);
        // The zoom buttons only get click handlers and are not stored on the fragment.
        view = c_2.c(source, R.id.iv_zoom_in, "method 'zoomIn'");
        zoomInView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.zoomIn();
            }
        });
        view = c_2.c(source, R.id.iv_zoom_out, "method 'zoomOut'");
        zoomOutView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.zoomOut();
            }
        });
    }

    /**
     * Clears every reference to views and the fragment so a destroyed view tree can be released.
     */
    @Override
    public void a() {
        CollapsibleBaiduMapFragment target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a later call hits the check above.
        this.target = null;

        target.tvFindBuilding = null;
        target.ivMapRefresh = null;
        target.ivExpand = null;
        target.llMapZoom = null;
        target.mMapView = null;
        target.clCollapsiblePart = null;
        target.ivAnchor = null;
        target.tvNavigate = null;
        target.ivMapLocate = null;

        target.layoutAnchor = null;
        target.tvTipTitle = null;
        target.tvTipContent = null;
        target.layoutAnchorTip = null;
        target.routePlotNaviTipView = null;
        target.tvInternalNavi = null;
        target.tvNaviTipsKnow = null;
        target.llNaviTipsView = null;
        target.tvNaviTips = null;
        target.orderDetailShowExceptionFloatMapView = null;


        // Listeners are removed as well as fields, since each holds the fragment through target.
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
