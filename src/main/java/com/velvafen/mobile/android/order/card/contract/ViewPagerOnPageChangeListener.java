/*
 * Keeps a map view and a tab strip in step with a ViewPager during swipes. While scrolling, it
 * slides the map by an offset chosen from the scrolled position relative to the last selected page
 * and moves the tab strip to match. When scrolling settles, it rebinds the tabs, updates the edge
 * arrows and resets the map offset. setPagerWidth should be called before swiping, since the
 * off-screen offsets are multiples of that width, which starts at 0.
 */
package com.velvafen.mobile.android.order.card.contract;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.delivery.order.card.view.RecyclerTabLayout;
import com.pelbeza.commons.tools.DevUtil;

/**
 * VP滑动效果监听.
 *
 * 注释说明：currentPosition表示原始位置; position表示滑动后新的当前位置 positionOffset表示滑动比例
 */
public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
    public ViewPagerOnPageChangeListener(RecyclerTabLayout tabLayout, View leftArrow,
                                         View rightArrow, TextureMapView textureMapView) {
        this.tabLayout = tabLayout;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.mapView = textureMapView;
    }

    private final RecyclerTabLayout tabLayout;
    private View leftArrow, rightArrow;
    private TextureMapView mapView;
    private int currentPosition = 0, pagerWidth;

    private int scrollState;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        DevUtil.d("ViewPagerOnPageChangeListener", "currentP " + currentPosition + " scrollP " + position + " px " + positionOffsetPixels + "，pagerWidth " + pagerWidth);
        // Take pagerWidth 1000 and currentPosition 2. At 300 px, position 2 gives -300 and
        // position 1 gives 700. Position 3 or more gives -2000 and position 0 or lower gives 2000,
        // which puts the map off screen.
        if (position == currentPosition) {
            mapView.setTranslationX(-positionOffsetPixels);
        } else if (position - currentPosition >= 1) {
            mapView.setTranslationX(-2 * pagerWidth);
        } else if (position - currentPosition <= -2) {
            mapView.setTranslationX(2 * pagerWidth);
        } else {
            mapView.setTranslationX(pagerWidth - positionOffsetPixels);
        }
        tabLayout.scrollToTab(position, positionOffset, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            tabLayout.getAdapter().notifyDataSetChanged();
            updateArrows();
            mapView.setTranslationX(0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (currentPosition != position) {
            DevUtil.d("ActivityOrderAlertList", "onPageSelected " + position);
            mapView.setVisibility(View.GONE);
        }
        // From here on, onPageScrolled measures offsets against the newly selected page.
        currentPosition = position;
        // During a drag, scrollToTab in onPageScrolled already moves the tab strip, so the tab is
        // set here only while idle.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            if (tabLayout.p != position) {
                tabLayout.setCurrentTab(position);
            }
        }

    }

    private void updateArrows() {
        int lastItemVisible = tabLayout.getLinearLayoutManager().findLastCompletelyVisibleItemPosition();
        int firstItemVisible = tabLayout.getLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
        // With no fully visible tab, both find calls return NO_POSITION (-1). For an empty list
        // that hides the right arrow and shows the left one.
        leftArrow.setVisibility(firstItemVisible == 0 ? View.GONE : View.VISIBLE);
        rightArrow.setVisibility(lastItemVisible == tabLayout.getAdapter().getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    public void setPagerWidth(int pagerWidth) {
        this.pagerWidth = pagerWidth;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
