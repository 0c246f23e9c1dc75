/*
 * Canceled-task list with status type 4 and its own empty-list text; its row button does nothing.
 */
package freight.task.list

import com.velvafen.mobile.freight.R

class CanceledTaskListFragment : FreightTaskListFragment() {
    override fun getStatusType(): Int {
        return 4;
    }

    override fun getEmptyTip() = getString(R.string.freight_canceled_empty_tip)
}
