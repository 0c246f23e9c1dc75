/*
 * Fills an order's address view in three steps: address text and router icons, then a distance
 * node built from the order's current values, then asynchronous lookups for any missing distance.
 * The view's tag is set to the order id before any lookup starts. Each callback drops its result
 * when the tag no longer matches, as happens after the view is bound to another order. Callbacks
 * change the installed DistanceAddressNode in place and set it again to redraw. Pickup distances
 * are also stored on the order, put in info's distanceMap and reported.
 */
package app.taskcard.orderview

import app.common.permission.DistanceCalculator
import app.common.permission.WorkModeUtils
import app.order.timer.routeplan.RouteTrackingCache
import app.taskcard.orderview.AddressNode.DistanceAddressNode
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.taskcard.views.centers.ConfirmAcceptAddressView
import com.pelbeza.commons.tools.DevUtil

class OrderAddressBinder(
    private val addressView: ConfirmAcceptAddressView
) {


    fun bind(order: Order, info: OrderTaskInfo?) {

        // The send icon is hidden only for status 3, and the receive icon only for statuses 2 and
        // 9.
        val isShowSendRouterIcon = order.order_status != 3
        val isShowReceiveRouterIcon = order.order_status != 2 && order.order_status != 9

        // 1. 基础地址信息
        addressView.setSendAddress(
            order.supplier_name,
            order.supplier_address,
            isShowSendRouterIcon
        )
        addressView.setReceiveAddress(order.receiver_address, isShowReceiveRouterIcon)
        // This must happen before bindDistances, because the callbacks compare this tag with the
        // order id.
        addressView.tag = order.id

        // 2. 创建距离节点并立即绑定
        val distanceNode = createDistanceNode(order)
        // The node is shown at once with whatever values are known, possibly 0, and the callbacks
        // below update this same object.
        addressView.setAddressNode(distanceNode)

        // 3. 异步加载距离
        bindDistances(order, info)
    }

    /**
     * 创建距离节点
     */
    private fun createDistanceNode(order: Order): DistanceAddressNode {
        val sendDistance = order.supplierDistanceBetweenYou()
        val receiveDistance = order.distanceBetween()
        DevUtil.d("yjy-trace--->", "sendDistance: $sendDistance, receiveDistance: $receiveDistance")
        return DistanceAddressNode(
            sendDistance = sendDistance,
            receiveDistance = receiveDistance,
            card = null,
            distanceCalculated = order.supplierDistanceCalculated()
        )
    }

    /**
     * 异步加载距离信息
     */
    private fun bindDistances(order: Order, info: OrderTaskInfo?) {
        // 收货距离
        if (order.distanceBetween() <= 0) {
            // A receive distance is requested only when the current value is 0 or negative.
            order.distanceBetween(object : DistanceCalculator.DistanceCallback {
                override fun onDistanceResult(distance: Float) {
                    // The cast expects the tag to be a Long or null; a tag of another type would
                    // throw here.
                    val tag = addressView.tag as Long?
                    if (tag == null || tag != order.id) return

                    // If another node type is installed, the result is dropped; the send values
                    // are read again because the pickup callback may have updated the order in the
                    // meantime.
                    val currentNode = addressView.node
                    if (currentNode is DistanceAddressNode) {
                        if (currentNode.receiveDistance != distance) {
                            currentNode.receiveDistance = distance
                            currentNode.sendDistance = order.supplierDistanceBetweenYou()
                            currentNode.distanceCalculated = order.supplierDistanceCalculated()
                            DevUtil.d(
                                "yjy-trace--->",
                                "lazyCheck1--sendDistance: ${currentNode.sendDistance}, receiveDistance: ${currentNode.receiveDistance}"
                            )
                            addressView.setAddressNode(currentNode)
                        }
                    }
                }
            })
        }

        // 取货距离：已有则直接使用，否则异步获取
        val ySupplierDistance = order.supplierDistanceBetweenYou()
        // A positive stored pickup distance is used directly, with no callback, and is written to
        // the order and the cache and then reported.
        if (ySupplierDistance > 0) {
            order.setDistanceBetweenYouAndSupplier(ySupplierDistance)
            info?.distanceMap?.put(order.id, ySupplierDistance)

            // 上报取货距离
            reportSupplierDistance(order, ySupplierDistance)
        } else {
            order.supplierDistanceBetweenYou(object : DistanceCalculator.DistanceCallback {
                override fun onDistanceResult(distance: Float) {
                    // 1. 校验 Tag 与当前订单是否一致
                    val viewTag = addressView.tag as Long?
                    if (viewTag == null || viewTag != order.id) return

                    // 2. 更新模型状态
                    order.setDistanceBetweenYouAndSupplier(distance)

                    // 3. 同步更新 info 缓存
                    info?.distanceMap?.let { map -> map[viewTag] = distance }

                    // 4. UI 节点刷新：仅在距离变化或尚未计算时触发 setAddressNode
                    val currentNode = addressView.node
                    if (currentNode is DistanceAddressNode) {
                        // A refresh also happens when the value is unchanged but not yet marked
                        // calculated. For example, a node created with 0f and distanceCalculated
                        // false that gets a 0f result is still marked calculated, so
                        // formatSendDistance stops returning "-".
                        if (currentNode.sendDistance != distance || !currentNode.distanceCalculated) {
                            currentNode.sendDistance = distance
                            currentNode.distanceCalculated = true
                            currentNode.receiveDistance = order.distanceBetween()

                            DevUtil.d(
                                "yjy-trace--->",
                                "lazyCheck2--sendDistance: ${currentNode.sendDistance}, receiveDistance: ${currentNode.receiveDistance}"
                            )
                            addressView.setAddressNode(currentNode)
                        }
                    }

                    // 5. 上报取货距离
                    reportSupplierDistance(order, distance)
                }
            })
        }

    }

    /**
     * 满足工作模式条件时上报取货距离，忽略异常
     */
    private fun reportSupplierDistance(order: Order, distance: Float) {
        // Reporting happens only in the crowd or full-time work mode, and any exception from the
        // report is caught so that binding goes on.
        if (WorkModeUtils.isCrowdOrFullTimeMode()) {
            try {
                RouteTrackingCache.reportTracking(
                    order.id,
                    order.supplier_lat,
                    order.supplier_lng,
                    distance
                )
            } catch (e: Exception) {
                // 忽略上报异常
            }
        }
    }
}
