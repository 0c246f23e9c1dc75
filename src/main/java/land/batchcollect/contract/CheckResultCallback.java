/*
 * Callback through which a requester reports a finished order check back to its presenter.
 */
package land.batchcollect.contract;

import com.velvafen.mobile.land.pojo.fetch.BatchOrderCheckInfo;

public interface CheckResultCallback {

    /**
     * 开始核验订单
     */
    void onCheckStart();

    /**
     * 处理订单核验结果
     *
     * @param checkInfo 核验结果对象
     */
    void showCheckResult(BatchOrderCheckInfo checkInfo);

}
