/*
 * Scroll listener that decides when CalculateWalkRouteHelper should compute walking distances. On
 * every scroll it passes the visible window to the helper. It calculates on the first scroll
 * callback, when the last item comes into view, and whenever scrolling comes to rest.
 */
package com.velvafen.mobile.android.fragment.task;

import android.widget.AbsListView;

public class CalculateWalkRouteListener implements AbsListView.OnScrollListener {

    private CalculateWalkRouteHelper walkRouteHelper;
    /**
     * Copied from the helper at construction and never refreshed.
     */
    private int type;

    public CalculateWalkRouteListener(CalculateWalkRouteHelper helper) {
        this.walkRouteHelper = helper;
        type = helper.getType();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		/*调用处理数据*/
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            calculate();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Runs on every scroll event, so the helper's window is current before any calculate call.
        walkRouteHelper.setScrollItemInfo(firstVisibleItem, visibleItemCount);

        // 如果是第一次,则直接算
        if (walkRouteHelper.isFirstEnter()) {
            walkRouteHelper.setFirstEnter(false);
            calculate();
        } else if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            calculate();
        }
    }

    /**
     * A type matching neither constant falls through the switch and nothing is calculated.
     */
    protected void calculate() {
        switch (type) {
            case CalculateWalkRouteHelper.TYPE_ORDER_TASK:
                walkRouteHelper.calculateByOrderTaskInfo();
                break;

            case CalculateWalkRouteHelper.TYPE_ORDER:
                walkRouteHelper.calculateByOrder();
                break;
        }
    }

}
