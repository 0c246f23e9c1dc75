package com.velvafen.mobile.android.activity.offlinemap;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the two title tabs checked in step with the page shown: page 0 is the city list, page 1
 * the downloaded list.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final ActivityOfflineMap activity;

    PageChangeListener(ActivityOfflineMap activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.cityTab.setChecked(position == 0);
        activity.downloadedTab.setChecked(position != 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
