package com.velvafen.mobile.android.land.order.operation.contract;

/**
 * What OrderOperationPresenter reports while it fetches a merchant's order set: progress, then the
 * totals when it is done.
 */
public interface OrderOperationView {

    void updateProgress(int finishedCount, int totalCount, int successCount);

    void onFetchFinished(int successCount, int failedCount);
}
