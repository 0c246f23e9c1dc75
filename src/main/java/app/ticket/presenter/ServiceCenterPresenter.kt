/*
 * Builds the service-center screen by showing a cached config list at once, then fetching a fresh
 * one. The fresh list is cached as JSON in SharedPrefs under "service_center_response", after
 * which recent ticket counts are loaded. Config lists are turned into DataItems that wrap the
 * sections in a header and footer, using the item types ServiceCenterAdapter renders. Ticket
 * counts are requested only after the config call ends, whether it succeeds, errors or fails.
 * submitEvaluation is a separate call that posts a fixed evaluation and toasts the server's
 * message.
 */
package app.ticket.presenter

import android.text.TextUtils
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.LegacyProgressSubscriber
import app.net.subscriber.RxHelper
import k.i.g.f.m.ticket.ServiceTicketView
import app.util3.SharedPrefs
import com.alibaba.fastjson.JSON
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceInfoConfigList
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceTicketNums
import com.pelbeza.commons.view.DDToast

class ServiceCenterPresenter : BasePresenter<ServiceTicketView>() {

     /**
      * Returns null when the entry is missing or empty and also when parsing throws, so a corrupt
      * cache just yields a list with no sections.
      */
     private fun getCachedServiceConfig(): ServiceInfoConfigList? {
        val jsonStr = SharedPrefs.Companion.getInstance().getString("service_center_response", "")
        if (TextUtils.isEmpty(jsonStr)) {
            return null
        }
        var serviceInfoConfigList: ServiceInfoConfigList? = null
        try {
            serviceInfoConfigList = JSON.parseObject(jsonStr, ServiceInfoConfigList::class.java)
        } catch (e: Exception) {
        }
        return serviceInfoConfigList
    }



     // item types: 0 header, 1 first config section, 2 further sections, 3 footer
     private fun convertToDataItems(serviceInfoConfigList: ServiceInfoConfigList?): MutableList<DataItem> {
        // For example, three configs give types [0, 1, 2, 2, 3]. A null or empty list gives only
        // [0, 3], so the screen always has at least the header and footer rows.
        var dataItems = arrayListOf<DataItem>()
        dataItems.add(DataItem(0,null))
        if (serviceInfoConfigList != null && serviceInfoConfigList.configList != null && !serviceInfoConfigList.configList!!.isEmpty()) {
            for ((i, it) in serviceInfoConfigList.configList!!.withIndex()){
                if (i == 0) {
                    dataItems.add(DataItem(1, it))
                } else {
                    dataItems.add(DataItem(2, it))
                }
            }
        }
        dataItems.add(DataItem(3, null))
        return dataItems
    }

    private fun loadTicketNums() {
        ApiContainer.getInstance().restClientDeliveryV1_0.getRecentTicketNums().execute(mvpView, object : DadaApiSubscriber<ServiceTicketNums?>() {
            override fun onDadaSuccess(nums: ServiceTicketNums?) {
                mvpView.showServiceTickets(nums)
            }
        })
    }

    /**
     * Sends a fixed payload (type "4", an empty description, entry 2) and toasts the returned
     * content; nothing is shown when the body or its content is null.
     */
    fun submitEvaluation() {
        val paramsMap = HashMap<String, Any>()
        paramsMap["evaluationType"] = "4"
        paramsMap["evaluationDescription"] = ""
        paramsMap["evaluationEntry"] = 2
        ApiContainer.getInstance().restClientDeliveryV1_0.saveTransporterEvaluation(paramsMap)
            .compose(RxHelper.retryAndShowDialog(mvpView, true))
            .`as`(
                mvpView!!.bindAutoDisposable()
            )
            .subscribe(object : LegacyProgressSubscriber<ResponseBody?>(mvpView) {
                override fun onSuccess(result: ResponseBody?) {
                    if (result != null) {
                        val s = result.content
                        if (s != null)
                            DDToast.Companion.showToast(s)
                    }
                }
            })
    }

    fun loadServiceConfig() {
        // The cached data is shown first so the list appears before the network reply. With no
        // cache, only the header and footer are shown.
        mvpView.showDataItems(convertToDataItems(getCachedServiceConfig()))
        ApiContainer.getInstance().restClientDeliveryV1_0.getServiceCenterConfigList().executeWithProgress(
            mvpView,
            object : DadaProgressSubscriber<ServiceInfoConfigList?>( mvpView) {
                override fun onDadaSuccess(serviceInfo: ServiceInfoConfigList?) {
                    mvpView.showDataItems(convertToDataItems(serviceInfo))
                    // The fresh response replaces the cache that the next loadServiceConfig call
                    // shows first.
                    SharedPrefs.Companion.getInstance().putString("service_center_response", JSON.toJSONString(serviceInfo))
                    loadTicketNums()
                }

                // super runs first to keep the base error handling. The cached list stays on
                // screen and ticket counts still load.
                override fun onDadaError(throwable: Throwable?) {
                    super.onDadaError(throwable)
                    loadTicketNums()
                }

                override fun onDadaFailure(resp: ApiResponse<*>?) {
                    super.onDadaFailure(resp)
                    loadTicketNums()
                }
            })
    }

}
