/*
 * Runs two punishment-related requests and reports their results to a TicketUploadView.
 * revokePunishment shows progress and calls onUploadStart on success. loadPunishmentImages fetches
 * the pictures for an order and punishment type and always ends in onUploadDone, passing the
 * caller's ticket id and tip values straight through.
 */
package app.ticket.presenter

import app.net.api.ApiContainer
import app.base.mvp.BasePresenter
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import k.i.g.f.m.ticket.TicketUploadView
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse

class PunishmentPresenter : BasePresenter<TicketUploadView>() {

     fun revokePunishment(id: Long) {
        ApiContainer.getInstance().restClientDeliveryV1_0.revokePunishment(id).executeWithProgress(mvpView, object :
            DadaProgressSubscriber<String?>(mvpView) {
            override fun onDadaSuccess(data: String?) {
                mvpView.onUploadStart()
            }
        })
    }

     /**
      * ticketId, showUnClaimTip and unClaimTipContent are never sent to the server; they only
      * travel to onUploadDone, so the view gets them back together with the result.
      */
     fun loadPunishmentImages(ticketId: Long, orderId: Long, punishmentType: Int, subPunishmentType: Int, showUnClaimTip: Boolean, unClaimTipContent: String?) {
         ApiContainer.getInstance().restClientDeliveryV1_0
             .getPunishmentPictures(
                 EventParams.Companion.create()
                 .put("orderId", orderId)
                 .put("punishmentType", punishmentType)
                 .put("subPunishmentType", subPunishmentType).params)
             .execute(mvpView, object : DadaApiSubscriber<ArrayList<String>>() {
                 override fun onDadaSuccess(urls: ArrayList<String>?) {
                     mvpView.onUploadDone(urls, ticketId, showUnClaimTip, unClaimTipContent)
                 }

                 // Errors and failures both report null URLs, so the view continues the same way
                 // as on success, just without pictures.
                 override fun onDadaError(throwable: Throwable?) {
                     mvpView.onUploadDone(null, ticketId, showUnClaimTip, unClaimTipContent)
                 }

                 override fun onDadaFailure(resp: ApiResponse<*>?) {
                     mvpView.onUploadDone(null, ticketId, showUnClaimTip, unClaimTipContent)
                 }
             })
    }

}
