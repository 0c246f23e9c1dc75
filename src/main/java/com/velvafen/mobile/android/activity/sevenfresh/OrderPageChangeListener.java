package com.velvafen.mobile.android.activity.sevenfresh;

import androidx.viewpager.widget.ViewPager;

/**
 * Selects the marker of the order whose page is shown; markers and pages share the order index.
 */
class OrderPageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivitySevenFresh activity;

    OrderPageChangeListener(ActivitySevenFresh activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.mapHelper != null) {
            activity.mapHelper.selectMarker(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
