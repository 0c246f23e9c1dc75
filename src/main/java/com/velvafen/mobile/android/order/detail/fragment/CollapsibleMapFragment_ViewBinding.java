/*
 * Connects a CollapsibleMapFragment to its layout. The constructor finds every required view by
 * id, stores it in the fragment's fields and attaches click listeners for expand, navigate, locate
 * and the two zoom buttons; unbind reverses both steps. Views that carry a listener are also kept
 * in private fields here, because unbind must detach each listener after the fragment's own
 * references are cleared.
 */
package com.velvafen.mobile.android.order.detail.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.android.R;

public class CollapsibleMapFragment_ViewBinding implements Unbinder {
    private CollapsibleMapFragment target;

    /**
     * These references are kept only to remove the click listeners in unbind, and the zoom buttons
     * have no field in the fragment at all.
     */
    private View ivExpandView;
    private View tvNavigateView;
    private View flLocateView;
    private View zoomInView;
    private View zoomOutView;

    @UiThread
    public CollapsibleMapFragment_ViewBinding(final CollapsibleMapFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source. castView then checks the
        // view's type, so a layout with a different widget under iv_expand fails at bind time
        // rather than on first use.
        view = Utils.findRequiredView(source, R.id.iv_expand, "field 'ivExpand' and method 'onClickExpand'");
        target.ivExpand = Utils.castView(view, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
        ivExpandView = view;
        // DebouncingOnClickListener lets one click through and ignores further clicks, on this or
        // any other debounced view, until a posted reset runs. A quick double tap therefore calls
        // onClickExpand once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickExpand();
            }
        });
        // These views have no click handlers; they are only stored.
        target.llMapZoom = Utils.findRequiredView(source, R.id.ll_map_zoom, "field 'llMapZoom'");
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.order_detail_map, "field 'mMapView'", TextureMapView.class);
        target.flCollapsiblePart = Utils.findRequiredViewAsType(source, R.id.fl_collapse, "field 'flCollapsiblePart'", FrameLayout.class);
        target.ivAnchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'ivAnchor'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_navigate, "field 'tvNavigate' and method 'onClickNavigate'");
        target.tvNavigate = view;
        tvNavigateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigate();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_locate, "field 'flLocate' and method 'onClickLocate'");
        target.flLocate = view;
        flLocateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLocate();
            }
        });
        target.layoutAnchor = Utils.findRequiredView(source, R.id.layoutAnchor, "field 'layoutAnchor'");
        target.tvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'tvTipTitle'", TextView.class);
        target.tvTipContent = Utils.findRequiredViewAsType(source, R.id.tv_tip_content, "field 'tvTipContent'", TextView.class);
        target.layoutAnchorTip = Utils.findRequiredView(source, R.id.layout_anchor_tip, "field 'layoutAnchorTip'");
        // The zoom buttons are required too, even though only their listeners are bound.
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
    @CallSuper
    public void unbind() {
        // target is copied to a local before the field is set to null, so the fragment's fields
        // can still be cleared after the guard; a second unbind throws.
        CollapsibleMapFragment target = this.target;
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

        // The listeners are removed so these views no longer call into the fragment, and then the
        // references are dropped.
        ivExpandView.setOnClickListener(null);
        ivExpandView = null;
        tvNavigateView.setOnClickListener(null);
        tvNavigateView = null;
        flLocateView.setOnClickListener(null);
        flLocateView = null;
        zoomInView.setOnClickListener(null);
        zoomInView = null;
        zoomOutView.setOnClickListener(null);
        zoomOutView = null;
    }
}
