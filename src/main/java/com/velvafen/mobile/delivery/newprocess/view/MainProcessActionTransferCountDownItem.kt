/*
 * Shows a transfer countdown for the given order and, when it finishes, stops the shared
 * TransferOrderTimer and posts a MainProcessActionCompleteEvent on the default EventBus.
 */
package com.velvafen.mobile.delivery.newprocess.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.common.permission.TransferOrderTimer
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.mainprogress.MainProcessActionCompleteEvent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.TransferOrderTimeTextView
import org.greenrobot.eventbus.EventBus

@SuppressLint("ViewConstructor")
class MainProcessActionTransferCountDownItem(
    val order: Order?,
    ctx: Context,
    attrs: AttributeSet?
) : FrameLayout(ctx, attrs) {
    private val presenter = TransferOrderTimer()

    init {
        inflate(ctx, R.layout.layout_bottom_transfer_item_view, this)
        // With a null order nothing is bound, so the layout shows without a countdown and no event
        // is ever posted.
        order?.apply {
            findViewById<TransferOrderTimeTextView>(R.id.tv_transfer_order_count_down).bind(this, presenter, 1, object : TransferOrderTimeTextView.OnCountdownListener {
                override fun onCountdownFinished(order: Order?) {
                    presenter.stop()
                    // The event carries the id of the order handed back by the listener, falling
                    // back to 0L when that order is null.
                    EventBus.getDefault().post(
                        MainProcessActionCompleteEvent(
                            order?.id ?: 0L
                        )
                    )
                }
            })
        }
    }
}
