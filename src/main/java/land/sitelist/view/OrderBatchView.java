/*
 * Batch-accept view: shows progress, final success and failure counts, an accept-again prompt, and
 * supplies its Activity.
 */
package land.sitelist.view;

import android.app.Activity;

import app.mvp.BaseView;

public interface OrderBatchView extends BaseView {
    void showProgress(int completeCount, int totalSize, int successSize);
    void showCounts(int successCount, int failCount);
    void showAcceptAgain();
    Activity getActivity();
}
