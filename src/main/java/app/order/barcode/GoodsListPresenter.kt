/*
 * Turns a list of orders into a flat goods list and drives the scan-to-fetch step for them.
 * bindOrders must run first. It stores the orders and fills the labelled and unfetched id lists
 * that the other methods read. It also builds one title row per order, followed by that order's
 * goods rows or a placeholder row. requestOrderScan sends the unfetched ids. On success it clears
 * per-order voice, navigation and pending box state, then returns to the route plan screen or to
 * pickup. reportUnavailableGoods sends one feedback request for each labelled order.
 */
package app.order.barcode

import android.app.Activity
import android.content.Intent
import app.base.mvp.BasePresenter
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.JsonUtil2
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.navigation.RouteNavigator as Navigator
import app.config.ConfigKeys
import com.chad.library.adapter.base.entity.MultiItemEntity
import app.net.api.ApiContainer
import k.i.g.f.w.p.listview.ListView2
import delivery.medicinebox.MedicineBoxBinder
import app.delivery.api.OrderRemoteRepository
import app.common.permission.WorkModeUtils
import app.util3.RemoteConfig
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.log.recycle.LogRecycleManager
import com.velvafen.log.recycle.Module
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.home.HomeAllTabType
import com.velvafen.mobile.delivery.home.routeplannew.NewRoutePlanActivity
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil
import com.velvafen.mobile.delivery.order.operation.samcheck.SamVehicleCheckHelper
import com.velvafen.mobile.delivery.order.voice.FinishVoiceUtil
import com.velvafen.mobile.delivery.pojo.GoodsListInfo
import com.velvafen.mobile.delivery.pojo.GoodsListTitle
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.FinishOrderVoiceRemindUtil
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import org.greenrobot.eventbus.EventBus

class GoodsListPresenter : BasePresenter<ListView2>() {
    /**
     * Must be assigned before reportUnavailableGoods runs, or accessing it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dadaApiV1Service: OrderRemoteRepository
    /**
     * Filled only by bindOrders and never cleared, so calling bindOrders twice adds the ids a
     * second time.
     */
    private val labeledOrderIds = mutableListOf<Long>()
    private val unfetchedOrderIds = mutableListOf<Long>()
    private var orders: List<Order> = emptyList()
    private val goodsLabelId = 77

    fun bindOrders(dataList: ArrayList<Order>) {
        orders = dataList
        val result = mutableListOf<MultiItemEntity>()
        dataList.forEach { order ->
            if (order.order_label_ids.contains(goodsLabelId)) {
                labeledOrderIds.add(order.id)
            }
            if (!order.isFetched) {
                unfetchedOrderIds.add(order.id)
            }
            result.add(GoodsListTitle(order.id, order.isFetched))
            // A null or empty goods list still produces one placeholder row, with a null count, so
            // every title has at least one row under it.
            if (order.goods_list == null || order.goods_list.isEmpty()) {
                result.add(GoodsListInfo(AppContextHolder.appContext().getString(R.string.medicine_empty_toast), null))
            } else {
                result.addAll(order.goods_list.map { GoodsListInfo(it.cargo_name, it.cargo_num) })
            }
        }
        // The loading flag is true only when at least one order carries the label.
        view?.setLoading(labeledOrderIds.size > 0)
        view?.showItems(result)
    }

