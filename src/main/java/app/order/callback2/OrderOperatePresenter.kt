package app.order.callback2

import app.base.mvp.BasePresenter
import com.velvafen.mobile.delivery.pojo.v2.Order

/**
 * Hands an order operation picked on a sheet (1 redelivery, 2 convert to convenience, 3 land
 * notice) back to the attached view as onOrderSelected(order, type). Nothing is sent when no view
 * is attached, e.g. after detachView.
 */
class OrderOperatePresenter : BasePresenter<OrderCallback>() {

    fun operateOrder(order: Order?, type: Int) {
        view?.onOrderSelected(order, type)
    }
}
