package com.velvafen.mobile.android.activity.orderaccess;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.pojo.DisplayOrder;

/**
 * The order access screen as its presenter sees it.
 */
public interface OrderAccessView {

    void updateAccessLimit(long accessLimit);

    void finishRefresh();

    void setLoadingEnabled(boolean isLoadingEnabled);

    void onAdapterReady(BaseQuickAdapter adapter);

    void finishLoadMore();

    void showOrderDetail(DisplayOrder order);

    void showUsedAndLeftCount(String used, String left);

    void showEmptyView(boolean show);

    void setScrollEnabled(boolean enabled);
}
