/*
 * A feedback strip asks whether a suggested route was right and stays hidden until a caller
 * invokes show(). bindClickListeners wires three buttons to submitFeedback with types 1, 2 and 3.
 * submitFeedback derives a path type, may log an event, and posts the feedback to the REST client.
 * On success the strip hides itself, clears the order's map cache entry and disables further
 * feedback in the host activity. For type 2 it also opens a web page.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import web.urls.WebUrls
import app.ui.binding.NaviFeedbackBinding
import app.map.geo.MapKeyCache
import app.core.click.ClickGuard
import app.mvp.BaseView
import app.util3.EventParams

class OrderDetailOrderKingNaviFeedbackView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    val binding = NaviFeedbackBinding.inflate(LayoutInflater.from(context), this, true);

    /**
     * The strip starts GONE. Only an explicit show() makes it visible.
     */
    init {
        hide()
    }

    fun hide() {
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }

    /**
     * Each call replaces all three listeners, so the captured arguments are always those of the
     * latest call.
     */
    fun bindClickListeners(order: BaseOrder?, lanveRoId: Long?, routeType: Int?, newSenderId: Long?, isNearStreet: Boolean?, routeInfo: AoiNaviMidPointAndRouteInfo?) {
        binding.tvOrderKingNaviFeedbackYes.setOnClickListener { view ->
            if (!ClickGuard.isFastClick(view)) {
                submitFeedback(order, lanveRoId, 1, routeType, newSenderId, isNearStreet, routeInfo)
            }
        }
        binding.tvOrderKingNaviFeedbackNo.setOnClickListener { view ->
            if (!ClickGuard.isFastClick(view)) {
                submitFeedback(order, lanveRoId, 2, routeType, newSenderId, isNearStreet, routeInfo)
            }
        }
        binding.tvOrderKingNaviFeedbackClose.setOnClickListener { view ->
            if (!ClickGuard.isFastClick(view)) {
                submitFeedback(order, lanveRoId, 3, routeType, newSenderId, isNearStreet, routeInfo)
            }
        }
    }

    private fun submitFeedback(order: BaseOrder?, lanveRoId: Long?, feedBackType: Int, routeType: Int?, newSenderId: Long?, isNearStreet: Boolean?, routeInfo: AoiNaviMidPointAndRouteInfo?) {
        // Without an order or a lanveRoId, nothing is logged and no request is sent.
        if (order == null || lanveRoId == null) {
            return
        }
        // A routeType of 2 gives pathType 2, which becomes 3 when isNearStreet is true or
        // newSenderId is non-null. Any other routeType, including null, gives 1. For example,
        // routeType 2 with isNearStreet null and newSenderId 7 gives 3.
        var pathType = 1;
        val orderId = order?.getId() ?: 0L
        if (routeType == 2) pathType = 2;
        if (pathType == 2) {
            pathType = if (isNearStreet == true || newSenderId != null) 3 else 2
        }

        // Only route info in the test group logs this extra real-time event. It is sent before the
        // request, so it is logged even if the request later fails.
        if (routeInfo?.hitTestGroup() == true) {
            AppLogSender.setRealTimeLog("1006779", EventParams.factory
                    .of("orderId", orderId)
                    .put("scene", AoiNaviMidPointAndRouteInfo.getScene(routeType))
                    .put("type", pathType).params);
        }

        // newSenderId may be null here and is put into the params as it is.
        val params = EventParams.factory
                .of("orderId", orderId)
                .put("lanveRoId", lanveRoId)
                .put("feedBackType", feedBackType)
                .put("newSenderId", newSenderId)
                .put("pathType", pathType).params
        ApiContainer.getInstance().getRestClient()
                .submitKingPathFeedback(params)
                .subscribe(context as? BaseView, object : ProgressSubscriber<String>(context as? BaseView) {
                    override fun onDadaSuccess(baiduPath: String?) {
                        hide()
                        // routeType 为 2 且灰度开启时，按负的订单号清除缓存
                        if (routeType != 2 || !GrayscaleUtil.isSenderKingPath()) {
                            MapKeyCache.INSTANCE.removeId(orderId)
                        } else {
                            MapKeyCache.INSTANCE.removeId(-orderId)
                        }
                        (context as? ActivityNewOrderDetail)?.disableFeedback()
                        // Only the second button (type 2) opens a follow-up page. Test-group route
                        // info opens the anomaly page with the receiver address, or the supplier
                        // address when routeType is 2. Otherwise the generic page opens with the
                        // order id, lanveRoId and pathType.
                        if (feedBackType == 2) {
                            if (routeInfo?.hitTestGroup() == true) {
                                RouteNavigator.openWebViewKingPath(
                                        WebUrls.getPositionAnomalyFeedbackUrl(orderId.toString(),
                                                AoiNaviMidPointAndRouteInfo.getScene(routeType)),
                                        routeInfo.wrapperKingPathInfo(
                                                if (routeType != 2) order?.receiver_address
                                                else order?.supplier_address))
                            } else {
                                RouteNavigator.openWebViewSimple(
                                        WebUrls.getKingFeedbackUrl(orderId.toString(), lanveRoId.toString(),
                                                pathType.toString()))
                            }
                        }
                    }

                })
    }
}
