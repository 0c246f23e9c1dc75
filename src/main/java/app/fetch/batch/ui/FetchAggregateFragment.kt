/*
 * Shows aggregate orders as a two-level list, where each aggregate holds its own orders as
 * sub-items. Before the base onCreate runs, onCreate puts the list presenter into aggregate mode.
 * buildItems casts each loaded order to AggregateOrder, sets style 1 on the aggregate and on its
 * orders, and passes the last aggregate's number back to the presenter. FetchDialogUpdateEvent
 * posts from EventBus update a progress dialog, and that dialog is dismissed when the view is
 * destroyed.
 */
package app.fetch.batch.ui

import android.os.Bundle
import app.common.permission.ContactDialogHelper
import app.fetch.batch.AcceptProgressController
import com.velvafen.mobile.delivery.pojo.AlertItemBeen
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder
import com.velvafen.mobile.land.event.fetch.FetchDialogUpdateEvent
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import java.util.LinkedList
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem as a
import org.greenrobot.eventbus.Subscribe

class FetchAggregateFragment : BaseOrderListFragment(){


    /**
     * Owns the progress dialog between event updates, so this fragment must dismiss it when the
     * view is torn down.
     */
    private val dialogHelper = AcceptProgressController()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the presenter is already in aggregate mode for whatever
        // the base class sets up there.
        listPresenter.setAggregateMode(true)
        super.onCreate(savedInstanceState)
    }

    override fun buildItems(t: List<IBaseOrder>?): List<a<*>> {
        val list = LinkedList<a<*>>()
        // A null page yields an empty list and leaves the stored last aggregate number unchanged.
        if (t != null){
            t.forEachIndexed {index, iBaseOrder ->
                val order = iBaseOrder as AggregateOrder
                order.subItems = order.orderList
                order.orderList.forEach {
                    it.style = 1
                }
                order.style = 1
                list.add(order)
                // The last aggregate number is kept for loading the next page
                if (index == t.size-1) listPresenter.setLastAggreNo(order.aggreNo)
            }
        }
        return list
    }

    override fun showAlert(alertInfo: AlertItemBeen) {
        ContactDialogHelper.showAlertDialog(this.activity, alertInfo)
    }

    @Subscribe
    fun onAcceptDialogUpdate(event: FetchDialogUpdateEvent) {
        // The size of orderIds is passed as the total alongside the current position.
        dialogHelper.updateDialog(this, event.current, event.orderIds.size, event.orderIds)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        dialogHelper.dismiss()
    }

    override fun setOrderCount(orderCount: Int) {

    }
}
