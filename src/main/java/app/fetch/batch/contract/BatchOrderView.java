/*
 * Receives the outcomes of batch order requests: a check result, an operation result, or a signal
 * that the operation failed.
 */
package app.fetch.batch.contract;

import com.velvafen.mobile.land.pojo.fetch.BFetchOperationResult;
import com.velvafen.mobile.land.pojo.fetch.BatchOrderCheckInfo;

public interface BatchOrderView {

    void showOperationFailed();

    void onCheckResult(BatchOrderCheckInfo batchOrderCheckInfo);

    void onOperationResult(BFetchOperationResult bFetchOperationResult);

}
