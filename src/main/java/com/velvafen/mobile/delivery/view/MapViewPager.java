/*
 * Stops the pager from turning pages when a horizontal drag lands on the map view class named
 * below.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MapViewPager extends ViewPager {
    public MapViewPager(Context context) {
        super(context);
    }

    public MapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Matches the exact class name, so subclasses fall through. Returning true makes the pager
        // leave the drag to that child.
        if (v.getClass().getName().equals("com.amap.api.maps.TextureMapView")) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
