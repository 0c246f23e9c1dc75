/*
 * Runnable that fetches finish preconditions for the given request map and routes the order into a
 * designation finish flow. If the response yields no designation condition, or its designations
 * are null or empty, it only shows a toast. Otherwise it asks the helper to finish the order
 * directly. It then opens the helper's photo finish screen when the response sets photoNewUi, or
 * the designation finish route otherwise.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import app.mvp.BaseView
import app.delivery.finish.mapping.DeliveryFinishInitData
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.order.precondition.PopupHelper
import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.deliveryfinish.dialog.ShowDeliveryFinishDialogScene
import com.velvafen.mobile.delivery.pojo.FinishPreConditions
import com.velvafen.mobile.delivery.pojo.exception.ApplyReturnPopupInfo
import com.velvafen.mobile.delivery.pojo.exception.RoundTripOrderInfo
import com.pelbeza.commons.view.DDToast

/**
 * 预处理完成前置
 */
class FinishPreConditionsTask(
    private val map: HashMap<String, Any>,
    private val view: BaseView,
    private val helper: NewExceptionResultHelper,
    private val orderId: Long,
    private val roundTripInfo: RoundTripOrderInfo?,
    private val applyReturnInfo: ApplyReturnPopupInfo?,
    ) : Runnable {
    override fun run() {
        val api = ApiContainer.getInstance()
        val observer = api.deliveryApi.getFinishPreConditions(map)
        // withProgress ties the request to the view's progress display. Only onDadaSuccess is
        // overridden, so failures and errors follow the base subscriber.
        observer.withProgress(view, object : DadaProgressSubscriber<FinishPreConditions?>(view) {
            override fun onDadaSuccess(t: FinishPreConditions?) {
                val specialCondition = PopupHelper.findDesignationCondition(t)
                if (specialCondition == null || specialCondition.designations.isNullOrEmpty()) {
                    DDToast.showToast(AppContextHolder.getContext().getString(R.string.no_designation_toast))
                } else {
                    // finishOrderDirectly runs before either of the screens below is opened.
                    helper.finishOrderDirectly(helper.order)
                    // A null response goes to the route branch.
                    if (t != null && t.photoNewUi) {
                        // The init data uses helper.order.id and the EXCEPTION_REPORT_DELIVERY
                        // scene mark. The orderId field travels separately, alongside the
                        // round-trip and return-popup info.
                        helper.showPhotoFinish(
                            DeliveryFinishInitData(
                                helper.order.id, ShowDeliveryFinishDialogScene.EXCEPTION_REPORT_DELIVERY.mark, true,
                                t.mainTitle, t.subTitle
                            ),
                            specialCondition, t.photoDesc, orderId,
                            roundTripInfo, applyReturnInfo
                        )
                    } else {
                        // The route gets the condition, the helper's order id, the fixed argument
                        // 2 and this task's orderId.
                        RouteNavigator.openDesignationFinish(
                            specialCondition, helper.order.id, 2, orderId
                        )
                    }
                }
            }
        })
    }
}
