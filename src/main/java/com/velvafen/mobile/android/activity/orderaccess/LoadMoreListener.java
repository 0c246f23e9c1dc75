package com.velvafen.mobile.android.activity.orderaccess;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * A pull-up loads the next page while the footer says more pages exist; otherwise the pull ends
 * at once.
 */
public class LoadMoreListener implements OnLoadMoreListener {
    private final ActivityOrderAccess activity;

    public LoadMoreListener(ActivityOrderAccess activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (activity.refreshController != null && activity.refreshController.isRealLoadRefresh()) {
            activity.presenter.loadMore();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
