package com.velvafen.mobile.android.activity.jdorder;

import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;

/**
 * The merchant's order-set collect operation screen as JDCollectPresenter sees it.
 */
public interface JDCollectView {

    BaseMvpActivity getActivityView();

    void startInsuranceProtocol();

    void showProgress(int progress, int totalCount, int success);

    void showFetchResult(int successCount, int failed);
}
