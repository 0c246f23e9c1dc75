/*
 * Opens the one-stop camera when invoked with an optional warning string. It passes along the
 * designation precondition, the order id, the photo description, the cancel reason and the ids of
 * orders grouped with the current one.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import androidx.appcompat.app.AppCompatActivity
import com.velvafen.mobile.delivery.pojo.PreCondition
import com.velvafen.mobile.delivery.pojo.exception.ApplyReturnPopupInfo
import com.velvafen.mobile.delivery.pojo.exception.RoundTripOrderInfo
import app.navigation.RouteNavigator
import app.delivery.finish.mapping.DeliveryFinishInitData

class DesignationConditionCallback(
    private val cancelReasonId: Long,
    private val activity: AppCompatActivity,
    private val helper: NewExceptionResultHelper,
    private val cancelReasonIdBoxed: Long?,
    private val deliveryFinishInitData: DeliveryFinishInitData,
    private val designationCondition: PreCondition,
    private val roundTripOrderInfo: RoundTripOrderInfo?,
    private val designApplyReturnPopupInfo: ApplyReturnPopupInfo?,
    private val photoDesc: String
) : (String?) -> Unit {

    /**
     * The warning text is passed on unchanged, including when it is null. The together-order ids
     * are read from helper.order at call time, not when the callback is built.
     */
    override fun invoke(warningExt: String?) {
        RouteNavigator.openOneStopCamera(
            designationCondition,
            deliveryFinishInitData.orderId,
            photoDesc,
            warningExt,
            cancelReasonId,
            helper.order.getTogetherOrderIds()
        )
    }
}
