/*
 * Fills an order card's pickup and delivery address view and its distance node, then keeps the
 * node current as distances arrive asynchronously. bindOrder derives navigation flags from the
 * order status, picks a dot-style or distance-style node by page type, and starts distance
 * loading. The view's tag holds the bound order id, and every async callback checks it so a
 * recycled view never takes another order's result. Supplier distances are also written to the
 * order and the task's distance map and reported for tracking. A distance tap listener is set or
 * cleared by page type when the card map is enabled.
 */
package app.taskcard.orderview

import android.view.View
import app.core.click.ClickDebounceUtils
import app.common.permission.DistanceCalculator
import app.common.permission.OrderCheckUtils
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.order.timer.routeplan.RouteTrackingCache
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.transfer.TransferOrderDetail
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.taskcard.DialogTypeWithCard
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard
import com.velvafen.mobile.delivery.view.taskcard.views.cardmap.GlobalCardMapManager
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderAddressView
import com.pelbeza.commons.tools.DevUtil
import tag.display.CardComponentContact

/**
 * 订单地址绑定器
 */
class OrderAddressBinder2(
    val addressView: TaskCardOrderAddressView
) {
    /**
     * Read once when the binder is created; since it is a val, later config changes do not reach
     * this instance.
     */
    private val distanceThreshold: Int = ConfigKeys.getBeyondDistanceMeters()

    fun bindOrder(
        order: Order,
        taskInfo: OrderTaskInfo?,
        pageType: PageTypeWithCard?,
        contact: CardComponentContact<OrderTaskInfo>?,
        dialogTypeWithCard: DialogTypeWithCard? = null
    ) {
        // Status 3 turns supplier navigation off, and statuses 2 and 9 turn receiver navigation
        // off; every other status leaves both legs on.
        val orderStatus = order.order_status
        val shouldNavigateToSupplier = orderStatus != 3
        val shouldNavigateToReceiver = orderStatus != 2 && orderStatus != 9

        // A navi icon needs the extended flag and exactly one active leg. The supplier icon
        // therefore shows only for status 2 or 9 and the receiver icon only for status 3, and
        // batch-fetch dialogs show neither.
        val needShowSupplierNavi = if (dialogTypeWithCard != DialogTypeWithCard.BATCH_FETCH) {
            order.orderDetailExtendInfo?.needShowNavi == true && shouldNavigateToSupplier && !shouldNavigateToReceiver
        } else false

        val needShowReceiverNavi = if (dialogTypeWithCard != DialogTypeWithCard.BATCH_FETCH) {
            order.orderDetailExtendInfo?.needShowNavi == true && shouldNavigateToReceiver && !shouldNavigateToSupplier
        } else false

        addressView.setSendAddress(
            order.supplier_name,
            order.supplier_address,
            shouldNavigateToSupplier,
            needShowSupplierNavi,
            OrderCheckUtils.isSameWayPickupOrder(order)
        )
        addressView.setReceiveAddress(order.receiver_address, shouldNavigateToReceiver, needShowReceiverNavi)
        addressView.hideRouterIcons()

        if (pageType != null) {
            // Set before distance loading starts, because the async callbacks compare this tag
            // with the order id.
            addressView.tag = order.id
            when (pageType) {
                PageTypeWithCard.ORDINARY_DISPATCHING, PageTypeWithCard.RESIDENT_DISPATCHING -> {
                    // Active legs get their own colour and inactive legs grey.
                    val sendColor = if (shouldNavigateToSupplier) "#003159" else "#999999"
                    val receiveColor = if (shouldNavigateToReceiver) "#11AB49" else "#999999"
                    addressView.setAddressNode(getOrCreateAddressNode(order, addressView.node, sendColor, receiveColor))
                    loadSupplierDistance(order, taskInfo)
                }
                else -> {
                    addressView.setAddressNode(getOrCreateSupplierNode(order, addressView.node, dialogTypeWithCard))
                    loadSupplierDistance(order, taskInfo)
                }
            }
        }

        // Distance taps are wired only when the card map can be shown.
        if (GlobalCardMapManager.canShowCardMap) {
            bindDistanceClick(order, pageType, contact)
        }
    }

    /**
     * Transfer orders always enable both legs, show no navi icons and load no distance node.
     */
    fun bindTransferOrder(transferOrderDetail: TransferOrderDetail) {
        addressView.setSendAddress(transferOrderDetail.supplierName, transferOrderDetail.supplierAddress, true, false)
        addressView.setReceiveAddress(transferOrderDetail.receiverAddress, true, false)
        addressView.hideRouterIcons()
    }

    private fun getOrCreateAddressNode(
        order: Order, oldNode: AddressNode?,
        sendColor: String, receiveColor: String
    ): AddressNode.DotAddressNode {
        val receiveDistance = order.distanceBetween()
        // Statuses 9 and 40 make the node visible; any other status hides it.
        val isSelfFetch = order.order_status == 9 || order.order_status == 40
        // An existing node of the same type is updated in place rather than replaced, colours and
        // self-fetch flag included, so a rebound view draws the new order's legs.
        return if (oldNode is AddressNode.DotAddressNode) {
            oldNode.fillColor = sendColor
            oldNode.strokeColor = receiveColor
            oldNode.receiveDistance = receiveDistance
            oldNode.visible = isSelfFetch
            oldNode
        } else {
            AddressNode.DotAddressNode(sendColor, receiveColor, receiveDistance, isSelfFetch)
        }
    }

    /**
     * Reused or built fresh in the same way as the dot node; isCalculated tells the node whether
     * the supplier distance has been calculated yet.
     */
    private fun getOrCreateSupplierNode(
        order: Order, oldNode: AddressNode?,
        dialogTypeWithCard: DialogTypeWithCard?
    ): AddressNode.DistanceAddressNode {
        val sendDistance = order.supplierDistanceBetweenYou()
        val isCalculated = order.supplierDistanceCalculated()
        val receiveDistance = order.distanceBetween()
        return if (oldNode is AddressNode.DistanceAddressNode) {
            oldNode.sendDistance = sendDistance
            oldNode.distanceCalculated = isCalculated
            oldNode.receiveDistance = receiveDistance
            oldNode.card = dialogTypeWithCard
            oldNode
        } else {
            AddressNode.DistanceAddressNode(sendDistance, receiveDistance, dialogTypeWithCard, isCalculated)
        }
    }

    private fun loadSupplierDistance(order: Order, taskInfo: OrderTaskInfo?) {
        val currentDistance = order.distanceBetween()
        // A receiver distance of zero or less triggers an async request. The result applies only
        // if the view still shows this order and the value differs: a node holding 0 with a result
        // of 2350.0 is updated and redrawn, while an equal result leaves the view untouched.
        if (currentDistance <= 0) {
            order.distanceBetween(object : DistanceCalculator.DistanceCallback {
                override fun onDistanceResult(distance: Float) {
                    val bindingOrderId = addressView.tag as Long?
                    if (bindingOrderId == null || bindingOrderId != order.id) return
                    val oldNode = addressView.node
                    // A distance node also re-reads the supplier distance and its calculated flag
                    // from the order before redrawing.
                    if (oldNode is AddressNode.DistanceAddressNode) {
                        if (oldNode.receiveDistance != distance) {
                            oldNode.receiveDistance = distance
                            oldNode.sendDistance = order.supplierDistanceBetweenYou()
                            oldNode.distanceCalculated = order.supplierDistanceCalculated()
                            addressView.setAddressNode(oldNode)
                        }
                    } else if (oldNode is AddressNode.DotAddressNode) {
                        if (oldNode.receiveDistance != distance) {
                            oldNode.receiveDistance = distance
                            addressView.setAddressNode(oldNode)
                        }
                    }
                }
            })
        }

        val supplierDistance = order.supplierDistanceBetweenYou()
        // A positive supplier distance is used at once. Otherwise it is requested, and the same
        // storing and reporting run in the callback.
        if (supplierDistance > 0) {
            order.distanceBetweenYouAndSupplier = supplierDistance
            taskInfo?.distanceMap?.put(order.id, supplierDistance)
            reportDistance(order, supplierDistance)
        } else {
            order.supplierDistanceBetweenYou(object : DistanceCalculator.DistanceCallback {
                override fun onDistanceResult(distance: Float) {
                    val bindingOrderId = addressView.tag.let { if (it == null) null else it as Long }
        if (bindingOrderId == null || bindingOrderId != order.id) return
                    order.distanceBetweenYouAndSupplier = distance
                    taskInfo?.distanceMap?.put(bindingOrderId, distance)
                    val oldNode = addressView.node
                    if (oldNode is AddressNode.DistanceAddressNode) {
                        // Redraws when the distance changed or the node was still marked
                        // uncalculated, and marks it calculated.
                        if (oldNode.sendDistance != distance || !oldNode.distanceCalculated) {
                            oldNode.sendDistance = distance
                            oldNode.distanceCalculated = true
                            oldNode.receiveDistance = order.distanceBetween()
                            addressView.setAddressNode(oldNode)
                        }
                    }
                    reportDistance(order, distance)
                    DevUtil.d("dev-trace--->", "1006672-1: $distance")
                    DevUtil.d("dev-trace--->", "1006672-2: ${order.fetch_distance}")
                    // Only on new-task pages, and only when fetch_distance is not -999, the gap
                    // between it and the measured distance is logged if it exceeds the configured
                    // threshold. For example, 1200 against 1500.5 gives 300.5, which is logged
                    // when the threshold is 200.
                    if (taskInfo?.pageTypeWithCard == PageTypeWithCard.ORDINARY_NEW_TASK) {
                        if (order.fetch_distance != -999) {
                            val diff = Math.abs(order.fetch_distance - distance)
                            if (diff > distanceThreshold) {
                                val params = EventParams.factory.empty().params
                                taskInfo?.taskId?.let { params["taskId"] = it }
                                params["distance"] = diff
                                AppLogSender.setRealTimeLog("1006672", params)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Five page types get a listener that forwards taps to the contact. Any other type, null
     * included, clears the listener so a reused view does not keep an earlier order's handler.
     */
    private fun bindDistanceClick(
        order: Order, pageType: PageTypeWithCard?,
        contact: CardComponentContact<OrderTaskInfo>?
    ) {
        when (pageType) {
            PageTypeWithCard.ORDINARY_NEW_TASK, PageTypeWithCard.ORDINARY_WEAK_ASSIGN,
            PageTypeWithCard.ORDINARY_CHASE_ORDER, PageTypeWithCard.RESIDENT_RECOMMEND,
            PageTypeWithCard.RESIDENT_WAIT_ACCEPT -> {
                addressView.setDistanceClickListener(DistanceClickListener(contact, order))
            }
            else -> addressView.setDistanceClickListener(null)
        }
    }

    /**
     * Tracking is reported only in crowd or full-time work mode, and any exception it throws is
     * swallowed so distance binding continues.
     */
    private fun reportDistance(order: Order, distance: Float) {
        if (WorkModeUtils.isCrowdOrFullTimeMode()) {
            try {
                RouteTrackingCache.reportTracking(order.id, order.supplier_lat, order.supplier_lng, distance)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Captures the order at bind time and hands it to the contact's distance handler once the
     * debounce check passes.
     */
    class DistanceClickListener(
        private val contact: CardComponentContact<OrderTaskInfo>?,
        private val order: Order
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickDebounceUtils.isFastClick(v)) return
            contact?.onDistanceClick(order)
        }
    }
}
