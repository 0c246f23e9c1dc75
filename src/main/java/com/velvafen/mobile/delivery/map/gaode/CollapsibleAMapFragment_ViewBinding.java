/*
 * Binds a CollapsibleAMapFragment to the views under a root view for the AMap-based map. The
 * constructor fills the fragment's view fields by id, including orderKingNaviFeedbackView. It also
 * wires debounced clicks to the expand, navigate, locate and zoom handlers. The binding keeps the
 * five clickable views itself so unbind can clear their listeners. Unbind then nulls its target,
 * so it works only once.
 */
package com.velvafen.mobile.delivery.map.gaode;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailOrderKingNaviFeedbackView;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.orderdetail.OrderDetailShowExceptionFloatMapView;
import com.velvafen.mobile.delivery.view.RoutePlotNaviTipView;

public class CollapsibleAMapFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; unbind reads it to reject a second call.
     */
    public CollapsibleAMapFragment target;

    /**
     * Held so unbind can detach listeners; zoomInView and zoomOutView are not stored on the
     * fragment, so these fields are their only handle here.
     */
    public View locateView;
    public View expandView;
    public View navigateView;
    public View zoomInView;
    public View zoomOutView;

    /**
     * source must contain every id below with the expected class; otherwise Utils throws an
     * IllegalStateException naming the field or method, so the layout and this list have to change
     * together.
     */
    public CollapsibleAMapFragment_ViewBinding(final CollapsibleAMapFragment target,
                                                   View source) {
        this.target = target;

        target.tvFindBuilding = Utils.findRequiredViewAsType(source, R.id.tv_aoi_find_building, "field 'tvFindBuilding'", TextView.class);
        target.ivMapRefresh = Utils.findRequiredViewAsType(source, R.id.iv_map_refresh, "field 'ivMapRefresh'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.iv_expand, "field 'ivExpand' and method 'onClickExpand'");
        // castView checks the class of the view already found, and that same View then receives
        // the expand listener.
        target.ivExpand = Utils.castView(view, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
        expandView = view;
        // Debouncing drops clicks that arrive before the previous click has been handled, so
        // onClickExpand runs once per quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickExpand();
            }
        });
        target.llMapZoom = Utils.findRequiredView(source, R.id.ll_map_zoom, "field 'llMapZoom'");
        // Here the map is AMap's TextureMapView from order_detail_map, not Baidu's.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.order_detail_map, "field 'mMapView'",
                TextureMapView.class);
        target.clCollapsiblePart = Utils.findRequiredViewAsType(source, R.id.cl_collapse, "field 'clCollapsiblePart'",
                ConstraintLayout.class);
        target.ivAnchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'ivAnchor'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_navigate, "field 'tvNavigate' and method 'onClickNavigate'");
        // Bound without a type check because the field is a plain View.
        target.tvNavigate = view;
        navigateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNavigate();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_map_locate, "field 'ivMapLocate' and method 'onClickLocate'");
        target.ivMapLocate = Utils.castView(view, R.id.iv_map_locate, "field 'ivMapLocate'",
                ImageView.class);
        locateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLocate();
            }
        });
        target.layoutAnchor = Utils.findRequiredView(source, R.id.layout_anchor, "field 'layoutAnchor'");
        target.tvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'tvTipTitle'", TextView.class);
        target.tvTipContent = Utils.findRequiredViewAsType(source, R.id.tv_tip_content, "field 'tvTipContent'",
                TextView.class);
        target.layoutAnchorTip = Utils.findRequiredView(source, R.id.layout_anchor_tip, "field 'layoutAnchorTip'");
        target.routePlotNaviTipView = Utils.findRequiredViewAsType(source, R.id.routePlotNaviTipView,
                "field 'routePlotNaviTipView'", RoutePlotNaviTipView.class);
        // The AMap fragment binds this feedback view but the Baidu binding has no such field;
        // unbind clears it again.
        target.orderKingNaviFeedbackView = Utils.findRequiredViewAsType(source, R.id.orderKingNaviFeedbackView,
                "field 'orderKingNaviFeedbackView'", OrderDetailOrderKingNaviFeedbackView.class);
        target.tvInternalNavi = Utils.findRequiredViewAsType(source, R.id.tvInternalNavi, "field 'tvInternalNavi'",
                TextView.class);
        target.tvNaviTipsKnow = Utils.findRequiredViewAsType(source, R.id.tvNaviTipsKnow, "field 'tvNaviTipsKnow'",
                TextView.class);
        target.llNaviTipsView = Utils.findRequiredViewAsType(source, R.id.llNaviTipsView, "field 'llNaviTipsView'",
                LinearLayout.class);
        target.tvNaviTips = Utils.findRequiredViewAsType(source, R.id.tvNaviTips, "field 'tvNaviTips'", TextView.class);
        target.orderDetailShowExceptionFloatMapView = Utils.findRequiredViewAsType(source, R.id.orderDetailShowExceptionFloatMapView,
                "field 'orderDetailShowExceptionFloatMapView'", OrderDetailShowExceptionFloatMapView.class);
        view = Utils.findRequiredView(source, R.id.iv_zoom_in, "method 'zoomIn'");
        zoomInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.zoomIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_zoom_out, "method 'zoomOut'");
        zoomOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.zoomOut();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local and nulling the field first makes a repeated unbind fail at the check
        // rather than clear the fields twice.
        CollapsibleAMapFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling drops the fragment's references to the views, so any later access from the
        // fragment gets null.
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
        target.orderKingNaviFeedbackView = null;
        target.tvInternalNavi = null;
        target.tvNaviTipsKnow = null;
        target.llNaviTipsView = null;
        target.tvNaviTips = null;
        target.orderDetailShowExceptionFloatMapView = null;


        // Clearing the listeners stops the views from calling the fragment after unbind; each
        // field was set in the constructor, so none is null on the first call.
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
