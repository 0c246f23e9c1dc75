/*
 * Loads the redelivery times for an order and passes them to the view. It returns early, without
 * making a request, when no view is attached.
 */
package app.exception.report

import app.net.api.ApiContainer
import app.base.mvp.BasePresenter
import app.exception.binding.view.RedeliverTimesView
import app.net.subscriber.DadaProgressSubscriber
import com.velvafen.mobile.delivery.pojo.RedeliverTime

class RedeliverTimePresenter : BasePresenter<RedeliverTimesView>() {

    fun loadRedeliverTimes(orderId: Long) {
        if (view == null) {
            return
        }
        ApiContainer.getInstance().getOrderApi().getRedeliverTimes(orderId)
            .enqueue(view, object : DadaProgressSubscriber<List<RedeliverTime>>(view) {
                override fun onDadaSuccess(redeliverTimes: List<RedeliverTime>) {
                    // The list reaches the view unchanged, with no filtering or sorting here.
                    view.onRedeliverTimesLoaded(redeliverTimes)
                }
            })
    }

}
