package com.velvafen.mobile.library.view;

import androidx.viewpager.widget.ViewPager;

/**
 * Moves the indicator with the pager and highlights the selected tab, then passes each event on to
 * the indicator's own listener, when one is set.
 */
class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {
    private final TrianglePagerIndicator indicator;

    ViewPagerChangeListener(TrianglePagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.scrollIndicator(position, positionOffset);
        if (indicator.listener != null) {
            indicator.listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        indicator.highlightTab(position);
        if (indicator.listener != null) {
            indicator.listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator.listener != null) {
            indicator.listener.onPageScrollStateChanged(state);
        }
    }
}
