/*
 * Sends an arrival delivery-guide feedback bean to the delivery API and acts on the outcome. On
 * success it shows the server's message as a toast and runs the caller's callback. The failure and
 * error paths first run the subscriber's default handling, then log the bean's identifiers with
 * whatever error detail is available.
 */
package arrive.feedback

import app.base.mvp.BasePresenter
import app.mvp.BaseView
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryFeedbackSubmitBean
import com.velvafen.mobile.delivery.pojo.v2.DeliveryGuideFeedbackResult
import com.pelbeza.commons.view.DDToast

class ArriveFeedbackPresenter : BasePresenter<BaseView>() {

    /**
     * The view is passed in by the caller rather than read from the presenter, so this works even
     * when no view is attached to the presenter.
     */
    fun submitFeedback(view: BaseView, bean: ArriveDeliveryFeedbackSubmitBean, onSuccess: () -> Unit) {
        ApiContainer.getInstance().deliveryApi().addDeliveryGuideFeedback(bean).subscribe(view, object : DadaProgressSubscriber<DeliveryGuideFeedbackResult>(view) {
            override fun onDadaSuccess(result: DeliveryGuideFeedbackResult?) {
                // A null result or an empty toastMessage falls back to the fixed default text, so
                // every success shows some toast.
                val msg = result?.toastMessage?.takeIf { it.isNotEmpty() } ?: "感谢您的反馈"
                DDToast.Companion.showMessage(msg)
                // onSuccess runs only here, after the toast; the failure and error paths never
                // call it.
                onSuccess.invoke()
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)
                logSubmitResult(bean, response?.errorCode, response?.errorMsg)
            }

            override fun onDadaError(e: Throwable) {
                super.onDadaError(e)
                // A thrown error carries no server code, so code is null and is logged as an empty
                // string.
                logSubmitResult(bean, null, e.message)
            }
        })
    }

    // Reports a failed feedback submission to the app log.
    fun logSubmitResult(bean: ArriveDeliveryFeedbackSubmitBean, code: String?, msg: String?) {
        AppLogSender.sendLogNew(1106484,
            EventParams.factory.create()
                .put("transporterId", bean.transporterId)
                .put("orderId", bean.orderId)
                .put("aoiId", bean.aoiId)
                .put("guideId", bean.guideId)
                .put("errorCode", code ?: "")
                .put("errorMsg", msg ?: "")
                .params
        )
    }
}
