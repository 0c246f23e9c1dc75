/*
 * Requests source-type info with sourceType set to 1 while showing progress, and passes the
 * returned text to the view's showTicketError.
 */
package app.ticket.presenter

import android.text.TextUtils
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter
import app.net.subscriber.DadaProgressSubscriber
import k.i.g.f.m.ticket.TicketErrorView
import app.util3.EventParams

class SourceTypePresenter : BasePresenter<TicketErrorView>() {

     fun loadSourceType() {
        ApiContainer.getInstance().restClientDeliveryV1_0.getSourceTypeInfo(
            EventParams.Companion.create().put("sourceType", 1).params
        ).executeWithProgress(mvpView, object : DadaProgressSubscriber<String?>(mvpView) {
            override fun onDadaSuccess(data: String?) {
                // Null or empty text is dropped without telling the view, which is what makes the
                // non-null assertion below hold.
                if (TextUtils.isEmpty(data)) {
                    return
                }
                mvpView.showTicketError(data!!)
            }
        })
    }
}
