/*
 * ButterKnife binding for the alert-list activity. The constructor fills its six view fields from
 * the inflated layout, and unbind clears them again. Each lookup is required, so a missing id
 * throws with a message naming the field, and a second unbind throws because target is already
 * cleared.
 */
package com.velvafen.mobile.land.card.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.MapViewPager;

public class ActivityLandOrderAlertList_ViewBinding implements Unbinder {
    public ActivityLandOrderAlertList target;

    /**
     * MapViewPager, LandRecycleTabLayout and TextureMapView are looked up with a type check; the
     * other three are plain views.
     */
    public ActivityLandOrderAlertList_ViewBinding(ActivityLandOrderAlertList target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", MapViewPager.class);
        target.mRecyclerTabLayout = Utils.findRequiredViewAsType(source, R.id.recycler_tab_layout, "field 'mRecyclerTabLayout'", LandRecycleTabLayout.class);
        target.mLeftTab = Utils.findRequiredView(source, R.id.tab_left_fade, "field 'mLeftTab'");
        target.mRightTab = Utils.findRequiredView(source, R.id.tab_right_fade, "field 'mRightTab'");
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.tm_assign_map, "field 'mMapView'", TextureMapView.class);
        target.mMapPlaceHolder = Utils.findRequiredView(source, R.id.map_place_holder, "field 'mMapPlaceHolder'");
    }

    @Override
    public void unbind() {
        ActivityLandOrderAlertList target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mRecyclerTabLayout = null;
        target.mLeftTab = null;
        target.mRightTab = null;
        target.mMapView = null;
        target.mMapPlaceHolder = null;
    }
}
