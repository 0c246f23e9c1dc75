package com.velvafen.mobile.android.activity.task.alert;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal tab strip kept in step with a ViewPager: the selected tab is scrolled to the middle,
 * following the pager's scroll offset, and mIndicatorPosition holds the tab shown as selected.
 */
public class RecyclerTabLayout extends RecyclerView {

    public int mIndicatorPosition;

    private final LinearLayoutManager linearLayoutManager;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(linearLayoutManager);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    public void setUpWithAdapter(Adapter<?> adapter, ViewPager.OnPageChangeListener pageChangeListener) {
        setAdapter(adapter);
        ViewPager viewPager = adapter.getViewPager();
        viewPager.addOnPageChangeListener(pageChangeListener);
        scrollToTab(viewPager.getCurrentItem());
    }

    public void scrollToTab(int position) {
        scrollToTab(position, 0f, true);
    }

    public void scrollToTab(int position, float positionOffset, boolean smooth) {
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
        if (mIndicatorPosition != position && positionOffset == 0f) {
            int old = mIndicatorPosition;
            mIndicatorPosition = position;
            RecyclerView.Adapter<?> adapter = getAdapter();
            if (adapter != null) {
                adapter.notifyItemChanged(old);
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * A tab adapter knows the pager whose pages its tabs stand for.
     */
    public abstract static class Adapter<T extends ViewHolder> extends RecyclerView.Adapter<T> {

        private final ViewPager viewPager;

        public Adapter(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public ViewPager getViewPager() {
            return viewPager;
        }
    }
}
