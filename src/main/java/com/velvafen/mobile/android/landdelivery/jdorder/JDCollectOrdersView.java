package com.velvafen.mobile.android.landdelivery.jdorder;

/**
 * What JdCollectOrdersPresenter reports while it fetches a merchant's order set: the insurance protocol
 * to sign first, progress, then the totals when it is done.
 */
public interface JDCollectOrdersView {

    void openInsuranceProtocol();

    void updateProgress(int progress, int failCount, int successCount);

    void onFetchFinished(int successCount, int failCount);
}
