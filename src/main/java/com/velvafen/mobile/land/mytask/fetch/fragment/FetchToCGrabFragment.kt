/*
 * Shows aggregate orders as a batch list with grabbing turned on. Each aggregate's orders become
 * its sub-items, and the number of the last aggregate is stored on grabPresenter. Event-bus
 * messages change the selected supplier or update the accept dialog through grabHelper, which is
 * released when the view goes.
 */
package com.velvafen.mobile.land.mytask.fetch.fragment

import android.os.Bundle
import com.velvafen.mobile.delivery.event.OpenFetchForCEvent
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder
import com.velvafen.mobile.land.event.fetch.FetchDialogUpdateEvent
import com.velvafen.mobile.land.mytask.fetch.FetchHelper
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem as a

import java.util.LinkedList

import org.greenrobot.eventbus.Subscribe

class FetchToCGrabFragment : BaseBatchFetchFragment() {

    private val grabHelper = FetchHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate, so the flag is already on while the base class
        // creates itself.
        grabPresenter.setEnableFetchGrab(true)
        super.onCreate(savedInstanceState)
    }

    @Subscribe
    fun onOpenFetchForC(event: OpenFetchForCEvent) {
        // A null supplier, or any status other than 0, leaves the current selection unchanged.
        if (event.supplier != null && status == 0) {
            helper.setSelectedSupplier(event.supplier)
        }
    }

    /**
     * A null list gives an empty result. Every element must be an AggregateOrder, or the cast
     * throws.
     */
    override fun convertToItems(data: MutableList<IBaseOrder>?): List<a<*>> {
        val items = LinkedList<a<*>>()
        data?.let {
            for ((index, value) in it.withIndex()) {
                val orderData = value as AggregateOrder
                orderData.subItems = orderData.orderList
                for (subOrder in orderData.orderList){
                    subOrder.style = 1
                }
                orderData.style = 1
                items.add(orderData)
                // Only the final element is recorded. With three orders, index 2 sets lastAggreNo,
                // and an empty list leaves it unchanged.
                if (index == data.size - 1){
                    grabPresenter.lastAggreNo = orderData.aggreNo
                }
            }
        }
        return items
    }

    @Subscribe
    fun onAcceptDialogUpdate(event: FetchDialogUpdateEvent) {
        grabHelper.updateAcceptDialog(this, event.current, event.orderIds.size, event.orderIds)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        grabHelper.release()
    }
}
