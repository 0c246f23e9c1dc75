package com.velvafen.mobile.freight.presenter

import app.freight.api.FreightApi
import app.freight.warehouse.ForceDeliveryTip
import app.freight.warehouse.FreightItem
import app.freight.warehouse.SendToShopTip
import app.freight.warehouse.WarehouseTaskPresenter
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams as MapBuilder
import com.velvafen.mobile.freight.event.FreightToShopFinishEvent
import org.greenrobot.eventbus.EventBus

/**
 * The location check of orders sent back to the shop (FreightToShopCheckLocation), beside
 * FreightInWarehousePresenter's check at the warehouse: inside the circle the delivery tip shows,
 * outside it the send-to-shop hint. Marking the orders posts FreightToShopFinishEvent, which closes
 * the check screen.
 */
class FreightToShopPresenter : WarehouseTaskPresenter() {

    override fun getPrimaryAction(): FreightItem = ForceDeliveryTip()

    override fun getSecondaryAction(): FreightItem = SendToShopTip(true)

    override fun markArrivedOrders(orderIds: List<Long>?, force: Boolean) {
        orderIds ?: return
        ApiContainer.getRetrofit().create(FreightApi::class.java)
            .arrivedBatch(MapBuilder.of("expressOrderIds", orderIds).put("isForce", force).params)
            .executeWithProgress(view, object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(data: String?) {
                    EventBus.getDefault().post(FreightToShopFinishEvent())
                }
            })
    }

    override fun sendBackOrders(orderIds: List<Long>?, force: Boolean) {
        orderIds ?: return
        ApiContainer.getRetrofit().create(FreightApi::class.java)
            .sendBack(MapBuilder.of("orderIds", orderIds).put("isForce", force).params)
            .executeWithProgress(view, object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(data: String?) {
                    EventBus.getDefault().post(FreightToShopFinishEvent())
                }
            })
    }
}
