/*
 * Handles arrive and send-back requests for orders at the warehouse. Each request posts the order
 * ids with a force flag. On success it broadcasts a refresh event on EventBus and finishes the
 * host screen if that screen is an Activity. Both tip items are built from the actionType of
 * errorBit.
 */
package app.freight.warehouse

import android.app.Activity
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.freight.api.FreightApi
import app.util3.EventParams as MapBuilder
import com.velvafen.mobile.freight.event.FreightInWarehouseRefreshDataEvent
import com.velvafen.mobile.freight.pojo.FreightInWareHouseCheckLocation
import org.greenrobot.eventbus.EventBus

class FreightInWarehousePresenter : WarehouseTaskPresenter() {

    /**
     * errorBit must already be set to a FreightInWareHouseCheckLocation; otherwise the lateinit
     * access or the cast throws.
     */
    override fun getPrimaryAction() :ForceInWarehouseTip{
        return ForceInWarehouseTip((errorBit as FreightInWareHouseCheckLocation).actionType )
    }
    override fun getSecondaryAction() :FreightItem{
        return ForceHintStrategy((this.errorBit as FreightInWareHouseCheckLocation).actionType )
    }

    override fun markArrivedOrders(
        orderIds: List<Long>?,
        force: Boolean
    ){
        orderIds?:return
        // The body carries expressOrderIds and isForce, and the request runs with a progress
        // indicator bound to the view.
        ApiContainer.getRetrofit().create(FreightApi::class.java)
            .arrivedBatch(MapBuilder.of("expressOrderIds", orderIds).put("isForce",force).params)
            .executeWithProgress(view, object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(data: String?) {
                    EventBus.getDefault().post(FreightInWarehouseRefreshDataEvent())
                    (this@FreightInWarehousePresenter.view as? Activity)?.finish()
                }
            })
    }

    override fun sendBackOrders(
        orderIds: List<Long>?,
        isForce: Boolean
    ) {
        // A null list sends nothing, and unlike markArrivedOrders the ids go under the key
        // orderIds.
        orderIds?:return
        ApiContainer.getRetrofit().create(FreightApi::class.java)
            .sendBack(MapBuilder.of("orderIds", orderIds).put("isForce",isForce).params)
            .executeWithProgress(view, object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(data: String?) {
                    EventBus.getDefault().post(FreightInWarehouseRefreshDataEvent())
                    (this@FreightInWarehousePresenter.view as? Activity)?.finish()
                }
            })
    }
}
