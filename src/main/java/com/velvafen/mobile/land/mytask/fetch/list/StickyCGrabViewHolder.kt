/*
 * Binds a sticky header for a grabbable aggregate order. It adds an accept button, three
 * time-limit texts, a memo text and an icon to the parent holder's views. bindHolder runs the
 * parent binding first. Only for an AggregateOrder item does it fill the time limits, set the
 * switch visibility and attach a GrabClickListener. A tap sends all of the group's order ids in
 * one BatchFetchBiz.acceptOrder call.
 */
package com.velvafen.mobile.land.mytask.fetch.list

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.view.stickyfoldablelist.ExpandableHeaderViewHolder
import com.velvafen.mobile.land.BatchFetchBiz
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.velvafen.mobile.land.mytask.fetch.biz.BatchOrderParam
import app.util3.ViewUtils as ViewVisibility
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible as d

class StickyCGrabViewHolder(view: View, adapter: FlexibleAdapter<*>?) : FetchCStickyBaseViewHolder(view, adapter) {
    private var acceptButton: View? = null
    private var acceptTimeLimitText: TextView? = null
    private var pickTimeLimitText: TextView? = null
    private var deliverTimeLimitText: TextView? = null
    private var memoText: TextView? = null
    private var firstOrderIcon: ImageView? = null

    override fun initView(view: View, adapter: FlexibleAdapter<*>) {
        // Parent lookups run first, so inherited fields such as switchView are set before this
        // holder binds.
        super.initView(view, adapter)

        acceptButton = view.findViewById(R.id.btAcceptOrder)
        acceptTimeLimitText = view.findViewById(R.id.tvTimeLimitAccept)
        pickTimeLimitText = view.findViewById(R.id.tvTimeLimitPick)
        deliverTimeLimitText = view.findViewById(R.id.tvTimeLimitDeliver)
        memoText = view.findViewById(R.id.tvMemo)
        firstOrderIcon = view.findViewById(R.id.ivFirstOrder)
    }

    @SuppressLint("SetTextI18n")
    override fun bindHolder(adapter: FlexibleAdapter<d<*>>, holder: ExpandableHeaderViewHolder, position: Int, payloads: List<Any>) {
        super.bindHolder(adapter, holder, position, payloads)

        // A non-AggregateOrder item stops binding here, after the parent binding, and leaves this
        // holder's own views as an earlier bind left them.
        val item = adapter.d().get(position) as? AggregateOrder ?: return
        acceptButton?.setOnClickListener(GrabClickListener(item))
        acceptTimeLimitText?.text = item.timeLimitInfo?.timeLimitString
        pickTimeLimitText?.text = item.timeLimitInfo?.fetchTimeLimitString
        deliverTimeLimitText?.text = item.timeLimitInfo?.finishTimeLimitString
        // A group with exactly one order hides the switch. A size of 2 or more, or an empty list,
        // shows it.
        if (item.orderList.size == 1) {
            switchView?.visibility = View.GONE
        } else {
            switchView?.visibility = View.VISIBLE
        }

        // The first-order icon shows only for an additional price above zero, so a price of 0
        // hides it.
        ViewVisibility.Fold.setVisible(item.getAdditionalPrice() > 0, firstOrderIcon)
    }

    /**
     * Holds the aggregate captured at bind time, and each bind attaches a new instance.
     */
    private class GrabClickListener(private val aggregate: AggregateOrder) : View.OnClickListener {

        override fun onClick(v: View) {
            // The request goes out from whichever activity the tracker reports as current at tap
            // time.
            val activityLifecycle = DadaApplication.getInstance().activityLifecycleTracker
            val activity = activityLifecycle.getCurrentActivity()
            val batchBiz = BatchFetchBiz.getInstance()
            val param = BatchOrderParam()
            param.distance = aggregate.getDistanceBetweenYouAndSupplier()
            param.mOrderStatus = aggregate.getOrderStatus()
            val list = aggregate.orderList
            // Ids are copied in orderList order into a list presized to the group's size.
            val idList = ArrayList<Long>(list.size)
            for (order in list) {
                idList.add(order.orderId)
            }
            param.orderIdList = idList
            batchBiz.acceptOrder(activity, param)

        }
    }

    companion object {
        private val LAYOUT_RES = R.layout.list_item_batch_c_grab

        @JvmStatic
        fun getLayoutRes(): Int {
            return LAYOUT_RES
        }
    }


}
