/*
 * Sends the collected identity fields to submitIdentity as a single map and, on success, notifies
 * the view through onVerified. Only the success callback of the view-bound progress subscriber is
 * overridden here.
 */
package app.ocr.presenter

import app.net.subscriber.DadaProgressSubscriber
import app.user.jdauth.view.SimpleView
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter

class InfoSubmitPresenter : BasePresenter<SimpleView>() {


    fun submitInfo(requestInfo: HashMap<String, Any>) {

        val api = ApiContainer.getInstance().getDeliveryApi()

        api.submitIdentity(
            requestInfo)
            .execute(view, object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(s: String?) {
                    this@InfoSubmitPresenter.view.onVerified();
                }
            })


    }


}
