/*
 * Detail screen for final-state orders: it runs every base section binding and then adds the
 * traffic-light delay tip, using the same binding and order.
 */
package app.order.detail.fragment

import app.order.detail.hint.TrafficTipBinder
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder
import kotlin.jvm.JvmStatic

class FinalStateOrderDetailFragment : BaseOrderDetailFragment<FinalStateOrder>() {

    override fun bindAllViews() {
        super.bindAllViews()
        bindFinalStateSection()
    }

    fun bindFinalStateSection() {
        TrafficTipBinder.INSTANCE.bindTrafficTip(binding?.trafficLightDelayTipInclude?.root, binding?.trafficLightDelayTipInclude?.delayTipText, order)
    }

    companion object {
        @JvmStatic
        fun newInstance(order: FinalStateOrder): FinalStateOrderDetailFragment {
            // Attaches the order as arguments so onCreate can read it back.
            return FinalStateOrderDetailFragment().apply { withOrder(order) }
        }
    }
}
