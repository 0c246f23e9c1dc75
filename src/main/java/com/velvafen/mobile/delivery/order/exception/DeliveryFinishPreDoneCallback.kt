/*
 * A callback that takes a done flag and some text. When the flag is true it posts an
 * OrderFinishPreDoneEvent on the default EventBus, with the text as designationName and the init
 * data's orderId. A false flag posts nothing.
 */
package com.velvafen.mobile.delivery.order.exception

import com.velvafen.mobile.delivery.pojo.OrderFinishPreDoneEvent
import app.delivery.finish.mapping.DeliveryFinishInitData
import org.greenrobot.eventbus.EventBus

class DeliveryFinishPreDoneCallback constructor(
        private val deliveryFinishInitData: DeliveryFinishInitData
) : (Boolean, String?) -> Unit {

    override fun invoke(done: Boolean, text: String?) {
        if (done) {
            val event = OrderFinishPreDoneEvent().apply {
                this.designationName = text
                this.orderId = deliveryFinishInitData.orderId
            }
            EventBus.getDefault().post(event)
        }
    }
}
