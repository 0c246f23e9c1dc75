package com.velvafen.mobile.android.scroll;

import android.widget.AbsListView;

/**
 * Hands a task list's scroll state to its ListScrollHelper.
 */
public class ListScrollListener implements AbsListView.OnScrollListener {
    private final ListScrollHelper helper;

    public ListScrollListener(ListScrollHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        helper.onScrollStateChanged(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
