package com.velvafen.mobile.delivery.order.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * A horizontal strip of tabs, one per page of a ViewPager, that follows the pager as it scrolls.
 */
public class RecyclerTabLayout extends RecyclerView {

    /** The position of the tab that is currently selected. */
    public int p;

    private final LinearLayoutManager linearLayoutManager;

    public RecyclerTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(linearLayoutManager);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    /**
     * Shows the adapter's tabs and lets the listener follow the adapter's pager; the listener
     * moves the tabs with the pager (see centerTab and setCurrentTab).
     */
    public void setUpWithAdapter(b<?> adapter, ViewPager.OnPageChangeListener pageChangeListener) {
        setAdapter(adapter);
        ViewPager viewPager = adapter.getPager();
        viewPager.addOnPageChangeListener(pageChangeListener);
        setCurrentTab(viewPager.getCurrentItem());
    }

    /** Selects the tab at position and scrolls it into the middle of the strip. */
    public void setCurrentTab(int position) {
        centerTab(position, 0f, true);
    }

    public void scrollToTab(int position, float positionOffset, boolean smooth) {
        centerTab(position, positionOffset, smooth);
    }

    /**
     * Scrolls so that the tab at position, moved on by positionOffset of the way towards the next
     * tab, stands in the middle of the strip.
     */
    public void centerTab(int position, float positionOffset, boolean smooth) {
        View selected = linearLayoutManager.findViewByPosition(position);
        View next = linearLayoutManager.findViewByPosition(position + 1);
        if (selected != null) {
            int width = getMeasuredWidth();
            float start = (width - selected.getMeasuredWidth()) / 2f;
            float offset = 0f;
            if (next != null) {
                float nextStart = (width - next.getMeasuredWidth()) / 2f;
                offset = (start - nextStart + selected.getMeasuredWidth()) * positionOffset;
            }
            int left = (int) (start - offset);
            if (smooth) {
                smoothScrollBy(selected.getLeft() - left, 0);
            } else {
                linearLayoutManager.scrollToPositionWithOffset(position, left);
            }
        } else if (smooth) {
            smoothScrollToPosition(position);
        } else {
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
        if (p != position && positionOffset == 0f) {
            int old = p;
            p = position;
            Adapter<?> adapter = getAdapter();
            if (adapter != null) {
                adapter.notifyItemChanged(old);
                adapter.notifyItemChanged(position);
            }
        }
    }

    /** The adapter of the tabs: one tab per page of the pager it is given. */
    public abstract static class b<T extends ViewHolder> extends Adapter<T> {

        private final ViewPager viewPager;

        public b(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public ViewPager getPager() {
            return viewPager;
        }
    }
}
