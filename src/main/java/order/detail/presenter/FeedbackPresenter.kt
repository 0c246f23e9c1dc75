/*
 * Sends feedback parameters through submitKingPathFeedback with a progress subscriber bound to the
 * view, and on success shows a thank-you toast.
 */
package order.detail.presenter

import app.base.mvp.BasePresenter
import app.mvp.BaseView
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import com.pelbeza.commons.view.DDToast
import java.util.HashMap

class FeedbackPresenter : BasePresenter<BaseView>() {

    fun submitFeedback(params: HashMap<String, Any>, onSuccess: () -> Unit) {
        ApiContainer.getInstance().getRestClient().submitKingPathFeedback(params).enqueue(
            view, object : DadaProgressSubscriber<String?>(view) {
                override fun onDadaSuccess(data: String?) {
                    DDToast.Companion.showMessage("感谢您的反馈")
                    // Runs after the toast, and only on success.
                    onSuccess()
                }
            }
        )
    }
}
