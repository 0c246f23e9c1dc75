/*
 * Handles the choice made in a delivery-finish-way dialog for an exception result. When the
 * cold-chain round-trip config flag is on, it asks the helper to show the apply-send-to-supplier
 * dialog and passes in three logging lambdas. When the flag is off, it asks the helper to
 * redeliver the order and hands over an action that dismisses the dialog manager. Every value it
 * uses comes from the constructor.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import androidx.appcompat.app.AppCompatActivity
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.deliveryfinish.dialog.DeliveryFinishWayDialogManager
import com.velvafen.mobile.delivery.pojo.PreCondition
import com.velvafen.mobile.delivery.pojo.exception.ApplyReturnPopupInfo
import com.velvafen.mobile.delivery.pojo.exception.ExceptionApplyReturnType
import com.velvafen.mobile.delivery.pojo.exception.RoundTripOrderInfo
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.delivery.finish.mapping.DeliveryFinishInitData
import app.util3.EventParams

/**
 * Implementing the function type lets an instance be passed wherever a
 * (DeliveryFinishWayDialogManager?) -> Unit callback is expected.
 */
class DeliveryFinishWayDialogCallback(
    private val cancelReasonId: Long,
    private val activity: AppCompatActivity,
    private val helper: NewExceptionResultHelper,
    private val cancelReasonIdBoxed: Long?,
    private val deliveryFinishInitData: DeliveryFinishInitData,
    private val designationCondition: PreCondition,
    private val roundTripOrderInfo: RoundTripOrderInfo?,
    private val designApplyReturnPopupInfo: ApplyReturnPopupInfo?,
    private val photoDesc: String
) : (DeliveryFinishWayDialogManager?) -> Unit {

    override fun invoke(manager: DeliveryFinishWayDialogManager?) {
        // The config flag picks the branch. The manager argument is read only in the else branch,
        // so on the supplier path a null manager changes nothing.
        if (ConfigKeys.isColdChainRoundTripOrderOpen()) {
            // The button type is fixed to APPLY_DELIVERY_FAILED and the second argument is null,
            // followed by two lambdas and a trailing lambda.
            helper.showApplySendToSupplierDialog(
                ResultButtonType.APPLY_DELIVERY_FAILED,
                null,
                roundTripOrderInfo,
                designApplyReturnPopupInfo,
                cancelReasonId,
                {
                    // This lambda and the next one log the same event and differ only in btnType,
                    // 1 here and 0 below.
                    AppLogSender.setRealTimeLog(
                        "1006614",
                        EventParams.factory.of("orderId", deliveryFinishInitData.orderId)
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("btnType", 1)
                            .params
                    )
                },
                {
                    AppLogSender.setRealTimeLog(
                        "1006614",
                        EventParams.factory.of("orderId", deliveryFinishInitData.orderId)
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("btnType", 0)
                            .params
                    )
                }
            ) {
                // matchExceptionGuide is 0 only when the popup type equals the name of
                // GUIDE_RIDER_TO_SIGN_ON_BEHALF. A null popup info makes the safe call yield null,
                // which is unequal, so it logs 1.
                AppLogSender.setRealTimeLog(
                    "1006714",
                    EventParams.factory.create()
                        .put("matchExceptionGuide", if (designApplyReturnPopupInfo?.type == ExceptionApplyReturnType.GUIDE_RIDER_TO_SIGN_ON_BEHALF.name) 0 else 1)
                        .params
                )
            }
        } else {
            // DismissWayDialogAction calls dismiss only if the manager is non-null.
            helper.redeliverOrder(null, deliveryFinishInitData.orderId, cancelReasonId, DismissWayDialogAction(manager))
        }
    }
}
