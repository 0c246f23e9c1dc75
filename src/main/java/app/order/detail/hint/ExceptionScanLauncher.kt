/*
 * Sends callers to the right order detail screen. The static entry points all hand off to one
 * shared Dispatcher2 instance. routeInternal picks the screen from the current work mode, the
 * order's jd_type, and whether a task bundle or an order list was passed. launch opens a URI with
 * extras attached. routeByStringId parses a string id first and then picks the screen by source
 * and orderType.
 */
package app.order.detail.hint

import android.app.Activity
import android.os.Bundle
import app.common.permission.WorkModeUtils
import app.debug.trace.StackTraceLogger
import app.navigation.RouteNavigator
import app.logging.Logger2
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.event.RefreshVanListEvent
import com.velvafen.mobile.delivery.pojo.TaskBundle
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.OrderDetailAdditionalParams
import com.pelbeza.commons.tools.DevUtil
import org.greenrobot.eventbus.EventBus

object ExceptionScanLauncher {
    @JvmStatic
    fun route(
        ctx: Activity?,
        bundle: TaskBundle?,
        orderList: List<Order>?,
        order: Order?,
        index: Int,
        param: OrderDetailAdditionalParams?,
    ) {
        dispatcher.routeInternal(ctx, bundle, orderList, order, index, param)
    }

    @JvmStatic
    fun routeDefault(
        ctx: Activity?,
        bundle: TaskBundle?,
        orderList: List<Order>?,
        order: Order?,
        param: OrderDetailAdditionalParams?,
    ) {
        // Same as route, with the index fixed at 0 by routeDefaultIndex.
        dispatcher.routeDefaultIndex(ctx, bundle, orderList, order, param)
    }

    @JvmStatic
    fun routeToOrder(activity: Activity?, order: Order?, count: Int) {
        // No bundle or list is passed, so outside work mode "1" this always takes the single-order
        // branch, with count wrapped in OrderDetailAdditionalParams.
        dispatcher.routeOrderWithCount(activity, order, count)
    }

    /**
     * Button link type 2 of the pushed common dialog: opens the page that [value] names (a web link,
     * an in-app link or a route); the link's [workBench] flag (1: land-delivery workbench) and
     * [payload] go with it as extras.
     */
    @JvmStatic
    fun launch(activity: Activity?, value: String?, workBench: Int, payload: String?) {
        // The extras travel alongside value; RouteNavigator.openUri decides what value opens.
        val extras = Bundle()
        extras.putInt("workBench", workBench)
        extras.putString("payload", payload)
        RouteNavigator.openUri(value, true, extras)
    }

    @JvmField
    val dispatcher = Dispatcher2()

    class Dispatcher2 {

        // Work mode "1" only ever looks at order, and jd_type 22 or 23 open the collect detail by
        // id. In other modes, a null bundle and a null list together select the single-order path.
        // Having either one goes to the list screen, and currentIndex is not passed there.
        fun routeInternal(
            activity: Activity?,
            taskBundle: TaskBundle?,
            orderList: List<Order>?,
            order: Order?,
            currentIndex: Int,
            additionalParams: OrderDetailAdditionalParams?,
        ) {
            // 落地配工作台模式
            if ("1" == WorkModeUtils.getCurrentWorkMode()) {
                // Debug builds fail fast here. Other builds fall through to the else branch below,
                // which only logs.
                if (DevUtil.isDebug() && order == null) {
                    throw RuntimeException("落地配工作台,order为null")
                }
                if (order != null) {
                    if (order.jd_type == 22 || order.jd_type == 23) {
                        // Records the current stack before opening the collect detail for jd_type
                        // 22 or 23, for example.
                        StackTraceLogger.logStackInfo()
                        RouteNavigator.openLandCollectDetailById(activity, order.id)
                    } else {
                        RouteNavigator.openLandOrderDetail(activity, order, additionalParams)
                    }
                } else {
                    // If the bundle is null as well, nothing is logged and no screen opens.
                    taskBundle?.let {
                        Logger2.logMessage(
                            "落地配异常任务订单信息RouterUtils",
                            "taskId ---> ${it.taskId}"
                        )
                    }
                }

            } else {
                if (taskBundle == null && orderList == null) {
                    // A null order fails this test and reaches openOrderDetailWithParams with
                    // order still null.
                    if (order != null && (order.jd_type == 15 || order.jd_type == 18)) {
                        RouteNavigator.openLandOrderDetail(activity, order, additionalParams)
                    } else {
                        RouteNavigator.openOrderDetailWithParams(
                            activity,
                            order,
                            currentIndex,
                            additionalParams
                        )
                    }
                } else {
                    // Used when either taskBundle or orderList is non-null, even if the other is
                    // null.
                    RouteNavigator.openOrderDetailList(
                        activity,
                        orderList,
                        taskBundle,
                        additionalParams,
                    )
                }
            }
        }

        fun routeDefaultIndex(
            activity: Activity?,
            taskBundle: TaskBundle?,
            orderList: List<Order>?,
            order: Order?,
            additionalParams: OrderDetailAdditionalParams?
        ) {
            // Fixed index 0, so the single-order path always starts at the first position.
            routeInternal(activity, taskBundle, orderList, order, 0, additionalParams)
        }

        fun routeOrderWithCount(activity: Activity?, order: Order?, count: Int) {
            routeDefaultIndex(
                activity,
                null,
                null,
                order,
                OrderDetailAdditionalParams(count)
            )
        }

        // Ids that don't parse, such as "abc" (caught exception), or that are not positive, such
        // as "0" or "-5", return without opening anything.
        fun routeByStringId(context: Activity?, orderId: String, source: Int, orderType: Int) {
            val id: Long
            try {
                id = orderId.toLong()
            } catch (e: Exception) {
                return
            }
            if (id <= 0) {
                return
            }

            when {
                // Source 8 is checked first and ignores orderType and context. It posts both
                // refresh events before opening by id.
                source == 8 -> {
                    EventBus.getDefault().post(RefreshVanListEvent())
                    EventBus.getDefault().post(RefreshOrderDetailEvent())
                    RouteNavigator.openFenvivexOrderDetailById(id, false)
                }

                // For source 2, orderType 22 goes to the collect detail and every other type goes
                // to the land order detail with a fixed 0.
                source == 2 && orderType == 22 -> {
                    RouteNavigator.openLandCollectDetailById(context, id)
                }

                source == 2 && orderType != 22 -> {
                    RouteNavigator.openLandOrderDetailById(context, id, 0)
                }

                source == 0 || source == 1 -> {
                    // Sources 0 and 1 only act for orderType 1 or 0. Any other type, and any
                    // source not listed, opens nothing.
                    if (orderType == 1) {
                        RouteNavigator.openOrderDetailSimple(context, id)
                    } else if (orderType == 0) {
                        RouteNavigator.openOrderDetailTask(context, id)
                    }
                }
            }
        }
    }
}
