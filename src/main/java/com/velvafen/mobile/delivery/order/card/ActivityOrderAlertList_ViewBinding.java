/*
 * Connects an order alert list activity to its layout. The constructor looks up each required
 * child of the root view by resource id and stores it in the activity's fields, covering a pager,
 * a tab layout, two fade views, a texture map view, a placeholder, a route tip view and two corner
 * views. unbind() later sets the same fields back to null. It must be called at most once per
 * binding.
 */
package com.velvafen.mobile.delivery.order.card;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.card.view.RecyclerTabLayout;
import com.velvafen.mobile.delivery.view.CornerView;
import com.velvafen.mobile.delivery.view.MapViewPager;
import com.velvafen.mobile.delivery.view.RoutePlotNaviTipView;

/**
 * The binding owns no views itself; it only writes them into the activity's fields and remembers
 * the activity so that unbind can clear them.
 */
public class ActivityOrderAlertList_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, so it also serves as the "still bound"
     * flag that unbind checks.
     */
    public ActivityOrderAlertList target;

    /**
     * Each lookup is required: a missing id throws IllegalStateException naming the quoted field,
     * and any fields assigned before that failure stay set.
     */
    public ActivityOrderAlertList_ViewBinding(ActivityOrderAlertList activityOrderAlertList, View view) {
        this.target = activityOrderAlertList;
        activityOrderAlertList.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", MapViewPager.class);
        activityOrderAlertList.recyclerTabLayout = Utils.findRequiredViewAsType(view, R.id.recycler_tab_layout, "field 'recyclerTabLayout'", RecyclerTabLayout.class);
        // The fade views use the untyped lookup, so any View subclass in the layout is accepted
        // here, unlike the typed lookups around them.
        activityOrderAlertList.leftTab = Utils.findRequiredView(view, R.id.tab_left_fade, "field 'leftTab'");
        activityOrderAlertList.rightTab = Utils.findRequiredView(view, R.id.tab_right_fade, "field 'rightTab'");
        activityOrderAlertList.mapView = Utils.findRequiredViewAsType(view, R.id.tm_assign_map, "field 'mapView'", TextureMapView.class);
        activityOrderAlertList.map_place_holder = Utils.findRequiredView(view, R.id.map_place_holder, "field 'map_place_holder'");
        activityOrderAlertList.routePlotNaviTipView = Utils.findRequiredViewAsType(view, R.id.routePlotNaviTipView, "field 'routePlotNaviTipView'", RoutePlotNaviTipView.class);
        activityOrderAlertList.view_left_corner_for_map = Utils.findRequiredViewAsType(view, R.id.view_left_corner_for_map, "field 'view_left_corner_for_map'", CornerView.class);
        activityOrderAlertList.view_right_corner_for_map = Utils.findRequiredViewAsType(view, R.id.view_right_corner_for_map, "field 'view_right_corner_for_map'", CornerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ActivityOrderAlertList activityOrderAlertList = this.target;
        if (activityOrderAlertList != null) {
            // Clearing target before the fields means a repeated call finds null and throws
            // instead of silently clearing again.
            this.target = null;
            activityOrderAlertList.viewPager = null;
            activityOrderAlertList.recyclerTabLayout = null;
            activityOrderAlertList.leftTab = null;
            activityOrderAlertList.rightTab = null;
            activityOrderAlertList.mapView = null;
            activityOrderAlertList.map_place_holder = null;
            activityOrderAlertList.routePlotNaviTipView = null;
            activityOrderAlertList.view_left_corner_for_map = null;
            activityOrderAlertList.view_right_corner_for_map = null;
            return;
        }
        // Reached only on a second unbind of the same binding object.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
