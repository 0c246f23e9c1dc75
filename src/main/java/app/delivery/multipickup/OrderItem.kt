/*
 * Wraps an order for the multi-order list together with a scroll listener that sends one real-time
 * log each time the user starts dragging that order's row of receipt numbers. A flag stored on the
 * order limits the log to one per gesture and is cleared when scrolling stops.
 */
package app.delivery.multipickup

import androidx.recyclerview.widget.RecyclerView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.v2.Order
import app.util3.EventParams

data class OrderItem(
    val order: Order,
    val scrollListener: RecyclerView.OnScrollListener = ReceiptScrollListener(order)
) {

    override fun toString(): String {
        return "FetchAndArriveShopSelectMultipleOrdersBean(order=$order, horizontalScrollListener=$scrollListener)"
    }

    class ReceiptScrollListener(private val order: Order) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Exceptions thrown inside are caught and dropped, so they never reach RecyclerView's
            // scroll dispatch.
            kotlin.runCatching {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // The flag gates the log: further DRAGGING states before IDLE send nothing
                        // more.
                        if (!order.isReceiptNosScroll) {
                            order.isReceiptNosScroll = true
                            AppLogSender.setRealTimeLog(
                                "1006668",
                                EventParams.factory.of("orderId", order.id).params
                            )
                        }
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // SETTLING leaves the flag set and only IDLE clears it, so a fling still
                        // counts as the same gesture.
                        order.isReceiptNosScroll = false
                    }
                }
            }
        }
    }
}
