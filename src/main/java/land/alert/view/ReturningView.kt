package land.alert.view

import app.mvp.BaseView
import com.velvafen.mobile.delivery.event.OrderFailEvent

/**
 * The returning screen as its presenter drives it: the picked photos and the order-fail dialog.
 */
interface ReturningView : BaseView {
    fun showRepick1()
    fun showRepick2()
    fun showPickedImage(index: Int)
    fun onOrderFailEvent(event: OrderFailEvent)
}
