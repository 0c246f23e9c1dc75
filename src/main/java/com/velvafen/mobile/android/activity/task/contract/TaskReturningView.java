package com.velvafen.mobile.android.activity.task.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * What the presenter of ActivityTaskReturning (orders that could not be delivered) drives on its
 * screen.
 */
public interface TaskReturningView {
    void onUserInfoLost();

    void setRefreshEnabled(boolean enable);

    void goToOrderDetail(long orderId);

    void finishLoadMore();

    void setRealRefreshEnabled(boolean enable);

    void setEmptyView(BaseQuickAdapter adapter);

    void finishRefresh();
}
