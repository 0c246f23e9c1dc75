package com.velvafen.mobile.android.activity.task.alert;

import android.view.View;

import com.amap.api.maps.TextureMapView;

/**
 * Keeps the card tabs in step with the alert pages (as ViewPagerOnPageChangeListener does) and
 * moves the route map with the card it belongs to: while a card slides away the map slides with it,
 * by at most the map's offset from the card's edge; a settled page puts it back.
 */
class OrderAlertTabController extends ViewPagerOnPageChangeListener {
    private final RecyclerTabLayout tabLayout;
    private final TextureMapView mapView;
    private int mapOffset;

    OrderAlertTabController(RecyclerTabLayout tabLayout, View left, View right, TextureMapView mapView) {
        super(tabLayout, left, right);
        this.tabLayout = tabLayout;
        this.mapView = mapView;
    }

    public void setMapOffset(int mapOffset) {
        this.mapOffset = mapOffset;
    }

    public void selectTab(int position) {
        tabLayout.scrollToTab(position);
        mapView.setTranslationX(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        mapView.setTranslationX(-Math.min(positionOffsetPixels, mapOffset));
    }
}
