/*
 * Binds one AggregateSubOrder row inside an aggregate: its order number, pickup and delivery time
 * limits, a detail link, and its memo and tags through a ViewBinder. initViews looks up the views
 * and creates the binder; until it runs, these are null and the safe calls in bindData skip them.
 * During bindData the tag list's layout is unfrozen, bound and frozen again. If the item at the
 * position is not an AggregateSubOrder, only the unfreeze happens.
 */
package com.velvafen.mobile.land.mytask.fetch.list

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.click.ClickGuard
import com.velvafen.mobile.delivery.exceptionreport.item.BaseItemHolder
import app.navigation.RouteNavigator
import app.ui.binder.core.ViewBinder
import app.ui.binder.memo.MemoBinder
import app.order.tags.TagsBinder
import com.velvafen.mobile.delivery.order.tag.TagAdapterForNotLandDelivery
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateSubOrder
import eu.davidea.flexibleadapter.FlexibleAdapter as a
import eu.davidea.flexibleadapter.items.IFlexible as d

class FoldableCGrabViewHolder(view: View, handler: a<*>?) : BaseItemHolder(view, handler) {

    private var orderIdView: TextView? = null
    private var timeView: TextView? = null
    private var detailView: TextView? = null

    private var tagsRecyclerView: RecyclerView? = null

    private var clockIcon: View? = null
    private var pickupTimeView: TextView? = null
    private var deliverTimeView: TextView? = null
    private var deliverIcon: ImageView? = null
    private var pickupIcon: ImageView? = null

    /**
     * Null until initViews creates it, so the binding in bindData is skipped before then.
     */
    private var tagBinder: ViewBinder? = null

    @SuppressLint("SetTextI18n")
    override fun bindData(
        adapter: a<d<*>>,
        holder: BaseItemHolder,
        position: Int,
        payloads: List<Any>
    ) {

        // 绑定期间解冻标签列表，绑定结束后重新冻结
        tagsRecyclerView?.isLayoutFrozen = false

        (adapter.currentItems[position] as? AggregateSubOrder)?.let { subOrder ->
            orderIdView?.text = subOrder.orderNo

            // TextUtils.isEmpty treats a null info, a null string and "" alike, so each of them
            // hides the pickup pair.
            val timeLimitInfo = subOrder.timeLimitInfo
            if (TextUtils.isEmpty(timeLimitInfo?.fetchTimeLimitString)) {
                pickupIcon?.visibility = View.GONE
                pickupTimeView?.visibility= View.GONE
            }else{
                // Visibility is set in both branches because a recycled holder may still be hidden
                // from an earlier item.
                pickupIcon?.visibility = View.VISIBLE
                pickupTimeView?.visibility= View.VISIBLE
                pickupTimeView?.text="取货 ${timeLimitInfo.fetchTimeLimitString}"
            }

            // Same rule as for pickup: an empty or missing finishTimeLimitString hides the
            // delivery icon and text together.
            if (TextUtils.isEmpty(timeLimitInfo?.finishTimeLimitString)) {
                deliverIcon?.visibility = View.GONE
                deliverTimeView?.visibility= View.GONE
            }else{
                deliverIcon?.visibility = View.VISIBLE
                deliverTimeView?.visibility= View.VISIBLE
                deliverTimeView?.text="送达 ${timeLimitInfo.finishTimeLimitString}"
            }

            // The listener is replaced on every bind, so a recycled holder opens the current
            // subOrder; rapid repeat clicks are dropped by ClickGuard.
            detailView?.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v)) return@setOnClickListener
                RouteNavigator.openLandCollectDetailById(v.context, subOrder.orderId)
            }

            tagBinder?.run {
                // The memo here is always read as html, unlike the aggregate row, which does this
                // only for single orders. If bind returns null, the tags binding is skipped.
                bind(itemView, MemoBinder::class.java, subOrder.orderRichInfo, MemoBinder.htmlFlag)?.bind(
                    itemView,
                    TagsBinder::class.java,
                    subOrder
                ) { target ->
                    (target as? RecyclerView)?.let { rv ->
                        rv.adapter = TagAdapterForNotLandDelivery().apply { setTags(subOrder.displayTags) }
                    }
                }
            }

            // Refreezing happens only inside this block; for items of another type, the list stays
            // unfrozen.
            tagsRecyclerView?.isLayoutFrozen = true
        }
    }

    override fun initViews(view: View, handler: a<*>?) {
        super.initViews(view, handler)
        orderIdView = view.findViewById(R.id.tvOrderId)
        tagsRecyclerView = view.findViewById(R.id.rvTags)
        timeView = view.findViewById(R.id.tvTime)
        detailView = view.findViewById(R.id.tvToDetail)

        clockIcon = view.findViewById(R.id.ivClockIcon)
        pickupTimeView = view.findViewById(R.id.tvTimePickup)
        deliverTimeView = view.findViewById(R.id.tvTimeDeliver)
        deliverIcon = view.findViewById(R.id.ivTimeDeliver)
        pickupIcon = view.findViewById(R.id.ivTimePickup)

        // One binder per holder, created here along with the view lookups.
        tagBinder = ViewBinder()
    }

    companion object {
        /**
         * Lets Java callers read the layout id as a static getter.
         */
        @JvmStatic
        val LAYOUT_ID = R.layout.item_aggregate_sub_order_c

    }
}