    fun requestOrderScan() {
        val params = EventParams.factory.create()
                .put("is_scan_code", 1)
                .put("order_ids", unfetchedOrderIds)
                .params
        // A medicine box code is attached only when exactly one order is unfetched. The Order
        // object is used if it is found, with a lookup by id as the fallback.
        if (unfetchedOrderIds.size == 1) {
            unfetchedOrderIds.first().let { orderId ->
                orders.firstOrNull { it.id == orderId }
                        ?.let { MedicineBoxBinder.putMedicineBoxCode(it, params) }
                        ?: MedicineBoxBinder.putMedicineBoxCodeById(orderId, params)
            }
        }
        ApiContainer.getInstance().api.fetchScanOrders(params)
                .subscribe(view, object : DadaProgressSubscriber<String?>(view) {
                    override fun onDadaSuccess(data: String?) {
                        // discardPending runs before the lookup, so an id missing from orders
                        // still has its pending state dropped but skips the voice and route steps.
                        for (id in unfetchedOrderIds) {
                            MedicineBoxBinder.discardPending(id)
                            val order = orders.firstOrNull { it.id == id } ?: continue
                            FinishOrderVoiceRemindUtil.remind(order.id, DadaLatLng(order.receiver_lat, order.receiver_lng))
                            FinishVoiceUtil.addOrderLocation(order.id, order.receiver_lat, order.receiver_lng)
                            MapNaviManager.clearRoute(order.id)
                        }
                        // If a NewRoutePlanActivity is still in the tracker, it is brought back
                        // with clear-top from this presenter's context, which must be an Activity;
                        // otherwise the flow falls back to backToPickupOrClose.
                        val activity = DadaApplication.getInstance().activityLifecycleTracker
                                .findActivityInList(NewRoutePlanActivity::class.java)
                        if (activity != null) {
                            DadaApplication.getInstance().activityLifecycleTracker.startActivityClearTop(this@GoodsListPresenter.context as Activity, activity)
                        } else {
                            backToPickupOrClose()
                        }
                        // The fetched report covers every bound order, not only the ones that were
                        // unfetched.
                        SyroTiaUtil.reportFetched(orders.map { it.id }, null)
                        if (!ConfigKeys.isVehicleCheckClosed()) {
                            // This is the first order that needs a vehicle check, or null if none
                            // does, and it is passed as is.
                            val order = orders.firstOrNull { it.isNeed_vehicle_check }
                            SamVehicleCheckHelper.checkVehicle(order, null)
                        }
                    }

                    override fun onDadaError(exception: Throwable) {
                        super.onDadaError(exception)
                        // Errors and failures are only logged after the base handling; the screen
                        // stays open and the id lists keep their contents.
                        LogRecycleManager.instance.logI(Module.MAIN_PROCESS, "ActivityGoodsList", "ids: [$unfetchedOrderIds], fetch error: $exception")
                    }

                    override fun onDadaFailure(failure: ApiResponse<*>?) {
                        super.onDadaFailure(failure)
                        LogRecycleManager.instance.logI(Module.MAIN_PROCESS, "ActivityGoodsList", "ids: [$unfetchedOrderIds], fetch failure: ${JsonUtil2.toJson(failure)}")
                    }
                })
    }

    fun backToPickupOrClose() {
        // Crowd or full-time, hotel and smart-service modes open the normal pickup tab with
        // clear-top. Any other mode posts a success OrderOperationEvent with id 0 instead. In both
        // cases the view is closed.
        if (WorkModeUtils.isCrowdOrFullTimeMode()
                || WorkModeUtils.isHotelMode()
                || WorkModeUtils.isSmartServiceMode()) {
            Navigator.openMainTab(view as Activity, HomeAllTabType.NORMAL_PICKUP, Intent.FLAG_ACTIVITY_CLEAR_TOP)
            view?.close()
        } else {
            EventBus.getDefault().post(OrderOperationEvent(0, OrderOperationEvent.getSuccessStatus()))
            view?.close()
        }
    }

    /**
     * Sends one feedback request per labelled order id, each with the current user id and a fixed
     * code and text; the replies are handled by ShopNotifyCallback.
     */
    fun reportUnavailableGoods() = labeledOrderIds.forEach {
        dadaApiV1Service.submitFeedback(Transporter.getUserId(),
                it.toLong(), 116, "商家无法提供冰袋").execute(ShopNotifyCallback())
    }

    private class ShopNotifyCallback : DadaApiSubscriber<String>() {
        /**
         * The success result is ignored.
         */
        override fun onDadaSuccess(result: String) {}
    }
}
