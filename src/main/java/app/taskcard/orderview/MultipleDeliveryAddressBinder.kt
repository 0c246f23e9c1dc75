/*
 * Binds a finished sub-order of a multiple delivery to the address view: it sets the supplier and
 * receiver text, hides the router icons and installs a fixed distance node, with no asynchronous
 * distance loading.
 */
package app.taskcard.orderview

import app.taskcard.orderview.AddressNode.MultipleDeliveryFinishOrderAddressNode
import com.velvafen.mobile.delivery.pojo.multipledelivery.MultipleDeliveryFinishSingleOrder
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderAddressView

/**
 * 多单配送完成子单的地址绑定
 */
class MultipleDeliveryAddressBinder(
    private val addressView: TaskCardOrderAddressView
) {

    fun bind(order: MultipleDeliveryFinishSingleOrder) {
        // 基础地址信息
        addressView.setSendAddress(order.supplierName, order.supplierAddress, false, false)
        addressView.setReceiveAddress(order.receiverAddress, true, false)
        addressView.hideRouterIcons()

        // The conversion to Float keeps a missing receiver distance as null, so the node shows "-"
        // and "km" for it.
        val distanceNode = MultipleDeliveryFinishOrderAddressNode("#999999", "#11AB49", order.receiverDistance?.toFloat())
        addressView.setAddressNode(distanceNode)
    }

}
