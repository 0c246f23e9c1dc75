/*
 * Keeps a map view in step with a ViewPager as pages are swiped, and keeps a RecyclerTabLayout
 * strip and its two edge arrows in step with the pager. onPageScrolled slides the map by a
 * horizontal translation worked out from the scrolled position, currentPage and pagerWidth.
 * onPageSelected updates currentPage and hides the map when the page changes. When scrolling goes
 * idle, onPageScrollStateChanged puts the map back to zero translation, refreshes the tabs and
 * recomputes the arrows. The owner should call setPagerWidth before any swipe, and setCurrentPage
 * when the starting page is not 0.
 */
package com.velvafen.mobile.delivery.order.card.contract;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.delivery.order.card.view.RecyclerTabLayout;
import com.pelbeza.commons.tools.DevUtil;

public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Last selected page; compared with the scrolled position to tell which way the swipe is
     * going.
     */
    private int currentPage = 0;
    /**
     * Width in pixels of one page; it stays 0 until setPagerWidth is called, and then every
     * translation below that uses it is 0 too.
     */
    private int pagerWidth;


    private int scrollState;
    private final RecyclerTabLayout tabLayout;

    private View leftArrow;
    private View rightArrow;
    private TextureMapView mapView;

    public ViewPagerOnPageChangeListener(RecyclerTabLayout recyclerTabLayout,
                                         View leftArrow, View rightArrow, TextureMapView mapView) {
        this.tabLayout = recyclerTabLayout;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.mapView = mapView;
    }


    @Override
    public void onPageScrolled(int scrollP, float px, int pxp) {
        DevUtil.d("ViewPagerOnPageChangeListener", "currentP " + currentPage
                + " scrollP " + scrollP
                + " px " + pxp + "，pagerWidth " + pagerWidth);
        if (scrollP == currentPage) {//左滑
            mapView.setTranslationX(-pxp);
        } else if (scrollP - currentPage >= 1) {
            mapView.setTranslationX(-2 * pagerWidth);
        } else if (scrollP - currentPage <= -2) {
            mapView.setTranslationX(2 * pagerWidth);

        } else {//右滑
            mapView.setTranslationX(pagerWidth - pxp);
        }

        tabLayout.scrollToTab(scrollP, px, false);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if ((scrollState == ViewPager.SCROLL_STATE_IDLE)) {
            tabLayout.getAdapter().notifyDataSetChanged();
            updateArrowVisibility();
            mapView.setTranslationX(0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (currentPage != position) {
            DevUtil.d("ActivityOrderAlertList", "onPageSelected " + position);
            mapView.setVisibility(View.GONE);
        }
        currentPage = position;

        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            if (tabLayout.p != position)
                tabLayout.setCurrentTab(position);
        }
    }

    /**
     * Uses fully visible items only. The left arrow hides when the first tab is fully shown, and
     * the right arrow hides when the last tab is. If no tab is fully visible, the layout manager
     * returns -1 and both arrows stay visible.
     */
    private void updateArrowVisibility() {
        int lastVisibleItemPosition = this.tabLayout.getLinearLayoutManager().findLastCompletelyVisibleItemPosition();
        int firstVisibleItemPosition = this.tabLayout.getLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
        leftArrow.setVisibility(firstVisibleItemPosition == 0 ? View.GONE : View.VISIBLE);
        rightArrow.setVisibility(lastVisibleItemPosition == this.tabLayout.getAdapter().getItemCount() - 1 ? View.GONE : View.VISIBLE);

    }

    public void setPagerWidth(int width) {
        this.pagerWidth = width;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
