/*
 * Fetches one page of docking orders for the stored supplier and hands the outcome to the attached
 * TongBizView. lastId is the page cursor, and isRefresh is passed back unchanged so the view can
 * decide whether to replace or append. Success, error and failure all end in showTongBiz, with
 * null for the last two.
 */
package app.delivery.tongbiz.list

import app.base.mvp.BasePresenter
import app.util3.SharedPrefs
import app.net.subscriber.DadaProgressSubscriber as ResponseSubscriber
import app.net.api.ApiContainer
import land.api.LandApiService
import land.task.tabs.view.TongBizView
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.land.pojo.JDA3TongBiz

class ConnectionPresenter : BasePresenter<TongBizView>() {

    /**
     * Read once when the presenter is built; it is 0 if the key was never saved, and later
     * preference changes are not picked up.
     */
    var supplierId = SharedPrefs.factory.getPrefs().getInt(SP_LUODI_CURRENT_SUPPLIER_ID, 0)

    fun loadOrders(lastId: Long, isRefresh: Boolean) {
        ApiContainer.getInstance()
            .getService(LandApiService::class.java)
            .getDockingOrderList(3, lastId, supplierId)
            .subscribe(getMvpView(), object : ResponseSubscriber<JDA3TongBiz>(getMvpView()) {
                override fun onDadaSuccess(data: JDA3TongBiz?) {
                    getMvpView().showTongBiz(data, isRefresh)
                }

                override fun onDadaError(t: Throwable?) {
                    getMvpView().showTongBiz(null, isRefresh)
                }

                override fun onDadaFailure(resp: ApiResponse<*>?) {
                    getMvpView().showTongBiz(null, isRefresh)
                }
            })
    }

    companion object {
        private const val SP_LUODI_CURRENT_SUPPLIER_ID = "luodi_current_supplier_id"
    }
}
