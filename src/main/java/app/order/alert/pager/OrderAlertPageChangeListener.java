/*
 * Keeps a tab strip, two scroll arrows, a map view and a navigation tip view in step with a
 * ViewPager of order cards. onPageScrolled slides the map and tip sideways so they travel with the
 * page at currentPosition. onPageSelected hides them when the page changes, and
 * onPageScrollStateChanged resets their offset and refreshes the tabs once scrolling stops.
 * currentPosition and pagerWidth should be set through their setters before scrolling begins,
 * since the translations are computed from them.
 */
package app.order.alert.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.delivery.order.card.view.RecyclerTabLayout;
import com.velvafen.mobile.delivery.view.RoutePlotNaviTipView;
import com.pelbeza.commons.tools.DevUtil;

public class OrderAlertPageChangeListener implements ViewPager.OnPageChangeListener {
    public final RecyclerTabLayout tabLayout;
    /**
     * Index of the selected page, updated in onPageSelected and compared with the scroll position
     * in onPageScrolled.
     */
    public int currentPosition;
    /**
     * Last scroll state received; onPageSelected reads it so the tab strip is synced only while
     * the pager is idle.
     */
    public int scrollState;
    public View leftArrow;
    public View rightArrow;
    /**
     * Pager width in pixels; while it is 0, the far-page branches of onPageScrolled leave the map
     * at offset 0.
     */
    public int pagerWidth;
    public TextureMapView mapView;
    public RoutePlotNaviTipView naviTipView;

    public OrderAlertPageChangeListener(RecyclerTabLayout tabLayout, View leftArrow, View rightArrow, TextureMapView mapView, RoutePlotNaviTipView naviTipView) {
        this.tabLayout = tabLayout;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.mapView = mapView;
        this.naviTipView = naviTipView;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setPagerWidth(int pagerWidth) {
        this.pagerWidth = pagerWidth;
    }

    /**
     * The left arrow hides when the first tab is fully visible and the right arrow hides when the
     * last tab is. If no tab is fully visible, both positions are NO_POSITION and both arrows
     * show. With an empty adapter the last index is -1, which equals NO_POSITION, so the right
     * arrow hides.
     */
    public final void updateArrowVisibility() {
        int lastVisibleItem = tabLayout.getLinearLayoutManager().findLastCompletelyVisibleItemPosition();
        int firstVisibleItem = tabLayout.getLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
        leftArrow.setVisibility(firstVisibleItem == 0 ? View.GONE : View.VISIBLE);
        rightArrow.setVisibility(lastVisibleItem == tabLayout.getAdapter().getItemCount() - 1
                ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // Once scrolling stops, rebinding every tab lets the adapter restyle the new current item,
        // and the map and tip return to their resting offset.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            tabLayout.getAdapter().notifyDataSetChanged();
            updateArrowVisibility();
            mapView.setTranslationX(0);
            naviTipView.setTranslationX(0);
        }
    }

    @Override
    public void onPageScrolled(int scrollPosition, float positionOffset, int positionOffsetPixels) {
        DevUtil.d("ViewPagerOnPageChangeListener"
                , "currentP "
                        + currentPosition + " scrollP " + scrollPosition
                        + " px " + positionOffsetPixels + "，pagerWidth " + pagerWidth);
        // Swiping forward from the current page reports that page as scrollPosition, so the map
        // moves left by the offset pixels along with it.
        if (scrollPosition == currentPosition) {
            mapView.setTranslationX(-positionOffsetPixels);
            naviTipView.setTranslationX(-positionOffsetPixels);
        } else {
            // Pages one or more ahead, or two or more behind, are off screen, so the map is parked
            // two pager widths away.
            if (scrollPosition - currentPosition >= 1) {
                mapView.setTranslationX(-2 * pagerWidth);
                naviTipView.setTranslationX(-2 * pagerWidth);
            } else if (scrollPosition - currentPosition <= -2) {
                mapView.setTranslationX(2 * pagerWidth);
                naviTipView.setTranslationX(2 * pagerWidth);
            } else {
                // Only the page just before the current one is left here; its offset shrinks
                // toward 0 as the current page slides right. For example, a width of 1080 and 300
                // offset pixels gives 780, moving the map right with its page.
                mapView.setTranslationX(pagerWidth - positionOffsetPixels);
                naviTipView.setTranslationX(pagerWidth - positionOffsetPixels);
            }
        }
        tabLayout.centerTab(scrollPosition, positionOffset, false);
    }

    @Override
    public void onPageSelected(int position) {
        // A change of page hides the map and tip, and nothing in this listener makes them visible
        // again.
        if (currentPosition != position) {
            DevUtil.d("ActivityOrderAlertList", "onPageSelected " + position);
            mapView.setVisibility(View.GONE);
            naviTipView.setVisibility(View.GONE);
        }
        currentPosition = position;
        // The tab strip is moved only while idle and only when its p differs from the new
        // position, so a swipe in progress does not move it here.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE
                && tabLayout.p != position) {
            tabLayout.setCurrentTab(position);
        }
    }

}
