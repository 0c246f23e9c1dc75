package com.velvafen.mobile.delivery.view.overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * ListView with pull-to-refresh: the header view set by setPullToRefreshHeaderView sits at the top of the
 * list with no height and opens as the list is pulled down from its top; released past the header's own
 * height it asks the OnRefreshListener to refresh, then closes again.
 */
public class OverScrollListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh(Object source, MotionEvent ev);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** Holds the pull-to-refresh header; its height follows the pull. */
    public static class HeaderSpacer extends FrameLayout {
        public HeaderSpacer(Context context) {
            super(context);
        }
    }

    private HeaderSpacer headerSpacer;
    private View refreshHeaderView;
    private OnRefreshListener onRefreshListener;
    private float downY = -1;
    private View loadMoreFooterView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean hasMore = true;
    private boolean loadingMore = false;
    private long refreshTime;

    public OverScrollListView(Context context) {
        super(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullToRefreshHeaderView(View headerView) {
        if (headerSpacer == null) {
            headerSpacer = new HeaderSpacer(getContext());
            headerSpacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            addHeaderView(headerSpacer, null, false);
        }
        headerSpacer.removeAllViews();
        refreshHeaderView = headerView;
        if (headerView != null) {
            headerSpacer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * The footer shows while the next page loads: scrolling to the last row asks the
     * OnLoadMoreListener for it, once, until finishLoadMore; nothing is asked after setHasMore(false).
     */
    public void setPullToLoadMoreFooterView(View footerView) {
        if (loadMoreFooterView != null) {
            removeFooterView(loadMoreFooterView);
        }
        loadMoreFooterView = footerView;
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
            addFooterView(footerView, null, false);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void finishLoadMore() {
        loadingMore = false;
        if (loadMoreFooterView != null) {
            loadMoreFooterView.setVisibility(View.GONE);
        }
    }

    /** Closes the pull-to-refresh header. */
    public void finishRefresh() {
        if (headerSpacer != null) {
            setHeaderHeight(0);
        }
    }

    /** The time the list was last refreshed (ms), kept for the header. */
    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onLoadMoreListener != null && hasMore && !loadingMore && getCount() > 0
                && getLastVisiblePosition() >= getCount() - 1 && !isOnTop()) {
            loadingMore = true;
            if (loadMoreFooterView != null) {
                loadMoreFooterView.setVisibility(View.VISIBLE);
            }
            onLoadMoreListener.onLoadMore();
        }
    }

    /** Redraws the rows on show, so their countdown texts are bound again from the adapter. */
    public void updateCountdown(long interval) {
        invalidateViews();
    }

    /** True when the first row is shown with its top at the list's top. */
    public boolean isOnTop() {
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerSpacer == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = isOnTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && isOnTop()) {
                    downY = ev.getY();
                }
                if (downY >= 0) {
                    // Half the finger's travel, so the header opens slower than the pull.
                    int pull = (int) Math.max(0, (ev.getY() - downY) / 2);
                    setHeaderHeight(pull);
                    if (pull > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int opened = headerSpacer.getLayoutParams().height;
                int needed = refreshHeaderView == null ? 1 : Math.max(1, refreshHeaderView.getMeasuredHeight());
                setHeaderHeight(0);
                downY = -1;
                if (opened >= needed && ev.getActionMasked() == MotionEvent.ACTION_UP && onRefreshListener != null) {
                    onRefreshListener.onRefresh(this, ev);
                    return true;
                }
                if (opened > 0) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerSpacer.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            headerSpacer.setLayoutParams(params);
        }
    }

    /** The older screens' names: enableLoadMore is setHasMore, finishRefreshing is finishRefresh, finishLoadingMore is finishLoadMore. */
    public void enableLoadMore(boolean enable) {
        setHasMore(enable);
    }

    public void finishRefreshing() {
        finishRefresh();
    }

    public void finishLoadingMore() {
        finishLoadMore();
    }

    /** Older names too: setLoadMoreEnabled is setHasMore, onRefreshComplete is finishRefresh. */
    public void setLoadMoreEnabled(boolean enable) {
        setHasMore(enable);
    }

    public void onRefreshComplete() {
        finishRefresh();
    }

    /** A new first page: loading more is allowed again and the footer is hidden. */
    public void resetLoadMoreFooterView() {
        setHasMore(true);
        finishLoadMore();
    }
}
