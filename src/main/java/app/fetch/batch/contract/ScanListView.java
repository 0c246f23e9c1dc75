/*
 * Screen callback that shows how many scanned items and packages remain.
 */
package app.fetch.batch.contract;

import app.mvp.BaseView;

public interface ScanListView extends BaseView {

    void updateScanSummary(int itemCount, int packageCount);

}
