/*
 * Task-list fragment that turns a FenvivexForceEvent of type 1 into a finish report for the order
 * held in currentOrder. A forced event sends 319 as the force value and any other event sends 0,
 * and the order is then cleared so it is finished only once.
 */
package app.fenvivex.fragment

import com.velvafen.mobile.delivery.event.fenvivex.FenvivexForceEvent
import com.pelbeza.commons.tools.DevUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FenvivexReturnForceFragment : FenvivexTaskListFragment() {
    override fun ifNeedEventBus(): Boolean = true

    override fun getEmptyText(): String {
        return "暂无数据"
    }

    override fun refreshUi(realNowOrderComponentNum: Int) {}

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun receiveForceEvent(event: FenvivexForceEvent) {
        DevUtil.d("FenvivexForceEvent", "FenvivexForceEvent task list")
        // With no held order the event is ignored; the !! calls below depend on this check.
        currentOrder ?: return
        // type 1 is answered by finishing the current order
        if (event.type == 1) {
            // isForce is nullable; false and null both take the unforced branch.
            if (event.isForce == true) {
                orderPresenter?.finishOrder(currentOrder!!, 319)
            } else {
                orderPresenter?.finishOrder(currentOrder!!, 0)
            }
            currentOrder = null
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
