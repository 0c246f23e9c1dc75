/*
 * Binds an AggregateOrder row in the fetch list. After the base fold-switch binding, it shows the
 * order count, the time-limit sentences, and the aggregate's price, location, tags and memo
 * through one ViewBinder chain. The date views are looked up in initViews and stay null until
 * then, so the safe calls in onBindView skip them. If the item at the position is not an
 * AggregateOrder, the row gets only the base binding.
 */
package com.velvafen.mobile.land.mytask.fetch.list

import android.annotation.SuppressLint
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.exceptionreport.item.FetchListItem
import app.ui.binder.core.ViewBinder
import app.ui.binder.location.LocationBinder
import app.ui.binder.memo.MemoBinder
import app.ui.binder.price.PriceBinder
import app.order.tags.TagsBinder
import com.velvafen.mobile.delivery.order.tag.TagAdapterForNotLandDelivery
import com.velvafen.mobile.land.R
import app.fetch.batch.buildTimeLimitSentences
import app.fetch.batch.ensureLocationWrapper
import app.fetch.batch.ensurePriceBiz
import aggregate.order.ui.FoldSwitchViewHolder
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.pelbeza.commons.view.SentenceTextView
import eu.davidea.flexibleadapter.FlexibleAdapter as a
import eu.davidea.flexibleadapter.items.IFlexible as d

open class FetchCStickyBaseViewHolder(view: View, handler: a<*>?) :
    FoldSwitchViewHolder(view, handler) {
    /**
     * One binder per holder, reused on every bind; each bind call returns a value the next bind is
     * chained on.
     */
    protected val bindHelper: ViewBinder = ViewBinder()

    protected var dateAndTimes: SentenceTextView? = null
    private var dateOrderGroup: Group? = null

    /**
     * The count text is built by string concatenation rather than a resource, which this
     * annotation allows.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindView(
        adapter: a<d<*>>,
        holder: FetchListItem,
        position: Int,
        payloads: List<Any>
    ) {
        // The base binding runs before the aggregate-specific views below are filled.
        super.onBindView(adapter, holder, position, payloads)

        (adapter.currentItems[position] as? AggregateOrder)?.let { aggregate ->
            subNum?.text = "共${aggregate.orderList?.size ?: 0}单"
            // The sentences are derived from the whole aggregate, not from its first order.
            dateAndTimes?.setTextElements(buildTimeLimitSentences(aggregate))

            // Shown only with exactly one order and a non-empty timeLimitAggreList. Two orders
            // give false, and so does a single order with an empty list; a null orderList gives
            // null != 1, which also hides the group.
            ViewUtils
                .setVisibilityByValue(!(aggregate.timeLimitAggreList.isNullOrEmpty() || aggregate.orderList?.size != 1), dateOrderGroup)

            // With a single order, tags use flag 0 and the memo is read as html; otherwise the
            // defaults are used.
            bindHelper.bind(holder.itemView, PriceBinder::class.java, ensurePriceBiz(aggregate))
                .bind(holder.itemView, LocationBinder::class.java, ensureLocationWrapper(aggregate), 62)
                .bind(
                    holder.itemView,
                    TagsBinder::class.java,
                    aggregate,
                    if (aggregate.orderList.size == 1) 0 else TagsBinder.tagType
                ) { target ->
                    (target as? RecyclerView)?.let { rv ->
                        if (rv.adapter == null) {
                            // Created only on the first bind of this RecyclerView; later binds
                            // reuse it and only replace its tags with the first order's
                            // displayTags, or null when orderList is empty.
                            rv.adapter = TagAdapterForNotLandDelivery()
                        }
                        (rv.adapter as TagAdapterForNotLandDelivery).setTags(aggregate.orderList.getOrNull(0)?.displayTags)
                    }
                }
                .bind(
                    holder.itemView,
                    MemoBinder::class.java,
                    aggregate.orderList?.getOrNull(0)?.orderRichInfo,
                    if (aggregate.orderList.size == 1) MemoBinder.htmlFlag else 0
                )
        }
    }

    /**
     * Runs the base lookup first, then finds the two views that onBindView needs.
     */
    override fun initViews(view: View, handler: a<*>) {
        super.initViews(view, handler)
        dateAndTimes = view.findViewById(R.id.tvDateAndTimes)
        dateOrderGroup = view.findViewById(R.id.dateOrderGroup)
    }
}
