/*
 * Sends the route-related network requests. Each fetch or notify method builds a RequestBuilder
 * from the lanveRo API with a map of query fields and passes it to enqueue. enqueue executes it
 * against the view with a LanveRoCallback, which forwards success, failure and error to the
 * caller's ResultCallback.
 */
package lanvero.tracking

import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.RequestBuilder
import app.net.api.ApiContainer
import app.mvp.BaseView
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoFullRequest
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoGrayRequest
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoGrayResult
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoSwitchNotifyRequest
import com.velvafen.mobile.delivery.pojo.aoi.KingType

/**
 * 王牌配送路线数据请求仓库
 */
object LanveRoRepository {
    /**
     * 将接口订阅回调转发给 ResultCallback
     */
    class LanveRoCallback<T>(
        private val callback: ResultCallback<T>,
        autoDispose: Boolean
    ) : DadaApiSubscriber<T>(autoDispose) {

        /**
         * Each subscriber outcome maps to one ResultCallback method, with no extra handling.
         */
        override fun onDadaError(e: Throwable?) {
            callback.error(e)
        }

        override fun onDadaFailure(dadaResult: ApiResponse<*>?) {
            callback.onFailure(dadaResult)
        }

        @Suppress("UNCHECKED_CAST")
        override fun onDadaSuccess(data: T) {
            // The cast only widens data to the nullable type that onSuccess takes.
            callback.onSuccess(data as T?)
        }
    }

    fun <T> enqueue(view: BaseView, builder: RequestBuilder<T>, callback: ResultCallback<T>) {
        // autoDispose is always false for requests sent through this method.
        builder.execute(view, LanveRoCallback(callback, false))
    }

    /**
     * 根据路线类型获取对应的路线规划
     */
    fun fetchRouteByType(view: BaseView, type: KingType, request: LanveRoFullRequest,
                         callback: ResultCallback<AoiNaviMidPointAndRouteInfo>) {
        // C_KING uses the receiver endpoint, and every other KingType, including B_KING, uses the
        // sender endpoint.
        if (type == KingType.C_KING) {
            fetchRouteForCKing(view, request, callback)
        } else {
            fetchRouteForOtherKing(view, request, callback)
        }
    }

    fun fetchRouteForCKing(view: BaseView, request: LanveRoFullRequest,
                           callback: ResultCallback<AoiNaviMidPointAndRouteInfo>) {
        // Only orderId from the full request is sent. Other fields on LanveRoFullRequest are not
        // sent to either route endpoint.
        val builder = ApiContainer.getInstance()
                .lanveRoApi()
                .getLanveRoFullReceiver(mapOf("orderId" to request.orderId))

        enqueue(view, builder, callback)
    }

    fun fetchRouteForOtherKing(view: BaseView, request: LanveRoFullRequest,
                               callback: ResultCallback<AoiNaviMidPointAndRouteInfo>) {
        // Builds the same request as the C_KING call and differs only in the endpoint.
        val builder = ApiContainer.getInstance()
                .lanveRoApi()
                .getLanveRoFullSender(mapOf("orderId" to request.orderId))

        enqueue(view, builder, callback)
    }

    /**
     * 拉取灰度路线信息
     */
    fun fetchGrayRoute(view: BaseView, request: LanveRoGrayRequest,
                       callback: ResultCallback<LanveRoGrayResult>) {
        // Sends orderId and kingType. This method hands the result only to the callback and does
        // not store it in LanveRoGrayCache.
        val builder = ApiContainer.getInstance()
                .lanveRoApi()
                .getLanveRoGray(
                    mapOf(
                        "orderId" to request.orderId,
                        "kingType" to request.kingType
                    )
                )

        enqueue(view, builder, callback)
    }

    /**
     * 切换路线上报接口
     */
    fun notifyRouteSwitch(view: BaseView, request: LanveRoSwitchNotifyRequest,
                          callback: ResultCallback<String>) {
        // Reports the chosen route by its lanveRoId together with the order and king type. A
        // success delivers a String.
        val builder = ApiContainer.getInstance()
                .lanveRoApi()
                .notifyLanveRoSwitch(
                    mapOf(
                        "orderId" to request.orderId,
                        "kingType" to request.kingType,
                        "lanveRoId" to request.lanveRoId
                    )
                )

        enqueue(view, builder, callback)
    }

    /**
     * Callers implement this to receive request outcomes. onSuccess takes a nullable value, so
     * implementations must handle null data.
     */
    interface ResultCallback<T> {
        fun onSuccess(data: T?)
        fun onFailure(result: ApiResponse<*>?)
        fun error(e: Throwable?)
    }
}
