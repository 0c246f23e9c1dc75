/*
 * Loads ticket data for a view: one ticket's detail, the list of punishment types, and a paged
 * ticket list filtered by type. Paging state lives in pageIndex. loadTickets resets it on refresh
 * and advances it only when a page arrives, so two load-more calls made before a reply both
 * request the same page.
 */
package app.ticket.presenter

import app.net.api.ApiContainer
import app.base.mvp.BasePresenter
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import k.i.g.f.m.ticket.TicketDetailView
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.ticket.PublishmentTypeList
import com.velvafen.mobile.delivery.pojo.ticket.TicketDetail
import com.velvafen.mobile.delivery.pojo.ticket.TicketInList

/**
 * @Description:工单详情页面P层
 */
class TicketDetailPresenter : BasePresenter<TicketDetailView>() {

    companion object {

    }

    /**
     * The last filter passed to loadTickets, read back through getTicketType; it is null until the
     * first call.
     */
    private var ticketType: Int? = null



    /**
     * The 1-based number of the next page to request.
     */
    private var pageIndex = 1
    //加载工单详情
     fun loadTicketDetail(id:Long) {
        ApiContainer.getInstance().restClientDeliveryV1_0.getTicketDetail(id)
            .executeWithProgress(mvpView, object : DadaProgressSubscriber<TicketDetail?>(mvpView) {
                override fun onDadaSuccess(ticketDetail: TicketDetail?) {
                    // A null detail is ignored, so the view keeps whatever it showed before.
                    if (ticketDetail != null) {
                        mvpView.showTicketDetail(ticketDetail)
                    }
                }
            })
    }
    fun getTicketType(): Int? = ticketType


    fun loadPublishmentTypes() {
        ApiContainer.getInstance().restClientDeliveryV1_0.getTicketTypeList()
            .execute(mvpView, object : DadaApiSubscriber<PublishmentTypeList?>() {
                override fun onDadaSuccess(publishmentTypeList: PublishmentTypeList?) {
                    mvpView.showPublishmentTypes(publishmentTypeList)
                }
            })
    }

     /**
      * Example: a refresh sets pageIndex to 1; when page 1 (up to 20 tickets) arrives, pageIndex
      * becomes 2, so the next non-refresh call asks for page 2.
      */
     fun loadTickets(isRefresh: Boolean, ticketType: Int?) {
        this.ticketType = ticketType
        if (isRefresh) {
            pageIndex = 1
        }
        val pageSize = 20
        ApiContainer.getInstance().restClientDeliveryV1_0.getTicketList(ticketType, pageIndex, pageSize)
            .execute(mvpView, object : DadaApiSubscriber<List<TicketInList>>() {
                override fun onDadaSuccess(tickets: List<TicketInList>) {
                    pageIndex++
                    mvpView.showTicketList(isRefresh, tickets)
                }

                // On error or failure the view gets a null list plus onNetworkError. pageIndex is
                // left unchanged, so a retry requests the same page.
                override fun onDadaError(throwable: Throwable) {
                    super.onDadaError(throwable)
                    mvpView.showTicketList(isRefresh, null)
                    mvpView.onNetworkError()
                }

                override fun onDadaFailure(resp: ApiResponse<*>) {
                    super.onDadaFailure(resp)
                    mvpView.showTicketList(isRefresh, null)
                    mvpView.onNetworkError()
                }
            })
    }

}
