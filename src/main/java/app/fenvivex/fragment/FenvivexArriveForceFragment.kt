/*
 * Task-list fragment that turns a FenvivexForceEvent of type 0 into an arrive-at-shop report for
 * the order it holds in currentOrder. The event's isForce decides the force value sent, and the
 * order is cleared afterwards, so each held order is reported at most once.
 */
package app.fenvivex.fragment

import com.velvafen.mobile.delivery.event.fenvivex.FenvivexForceEvent
import com.pelbeza.commons.tools.DevUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FenvivexArriveForceFragment : FenvivexTaskListFragment() {
    override fun ifNeedEventBus(): Boolean = true

    override fun getEmptyText(): String {
        return "暂无数据"
    }

    override fun refreshUi(realNowOrderComponentNum: Int) {}

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun receiveForceEvent(event: FenvivexForceEvent) {
        DevUtil.d("FenvivexForceEvent", "FenvivexForceEvent task list")
        // With no held order the event is ignored; the !! calls below rely on this check.
        currentOrder ?: return
        // type 0 is answered by reporting arrival at the shop
        if (event.type == 0) {
            // isForce is nullable, so only an explicit true sends 1; false or null send 0.
            if (event.isForce == true) {
                orderPresenter?.arriveShop(currentOrder!!, 1)
            } else {
                orderPresenter?.arriveShop(currentOrder!!, 0)
            }
            currentOrder = null
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
