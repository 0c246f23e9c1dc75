/*
 * A ViewPager that treats an embedded TextureMapView as a scrollable child, so horizontal drags
 * over the map pan the map instead of flipping pages.
 */
package com.velvafen.mobile.android.activity.task.alert;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class MapViewPager extends ViewPager {

    public MapViewPager(Context context) {
        super(context);
    }

    public MapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

        // Exact class-name match: a subclass of the map view does not qualify and falls through to
        // the default check.
        if (v.getClass().getName().equals("com.amap.api.maps.TextureMapView")) {
            return true;
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
