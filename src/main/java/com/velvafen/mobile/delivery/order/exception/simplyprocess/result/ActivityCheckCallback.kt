/*
 * On success, offers the reservation popup for the helper's order and passes it the runnable. When
 * the popup is not shown, it runs the runnable itself so the flow still continues. Failure is
 * ignored.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import app.delivery.callback.ActionCallback
import app.order.precondition.PopupHelper
import com.velvafen.mobile.delivery.pojo.exception.ApplyReturnPopupInfo
import com.velvafen.mobile.delivery.pojo.exception.RoundTripOrderInfo

/**
 * ActivityCheck 回调
 */
class ActivityCheckCallback(
    private val runnable: Runnable,
    private val helper: NewExceptionResultHelper,
    private val orderId: Long,
    private val roundTripInfo: RoundTripOrderInfo?,
    private val applyReturnInfo: ApplyReturnPopupInfo?
) : ActionCallback {
    override fun onSuccess() {
        val shown = PopupHelper.showReservationPopup(helper.activityRef.get(), helper.order, runnable)
        // showReservationPopup returns whether it displayed anything. On false, the runnable is
        // run here directly.
        if (!shown) runnable.run()
    }
    
    override fun onFailure(message: String?) {
        // 不处理
    }
}
