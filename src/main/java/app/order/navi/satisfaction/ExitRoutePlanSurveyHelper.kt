/*
 * Builds the satisfaction survey shown when leaving a route plan, in two steps. showSurvey reduces
 * the route plan's orders to one entry per order id and submits them on an io thread. Its callback
 * stores the pop result and the orders in fields. showIfReady later reads those fields to open the
 * survey, at most once per helper.
 */
package app.order.navi.satisfaction

import android.annotation.SuppressLint
import com.velvafen.mobile.delivery.order.detail.view.pop.SatisfactionScene
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil
import com.velvafen.mobile.delivery.pojo.feedback.FeedBackPopResult
import com.velvafen.mobile.delivery.pojo.routeplan.RoutePlanNodeList
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

internal class ExitRoutePlanSurveyHelper private constructor() {

    companion object {
        @JvmStatic
        fun create(): ExitRoutePlanSurveyHelper? {
            // When the exit pop is switched off, no helper is returned, so callers hold null and
            // skip both steps.
            if (!SyroTiaUtil.isExitPopEnabled()) {
                return null
            }
            return ExitRoutePlanSurveyHelper()
        }
    }

    private var popResult: FeedBackPopResult? = null
    private var orders: List<Order>? = null
    private var surveyShown = false

    /**
     * Null nodes, null orders and orders missing an id or a status are dropped, and a null list
     * gives an empty list. For a repeated id the later node wins: two nodes listing order 7 with
     * statuses 20 then 30 give one Order with id 7 and status 30.
     */
    private fun extractOrders(nodeList: RoutePlanNodeList?): List<Order> {
        val routePlanNodeList = nodeList?.routePlanNodeList ?: return emptyList()
        // 按 orderId 去重
        val orderMap = mutableMapOf<Long, Order>()
        for (node in routePlanNodeList) {
            node?.orderList?.forEach { order ->
                val orderId = order?.orderId ?: return@forEach
                val orderStatus = order?.orderStatus ?: return@forEach
                orderMap[orderId] = Order().also {
                    it.id = orderId
                    it.delivery_order_status = orderStatus
                }
            }
        }
        return orderMap.values.toList()
    }

    @SuppressLint("CheckResult")
    fun showSurvey(nodeList: RoutePlanNodeList?) {
        // Once the survey has been opened, no further submission is made.
        if (surveyShown) return
        Completable.create { emitter ->
            val surveyOrders = extractOrders(nodeList)
            SyroTiaUtil.submitSurvey(
                SatisfactionScene.EXIT_ROUTE_PLAN,
                surveyOrders,
                object : SyroTiaUtil.SyroTiaCallback {
                    override fun onSuccess(result: FeedBackPopResult) {
                        popResult = result
                        orders = surveyOrders
                    }

                    override fun onFailure() {
                        popResult = null
                        // The orders are still kept on failure, but with no pop result showIfReady
                        // returns false.
                        orders = surveyOrders
                    }
                }
            )
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ }) { t ->
                DevUtil.e("ExitRoutePlanSyroTiaHelper", t.message)
                // An error thrown while extracting or submitting clears both fields.
                popResult = null
                orders = null
            }
    }

    fun showIfReady(): Boolean {
        val result = popResult ?: return false
        // Only a boxShow of exactly true passes; null, false or an earlier opening all return
        // false.
        if (result.boxShow != true || surveyShown) return false
        SyroTiaUtil.navigateToSurvey(
            result,
            SatisfactionScene.EXIT_ROUTE_PLAN,
            orders
        )
        surveyShown = true
        return true
    }

}
