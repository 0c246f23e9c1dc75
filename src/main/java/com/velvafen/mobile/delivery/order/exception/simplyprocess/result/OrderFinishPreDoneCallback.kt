/*
 * Receives whether a designation is required and its code. When one is required, it posts an
 * OrderFinishPreDoneEvent on the default EventBus carrying that code and the order id. When none
 * is required, nothing happens.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import androidx.appcompat.app.AppCompatActivity
import com.velvafen.mobile.delivery.pojo.OrderFinishPreDoneEvent
import com.velvafen.mobile.delivery.pojo.PreCondition
import com.velvafen.mobile.delivery.pojo.exception.ApplyReturnPopupInfo
import com.velvafen.mobile.delivery.pojo.exception.RoundTripOrderInfo
import app.delivery.finish.mapping.DeliveryFinishInitData
import org.greenrobot.eventbus.EventBus

class OrderFinishPreDoneCallback(
    private val activity: AppCompatActivity,
    private val helper: NewExceptionResultHelper,
    private val cancelReasonIdBoxed: Long?,
    private val deliveryFinishInitData: DeliveryFinishInitData,
    private val designationCondition: PreCondition,
    private val roundTripOrderInfo: RoundTripOrderInfo?,
    private val designApplyReturnPopupInfo: ApplyReturnPopupInfo?,
    private val photoDesc: String
) : (Boolean, String?) -> Unit {

    /**
     * designationCode may be null and is copied as-is into designationName. A false flag means no
     * event is posted at all.
     */
    override fun invoke(isDesignationRequired: Boolean, designationCode: String?) {
        if (isDesignationRequired) {
            // apply sets both fields before the event is posted.
            val event = OrderFinishPreDoneEvent().apply {
                designationName = designationCode
                orderId = deliveryFinishInitData.orderId
            }

            EventBus.getDefault().post(event)
        }
    }
}
