/*
 * Listener with one callback for refresh requests and one for load-more requests.
 */
package com.velvafen.mobile.android.view.pullrefresh.core;

public interface OnPullListener {
    void onRefresh();

    void onLoadMore();
}
