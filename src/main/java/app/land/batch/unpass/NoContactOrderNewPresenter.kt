/*
 * Loads pages of no-contact SMS orders for the stored supplier and hands each outcome to an
 * OrderPageLoadView. pageIndex starts at 1, goes back to 1 on refresh and advances only after a
 * successful response, so a page that failed is requested again next time.
 */
package app.land.batch.unpass

import app.base.mvp.BasePresenter
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.SharedPrefs
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.land.pojo.NoContactOrderList
import k.i.g.i.i.view.OrderPageLoadView
import land.api.LandApiService

class NoContactOrderNewPresenter : BasePresenter<OrderPageLoadView>() {
    private var pageIndex: Int = 1
    /**
     * Read once at construction; -1 if the preference is absent.
     */
    private var supplierId = SharedPrefs.AppConfigInstance.getInstance().getInt("luodi_current_supplier_id", -1)

    companion object

    fun loadNoContactOrders(refresh: Boolean, lastSeqNo: Long?) {
        if (refresh) {
            pageIndex = 1
        }
        val landService = ApiContainer.getInstance().createApi(LandApiService::class.java)
        landService.getNoContactSmsOrderList(9, pageIndex, lastSeqNo, supplierId)
                .subscribeWithView(view, object : DadaProgressSubscriber<NoContactOrderList>(view) {
                    override fun onDadaSuccess(data: NoContactOrderList?) {
                        // A null body still counts as a loaded page and is reported as empty with
                        // a count of 0.
                        pageIndex += 1
                        if (data != null)
                            view.onOrderPageLoaded(refresh, data.orderInfoList, data.totalCount, data.topContent)
                        else
                            view.onOrderPageLoaded(refresh, null, 0, "")
                    }

                    // Errors and failures report an empty page without advancing pageIndex.
                    override fun onDadaError(e: Throwable?) {
                        view.onOrderPageLoaded(refresh, null, 0, "")
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        view.onOrderPageLoaded(refresh, null, 0, "")
                    }
                })
    }
}
