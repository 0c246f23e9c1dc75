/*
 * Waiting-for-acceptance list with status type 1, so its total feeds tab index 0 in showTaskList.
 * Its row button accepts the order through operationPresenter, passing a process code looked up
 * from the task's process info and id, with a null id sent as 0.
 */
package freight.task.list

import app.delivery.process.DeliveryProcessManager
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.pojo.FreightTask

class WaitAcceptTaskListFragment : FreightTaskListFragment() {
    override fun getStatusType(): Int {
        return 1;
    }

    override fun handleTaskOperation(itemData: FreightTask, processInfo: OrderProcessInfo) {
        val count = DeliveryProcessManager.getInstance().getProcessCode(itemData.deliveryProcess, itemData.deliveryTaskId?:0)
        operationPresenter?.acceptOrder(itemData.deliveryTaskId?:0, processInfo, count)
    }

    override fun getEmptyTip() = getString(R.string.freight_wait_accept_empty_tip)
}
