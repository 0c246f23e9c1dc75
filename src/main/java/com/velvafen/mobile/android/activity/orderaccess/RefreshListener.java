package com.velvafen.mobile.android.activity.orderaccess;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A pull on the order-access list reloads it from the first page, without the progress dialog.
 */
class RefreshListener implements OnRefreshListener {
    private final ActivityOrderAccess activity;

    RefreshListener(ActivityOrderAccess activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.presenter.loadData(false);
    }
}
