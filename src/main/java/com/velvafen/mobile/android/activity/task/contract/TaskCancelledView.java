package com.velvafen.mobile.android.activity.task.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * What the presenter of ActivityTaskCancelled (cancelled orders) drives on its screen.
 */
public interface TaskCancelledView {
    void openOrderDetail(long orderId);

    void showLoginExpired();

    void setLoadMoreEnabled(boolean enable);

    void finishRefresh();

    void setEmptyView(BaseQuickAdapter adapter);

    void finishLoadMore();

    void setRealLoadRefresh(boolean realLoadRefresh);
}
