/*
 * Row model for choosing orders in a multiple-order finish list: a mutable selection flag, whether
 * the user may toggle it, the order, and a per-item scroll listener for the order's horizontal
 * receipt-number list. The listener logs one real-time event per drag gesture, and it uses the
 * order's isReceiptNosScroll flag as the state shared between scroll callbacks.
 */
package k.i.g.f.j.multipleorders

import androidx.recyclerview.widget.RecyclerView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.multipledelivery.MultipleDeliveryFinishSingleOrder
import app.util3.EventParams

data class SelectMultipleOrderItem(
    var isSelected: Boolean = true,
    val isCanInvertSelect: Boolean = true,
    val order: MultipleDeliveryFinishSingleOrder,
    val horizontalScrollListener: RecyclerView.OnScrollListener = object :
        RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            try {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Returning to idle clears the flag so that the next drag logs again.
                        order.isReceiptNosScroll = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // Only the first dragging state of a gesture sends the log, because later
                        // ones find the flag already set.
                        if (!order.isReceiptNosScroll) {
                            order.isReceiptNosScroll = true
                            AppLogSender.setRealTimeLog("1006668", EventParams.factory.of(
                                    "orderId",order.orderId)
                                .params)
                        }
                    }

                    else -> {
                    }
                }
            } catch (e: Exception) {
                //ignore
            }
        }
    }
)
