/*
 * Estimates how far a scrollable view is from one end. When sliding up, it gives the distance
 * scrolled from the top. Otherwise it gives the distance left before the bottom. ScrollView uses
 * exact child geometry. ListView and RecyclerView multiply the height of one visible child by a
 * count of off-screen items, so the result is only exact when all items are the same height. A
 * null view, an unsupported type, a list with no children or a list with no adapter gives 0.
 */
package com.velvafen.mobile.android.view.androidslidingpanel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

class ScrollableViewHelper {
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        if (scrollableView == null) {
            return 0;
        }

        if (scrollableView instanceof ScrollView) {
            if (isSlidingUp) {
                // For a ScrollView sliding up, the scroll offset already is the distance from the
                // top.
                return scrollableView.getScrollY();
            } else {
                ScrollView scrollView = (ScrollView) scrollableView;
                View child = scrollView.getChildAt(0);
                // Remaining distance equals content bottom minus the viewport's bottom edge. For
                // example, a child bottom of 1000, a height of 400 and a scrollY of 300 give 1000
                // - 700 = 300.
                return (child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

            }
        } else if (scrollableView instanceof ListView && ((ListView) scrollableView).getChildCount() > 0) {

            ListView listView = (ListView) scrollableView;
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                return 0;
            }

            if (isSlidingUp) {
                View child = listView.getChildAt(0);
                // Items above the first visible one are assumed to match its height. For example,
                // first visible position 5, child height 100 and top -30 give 500 + 30 = 530.
                return (listView.getFirstVisiblePosition() * child.getHeight()) - child.getTop();
            } else {
                int lastVisiblePosition = listView.getLastVisiblePosition();
                View bottomChild = listView.getChildAt(listView.getChildCount() - 1);
                // This counts the adapter items after the last visible one. With 20 items and last
                // visible position 14, it gives 5.
                int bottomPosition = listView.getAdapter().getCount() - lastVisiblePosition - 1;
                // With 5 hidden items of height 100, a last child bottom of 950 and a list bottom
                // of 900, the result is 500 + 950 - 900 = 550.
                return (bottomPosition * bottomChild
                    .getHeight() + bottomChild
                    .getBottom()) - listView.getBottom();
            }

        } else if (scrollableView instanceof RecyclerView && ((RecyclerView) scrollableView).getChildCount() > 0) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (recyclerView.getAdapter() == null) {
                return 0;
            }
            if (isSlidingUp) {
                View child = recyclerView.getChildAt(0);
                int position = recyclerView.getChildLayoutPosition(child);
                // This uses decorated sizes, so item decoration offsets count toward the height
                // and the top.
                return (position * layoutManager.getDecoratedMeasuredHeight(child)) - layoutManager.getDecoratedTop(child);
            } else {
                View child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                // This counts the items after the last attached child, taken by layout position
                // rather than adapter position.
                int bottomPosition = recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(child) - 1;
                return (bottomPosition * layoutManager.getDecoratedMeasuredHeight(child)) + layoutManager.getDecoratedBottom(child) - recyclerView.getBottom();
            }
        }
        return 0;
    }
}
