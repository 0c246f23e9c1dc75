/*
 * Keeps the tab strip, the left and right arrows and a map view in step with the order-alert
 * pager. During a drag it slides the map by the scroll offset so the map seems to move with the
 * page it sits on, and it keeps the tab strip's indicator aligned. Selecting a different page
 * hides the map. When scrolling goes idle, it rebinds every tab so the highlight follows the new
 * page, refreshes the arrows and puts the map back at zero offset.
 */
package land.order.alert.tabs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.land.card.view.LandRecycleTabLayout;
import com.pelbeza.commons.tools.DevUtil;

public class OrderAlertPageListener implements ViewPager.OnPageChangeListener {
    public View leftArrow, rightArrow;
    public final LandRecycleTabLayout tabLayout;
    public TextureMapView mapView;
    public int currentPosition, pagerWidth, scrollState;

    public OrderAlertPageListener(LandRecycleTabLayout tabLayout, View leftArrow, View rightArrow, TextureMapView mapView) {
        this.tabLayout = tabLayout;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.mapView = mapView;
    }

    public final void updateArrows() {
        // Each arrow hides only when the first or last tab is fully visible; this local holds the
        // last fully visible tab, not the pager's position.
        int currentPosition = tabLayout.getLinearLayoutManager().findLastCompletelyVisibleItemPosition();
        int firstPosition = tabLayout.getLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
        leftArrow.setVisibility(firstPosition == 0 ? View.GONE : View.VISIBLE);
        RecyclerView.Adapter adapter = tabLayout.getAdapter();
        rightArrow.setVisibility(adapter != null && currentPosition == adapter.getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        DevUtil.d("ViewPagerOnPageChangeListener", "currentP " + currentPosition + " scrollP " + position + " px " + positionOffsetPixels + "，pagerWidth " + pagerWidth);
        // ViewPager reports the left page of the visible pair. When that equals currentPosition,
        // the drag is toward the next page and the map follows it left. When it is one less, the
        // drag is back; with pagerWidth 1080 and a 300 px offset the map sits at 780. Any further
        // away, the map is parked two widths off-screen.
        if (position == currentPosition) {
            //手动左滑
            mapView.setTranslationX(-positionOffsetPixels);
        } else {
            if (position - currentPosition >= 1) {
                mapView.setTranslationX(-2 * pagerWidth);
            } else if (position - currentPosition <= -2) {
                mapView.setTranslationX(2 * pagerWidth);
            } else {
                mapView.setTranslationX(pagerWidth - positionOffsetPixels);
            }
        }
        tabLayout.setScrollPosition(position, positionOffset, false);
    }

    @Override
    public void onPageSelected(int position) {
        if (currentPosition != position) {
            // 位置改变了就隐藏地图
            DevUtil.d("ActivityOrderAlertList", "onPageSelected " + position);
            mapView.setVisibility(View.GONE);

        }
        // The tab strip is driven from here only while the pager is idle; during a drag or settle,
        // onPageScrolled already moves it.
        currentPosition = position;

        // 0: scroll state idle
        if (scrollState == 0
                && tabLayout.p != position) {
            // 确保不是tablayout 滑动导致的 page改变
            tabLayout.selectTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Saved for onPageSelected. On idle every tab is rebound, because OrderAlertTabAdapter
        // picks its highlight from the pager's current item at bind time.
        scrollState = state;
        // 0: scroll state idle
        if (state == 0) {
            RecyclerView.Adapter adapter = tabLayout.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateArrows();
            mapView.setTranslationX(0f);
        }
    }

    /**
     * onPageScrolled compares against this value, so it needs to match the pager's item before the
     * first drag.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Starts at 0, so until it is set the parked translations of two widths are 0.
     */
    public void setPagerWidth(int pagerWidth) {
        this.pagerWidth = pagerWidth;
    }
}
