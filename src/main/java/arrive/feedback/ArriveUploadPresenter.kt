/*
 * Submits a manually uploaded arrival guide through the order API, using the same success and
 * failure shape as the feedback presenter. On success it toasts the server message or a default
 * and then invokes the callback. On failure or error it logs the bean's identifiers under its own
 * event id.
 */
package arrive.feedback

import app.base.mvp.BasePresenter
import app.mvp.BaseView
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryUploadSubmitBean
import com.velvafen.mobile.delivery.pojo.v2.DeliveryGuideFeedbackResult
import com.pelbeza.commons.view.DDToast

class ArriveUploadPresenter : BasePresenter<BaseView>() {
    
    fun submitUpload(bean: ArriveDeliveryUploadSubmitBean, onSuccess: () -> Unit) {
        // If no view is attached, the method returns without sending anything and onSuccess is
        // never called, so the caller gets no signal in that case.
        val currentView = view ?: return
        
        ApiContainer.getInstance().orderApi.uploadManualGuide(bean).subscribe(currentView, object : DadaProgressSubscriber<DeliveryGuideFeedbackResult>(currentView) {
            override fun onDadaSuccess(result: DeliveryGuideFeedbackResult?) {
                // The same fallback rule applies: a null result or an empty toastMessage shows the
                // fixed default text.
                val msg = result?.toastMessage?.takeIf { it.isNotEmpty() } ?: "提交成功"
                DDToast.Companion.showMessage(msg)
                onSuccess.invoke()
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)
                logUploadResult(bean, response?.errorCode, response?.errorMsg)
            }

            // Here the throwable is nullable, so a null e passes a null message, which
            // logUploadResult records as an empty errorMsg.
            override fun onDadaError(e: Throwable?) {
                super.onDadaError(e)
                logUploadResult(bean, null, e?.message)
            }
        })
    }

    // Reports a failed upload submission to the app log.
    fun logUploadResult(bean: ArriveDeliveryUploadSubmitBean, code: String?, msg: String?) {
        // A null code or message is written as an empty string, so every key is always present in
        // the logged event.
        AppLogSender.sendLogNew(1106485,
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
