package app.order.refund

import app.mvp.BaseView
import com.velvafen.mobile.delivery.event.OrderFailEvent
import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder

/**
 * The collect detail as RefundPresenter drives it: the loaded order, an order no longer valid,
 * and the not-near-receiver failure.
 */
interface RefundView : BaseView {
    val pageName: String
    fun finishPage()
    fun showOrderInfo(realNowOrder: LandPackageOrder?)
    fun onOrderFail(event: OrderFailEvent)
}
