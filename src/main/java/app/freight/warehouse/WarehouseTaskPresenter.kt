/*
 * Base presenter for warehouse tasks that holds the current order, batch id, process info and
 * error detail. Subclasses must supply two tip items and the arrive and send-back actions.
 */
package app.freight.warehouse

import app.base.mvp.BasePresenter
import app.mvp.BaseView
import com.velvafen.mobile.delivery.pojo.ErrorNotNearBiz
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo

abstract class WarehouseTaskPresenter : BasePresenter<BaseView>() {
     var order: Order? = null
     var batchId: Long = 0
     var processInfo: OrderProcessInfo? = null
     lateinit var errorBit: ErrorNotNearBiz
    abstract fun getPrimaryAction():FreightItem
    abstract fun getSecondaryAction():FreightItem
    abstract fun markArrivedOrders(orderIds:List<Long>?,force:Boolean)
    abstract fun sendBackOrders(orderIds:List<Long>?,force:Boolean)
   }
