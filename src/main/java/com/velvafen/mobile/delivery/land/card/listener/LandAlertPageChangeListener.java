/*
 * Moves one shared map view along with ViewPager swipes and keeps a tab strip in step with the
 * pager. onPageScrolled shifts the map by the drag distance, measured from the last selected page.
 * onPageSelected hides the map when the page changes and updates the tab selection.
 * onPageScrollStateChanged puts the map back and recomputes the tab fades once scrolling stops.
 * The owner must supply pagerWidth and currentPosition through the setters, because every shift is
 * computed against them.
 */
package com.velvafen.mobile.delivery.land.card.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.land.card.view.LandRecycleTabLayout;
import com.pelbeza.commons.tools.DevUtil;

public class LandAlertPageChangeListener implements ViewPager.OnPageChangeListener {

    private final LandRecycleTabLayout tabLayout;
    private View leftTab;
    private View rightTab;
    private TextureMapView mapView;

    /**
     * Distance in pixels from one page start to the next; it stays 0 until setPagerWidth is
     * called.
     */
    private int pagerWidth;
    /**
     * Last selected page; each scroll callback compares the reported position with it.
     */
    private int currentPosition;
    private int scrollState;

    public LandAlertPageChangeListener(LandRecycleTabLayout tabLayout, View leftTab, View rightTab, TextureMapView mapView) {
        this.tabLayout = tabLayout;
        this.leftTab = leftTab;
        this.rightTab = rightTab;
        this.mapView = mapView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        DevUtil.d("ViewPagerOnPageChangeListener", "currentP " + currentPosition + " scrollP " + position + " px " + positionOffsetPixels + "，pagerWidth " + pagerWidth);
        // Dragging from the selected page toward the next one moves the map left with the page,
        // pixel for pixel.
        if (position == currentPosition) {
            mapView.setTranslationX(-positionOffsetPixels);
        } else {
            // A page one or more past the selected one is on screen, so the map is parked two page
            // widths to the left, out of view.
            if (position - currentPosition >= 1) {
                mapView.setTranslationX(-2 * pagerWidth);
            } else if (position - currentPosition <= -2) {
                mapView.setTranslationX(2 * pagerWidth);
            } else {
                // The remaining case is the page just before the selected one. For example,
                // pagerWidth 1000 and offset 300 give 700, and the map nears 0 as the offset nears
                // the full width.
                mapView.setTranslationX(pagerWidth - positionOffsetPixels);
            }
        }
        tabLayout.scrollToTab(position, positionOffset, false);
    }

    @Override
    public void onPageSelected(int position) {
        if (currentPosition != position) {
            DevUtil.d("ActivityOrderAlertList", "onPageSelected " + position);
            mapView.setVisibility(View.GONE);
        }
        currentPosition = position;
        // Tab selection is pushed only while the pager is idle and tabLayout.p differs from the
        // new position.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE && tabLayout.p != position) {
            tabLayout.selectTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // Once scrolling settles, the tab list is redrawn, the edge fades are recomputed and the
        // map returns to its resting offset.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            RecyclerView.Adapter adapter = tabLayout.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateArrowVisibility();
            mapView.setTranslationX(0f);
        }
    }

    /**
     * Each fade is hidden once the first or the last tab is fully visible; 0 and 8 are
     * View.VISIBLE and View.GONE.
     */
    private void updateArrowVisibility() {
        int lastVisibleItemPos = tabLayout.getLinearLayoutManager().findLastCompletelyVisibleItemPosition();
        int firstVisibleItemPos = tabLayout.getLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
        leftTab.setVisibility(firstVisibleItemPos == 0 ? View.GONE : View.VISIBLE);
        int visibility = 0;
        RecyclerView.Adapter adapter = tabLayout.getAdapter();
        if (adapter != null && lastVisibleItemPos == adapter.getItemCount() - 1) {
            visibility = 8;
        }
        rightTab.setVisibility(visibility);
    }

    public void setPagerWidth(int pagerWidth) {
        this.pagerWidth = pagerWidth;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
