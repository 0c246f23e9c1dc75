/*
 * Finished-task list with status type 3 and its own empty-list text; its row button does nothing.
 */
package freight.task.list

import com.velvafen.mobile.freight.R

class FinishedTaskListFragment : FreightTaskListFragment() {
    override fun getStatusType(): Int {
        return 3
    }

    override fun getEmptyTip() = getString(R.string.freight_finished_empty_tip)
}
