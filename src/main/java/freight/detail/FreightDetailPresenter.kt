/*
 * Runs the freight detail screen's network actions and reports the results to its
 * FreightDetailView. Each action builds a parameter map with EventParams, creates FreightApi from
 * ApiContainer, and executes the call against the view with a DadaProgressSubscriber.
 * loadOrderDetail passes its result to showOrderDetail, and the batch actions ask the view to
 * refresh on success. checkLocationAndAct is the gated entry point: it asks the server whether a
 * location check is needed, then either opens the map flow or calls a batch action itself.
 */
package freight.detail

import app.base.mvp.BasePresenter
import app.freight.api.FreightApi
import freight.presenter.TodoTrackPresenter
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.freight.pojo.FreightCheckLocationResult
import com.velvafen.mobile.freight.pojo.FreightInWareHouseCheckLocation
import com.velvafen.mobile.freight.pojo.FreightOrderDetailNew
import com.velvafen.mobile.freight.receipt.ActivitySignReceipt
import com.pelbeza.commons.view.DDToast

class FreightDetailPresenter : BasePresenter<FreightDetailView>() {
    fun loadOrderDetail(deliveryTaskId: String?) {
        // A null or empty id returns without a request and leaves the view unchanged.
        if (deliveryTaskId.isNullOrEmpty()) {
            return
        }
        val freightApi = ApiContainer.instance().createApi(FreightApi::class.java)
        val params = EventParams.of("deliveryTaskId", deliveryTaskId).params
        freightApi.getTaskDetail(params).execute(view, object : DadaProgressSubscriber<FreightOrderDetailNew>(
                view) {
            override fun onDadaSuccess(fodn: FreightOrderDetailNew) {
                // The qualified this@ reference reaches the presenter's view from inside the
                // anonymous subscriber.
                this@FreightDetailPresenter.view.showOrderDetail(fodn)
            }
        })
    }

    fun finishExpressOrders(expressOrderIds: List<Long>?) {
        // Each batch action returns silently on a null id list, but an empty list is still sent.
        if (expressOrderIds == null) return
        val freightApi = ApiContainer.instance().createApi(
                FreightApi::class.java)
        val params = EventParams.of("expressOrderIds", expressOrderIds).params
        freightApi.leaveBatch(params).execute(view, object : DadaProgressSubscriber<String?>(view) {
            override fun onDadaSuccess(s: String?) {
                this@FreightDetailPresenter.view.refresh()
            }
        })
    }

    fun forceExpressOrders(expressOrderIds: List<Long>?, isForce: Boolean) {
        if (expressOrderIds == null) return
        val freightApi = ApiContainer.instance().createApi(
                FreightApi::class.java)
        // isForce is passed through unchanged; the direct path from checkLocationAndAct always
        // sends false.
        val params = EventParams.of("expressOrderIds", expressOrderIds)
                .put("isForce", isForce)
                .params
        freightApi.arrivedBatch(params).execute(view, object : DadaProgressSubscriber<String?>(view) {
            override fun onDadaSuccess(fodn: String?) {
                this@FreightDetailPresenter.view.refresh()
            }
        })
    }

    fun forceInWareHouse(orderIds: List<Long>?, isForce: Boolean) {
        if (orderIds == null) return
        val freightApi = ApiContainer.instance().createApi(
                FreightApi::class.java)
        // Ids go under the key "orderIds" here, unlike the "expressOrderIds" key used by the
        // arrival and leave calls.
        val params = EventParams.of("orderIds", orderIds)
                .put("isForce", isForce)
                .params
        freightApi.sendBack(params).execute(view, object : DadaProgressSubscriber<String?>(view) {
            override fun onDadaSuccess(s: String?) {
                this@FreightDetailPresenter.view.refresh()
            }
        })
    }

    // 先检查位置：需要校验位置时跳转地图，否则按 actionType 直接执行
    // （1 forceExpressOrders，2 签收回单，4 forceInWareHouse）
    fun checkLocationAndAct(type: Int, orderIds: List<Long>?) {
        // Ids are sent as "expressOrderIds" for every action type, including 4.
        val params = EventParams.of("actionType", type)
                .put("expressOrderIds", orderIds)
                .params
        ApiContainer.instance().createApi(FreightApi::class.java)
                .checkLocation(params).withRetry(2).execute(view, false, true, object : DadaProgressSubscriber<FreightCheckLocationResult?>(view) {
                    override fun onDadaSuccess(result: FreightCheckLocationResult?) {
                        // A null result takes the direct path, the same as a result that needs no
                        // verification.
                        if (result != null && result.isLocationVerify()) {
                            //需要校验位置，跳地图
                            val data = FreightInWareHouseCheckLocation()
                            // Copies the target coordinates, distance, ids and action type into
                            // the payload handed to RouteNavigator.
                            data.setTargetLat(result.getTargetLat())
                            data.setTargetLng(result.getTargetLng())
                            data.setDistance(result.getDistance())
                            data.setExpressOrderIds(orderIds)
                            data.actionType = type
                            RouteNavigator.openFreightForceArrive(data)
                        } else {
                            //否则直接是正常流程
                            when (type) {
                                1 -> forceExpressOrders(orderIds, false)
                                2 -> {
                                    val ctx = this@FreightDetailPresenter.context
                                    if (ctx != null) {
                                        // Opens the receipt screen for the first id, or 0L when
                                        // the list is null. Without a context, nothing opens.
                                        ActivitySignReceipt.start(
                                                ctx, true, orderIds?.get(0) ?: 0L,
                                                false, false)
                                    }
                                }
                                4 -> forceInWareHouse(orderIds, false)
                            }
                        }
                    }

                    override fun onDadaError(e: Throwable?) {
                        super.onDadaError(e)
                    }

                    override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                        // Two error codes get their own handling: an insurance purchase dialog for
                        // "337" and a toast for "70001". Every other failure goes to the default
                        // handling in super.
                        when (apiResponse?.errorCode) {
                            "337" -> TodoTrackPresenter.showInsuranceBuyDialog(this@FreightDetailPresenter.view)
                            "70001" -> DDToast.show("请开启定位")
                            else -> super.onDadaFailure(apiResponse)
                        }
                    }
                })
    }

    fun confirmOrders(expressOrderIds: List<Long>?) {
        if (expressOrderIds == null) return
        val freightApi = ApiContainer.instance().createApi(
                FreightApi::class.java)
        // The parameter is named expressOrderIds but is sent under the key "orderIds".
        val params = EventParams.of("orderIds", expressOrderIds)
                .params
        freightApi.returnBatch(params).execute(view, object : DadaProgressSubscriber<String?>(view) {
            override fun onDadaSuccess(s: String?) {
                this@FreightDetailPresenter.view.refresh()
            }
        })
    }
}
