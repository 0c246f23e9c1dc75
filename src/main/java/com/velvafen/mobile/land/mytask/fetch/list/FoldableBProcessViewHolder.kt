/*
 * Binds one sub-order row in a foldable list of aggregate orders and lets the user add or remove
 * it from a batch selection. initView looks up the row's views once and sets up the tag list, and
 * bindHolder fills them from the AggregateSubOrder at the given position on each bind. Each bind
 * attaches a new SelectListener that holds that bind's checked state and position. A click updates
 * the BatchSelector for the order's status, asks the adapter to redraw the row, and then adjusts
 * the owning AggregateOrder's checkCnt through updateHeaderCount.
 */
package com.velvafen.mobile.land.mytask.fetch.list

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.common.OrderNavigator
import com.velvafen.mobile.delivery.order.tag.TagAdapterForNotLandDelivery
import com.velvafen.mobile.delivery.order.tag.TagHorizonDecoration
import com.velvafen.mobile.delivery.utils.PhoneCallHelper
import com.velvafen.mobile.delivery.view.recyclerview.AutoNewLineLayoutManager
import com.velvafen.mobile.delivery.view.stickyfoldablelist.ChildViewHolder
import com.velvafen.mobile.delivery.view.stickyfoldablelist.FoldableHeader
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.utils.phone.PhoneMasker
import app.fetch.batch.BatchSelector
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateSubOrder
import com.pelbeza.commons.view.DDToast as ToastUtils
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class FoldableBProcessViewHolder(
    view: View, adapter: FlexibleAdapter<*>?
) : ChildViewHolder(
    view, adapter
) {

    override fun initView(view: View, adapter: FlexibleAdapter<*>?) {
        super.initView(view, adapter)

        checkBox = view.findViewById(R.id.checkBox)
        orderIdView = view.findViewById(R.id.tvOrderId)
        nameView = view.findViewById(R.id.tvName)
        phoneView = view.findViewById(R.id.tvPhone)
        tagList = view.findViewById(R.id.rvTags)
        timeView = view.findViewById(R.id.tvTime)
        detailView = view.findViewById(R.id.tvToDetail)
        lastItemBorder = view.findViewById(R.id.vLastItemBorder)
        splitter = view.findViewById(R.id.ivSplitter)
        clockIcon = view.findViewById(R.id.ivClockIcon)
        // The tag list gets its layout manager, spacing and adapter once here, and bindHolder
        // later casts that adapter back to TagAdapterForNotLandDelivery.
        tagList?.run {
            val layoutManager = AutoNewLineLayoutManager(4)
            this.layoutManager = layoutManager
            addItemDecoration(TagHorizonDecoration(4f))
            val adapter = TagAdapterForNotLandDelivery()
            this.adapter = adapter
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindHolder(
        adapter: FlexibleAdapter<IFlexible<*>>, holder: ChildViewHolder, position: Int, payloads: List<Any>
    ) {
        // Unfreezes the tag list so that the new tags set below can lay out, and it is frozen
        // again once binding ends.
        tagList?.setLayoutFrozen(false)
        var canSelect = true
        // With the safe cast, an item that is not an AggregateSubOrder gives null and the whole
        // binding block is skipped, but the unchecked cast on the next line still runs and throws
        // ClassCastException if its result is not an AggregateOrder.
        val order = adapter.d()[position] as? AggregateSubOrder
        val header = adapter.g(position) as AggregateOrder

        val isDisableOrder = header.isDisableSelectionOrder
        order?.run {
            // The splitter shows only when an item follows this one and that item is not a
            // FoldableHeader. Otherwise, for the last item or one just before a header, the bottom
            // border shows instead.
            if (position + 1 <= adapter.itemCount - 1 && adapter.f(position + 1) !is FoldableHeader) {
                splitter?.visibility = View.VISIBLE
                lastItemBorder?.visibility = View.GONE
            } else {
                splitter?.visibility = View.GONE
                lastItemBorder?.visibility = View.VISIBLE
            }
            orderIdView?.text = orderNo
            nameView?.text = senderName
            // The row shows a masked phone number, while the click handler below dials the
            // unmasked senderPhone.
            phoneView?.text = PhoneMasker.mask(senderPhone)
            // The time row and clock icon show only when orderStatus is 2 and the time limit text
            // is non-empty, and they are hidden in every other case.
            if (orderStatus == 2 && !TextUtils.isEmpty(timeLimitInfo?.timeLimitString)) {
                timeView?.text = "揽件 ${timeLimitInfo.timeLimitString}"
                timeView?.visibility = View.VISIBLE
                clockIcon?.visibility = View.VISIBLE
            } else {
                timeView?.visibility = View.GONE
                clockIcon?.visibility = View.GONE
            }
            (tagList?.adapter as TagAdapterForNotLandDelivery).run {
                setTags(order.displayTags)
            }

            val selector = BatchSelector.selectorFor(orderStatus, 23)

            // A null selector counts as not checked.
            val checked = selector?.selectedOrders()?.contains(this) == true

            // Checked takes priority, so a selected order in a disabled header still shows the
            // checked image.
            when {
                checked -> checkBox?.setImageResource(R.drawable.check_style_round_checked)
                isDisableOrder -> checkBox?.setImageResource(R.drawable.check_style_round_disable)
                else -> checkBox?.setImageResource(R.drawable.check_style_round_unchecked)
            }
            // The listener holds this bind's checked value and position, so each click toggles
            // from the state the row had when it was last bound.
            holder.itemView.setOnClickListener(
                SelectListener(
                    this@run, checked, this@FoldableBProcessViewHolder, position, adapter, order, isDisableOrder, holder, canSelect
                )
            )
            phoneView?.setOnClickListener {
                PhoneCallHelper.callPhone(it.context, senderPhone)
            }
            detailView?.setOnClickListener { OrderNavigator.openOrder(it.context, orderId) }
            tagList?.run { setLayoutFrozen(true) }
        }
    }

    /**
     * Finds the adapter position of this item's header by walking headerItems in order. An
     * expanded header covers orderList.size + 1 slots and a collapsed one covers 1. For example,
     * with an expanded header of 3 orders followed by a collapsed one, a third header is at
     * position 4 + 1 = 5. If no header matches, nothing changes.
     */
    private fun updateHeaderCount(adapter: FlexibleAdapter<IFlexible<*>>, position: Int, isCheck: Boolean) {
        val checkHeader = adapter.g(position)
        val headers = adapter.headerItems
        var total = 0
        for (item in headers) {
            if (item == checkHeader) {
                (item as AggregateOrder).let {
                    it.checkCnt = it.checkCnt + if (isCheck) {
                        1
                    } else {
                        -1
                    }
                    // Here total is the matching header's position, so only that header is redrawn
                    // with its new count.
                    adapter.notifyItemChanged(total)
                }
                break
            } else {
                val headerOrder = item as AggregateOrder
                // an expanded header is followed by its sub orders
                total += if (headerOrder.isExpanded) headerOrder.orderList.size + 1 else 1
            }
        }
    }

    private class SelectListener(
        private val order: AggregateSubOrder,
        private val checked: Boolean,
        private val viewHolder: FoldableBProcessViewHolder,
        private val position: Int,
        private val adapter: FlexibleAdapter<IFlexible<*>>,
        private val subOrder: AggregateSubOrder,
        private val disabled: Boolean,
        private val holder: ChildViewHolder,
        private var canSelect: Boolean
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (disabled) {
                return
            }
            if (!canSelect) { // 禁止频繁点击
                return
            }
            viewHolder.checkBox?.let {
                if (!checked) {
                    // The limit is checked only when selecting. Deselecting is never blocked.
                    if (BatchSelector.selectorFor(order.orderStatus, 23) != null &&
                        BatchSelector.selectorFor(order.orderStatus, 23)!!.isLimitReached
                    ) {
                        ToastUtils.show("批量操作上限为${BatchSelector.maxCount}个订单")
                        return
                    } else {
                        BatchSelector.selectorFor(order.orderStatus, 23)?.run {
                            select(subOrder)
                        }
                    }
                } else {
                    BatchSelector.selectorFor(order.orderStatus, 23)?.run {
                        deselect(subOrder)
                    }
                }
                // Once this listener has handled a click it ignores later ones, until a later bind
                // attaches a new listener.
                canSelect = false
                adapter.notifyItemChanged(position)
                // Passes the new state (the opposite of checked), so a select adds 1 to the
                // header's checkCnt and a deselect subtracts 1.
                viewHolder.updateHeaderCount(adapter, position, !checked)
            }
        }
    }

    /**
     * These view fields are nullable because initView fills them and findViewById returns null
     * when an id is missing from the layout, so each use goes through a safe call.
     */
    private var orderIdView: TextView? = null
    private var nameView: TextView? = null
    private var phoneView: TextView? = null
    private var timeView: TextView? = null
    private var detailView: TextView? = null
    private var tagList: RecyclerView? = null
    private var checkBox: ImageView? = null
    private var lastItemBorder: View? = null
    private var splitter: View? = null
    private var clockIcon: View? = null

    companion object {
        @JvmStatic
        val layoutResId = R.layout.item_aggregate_sub_order_b
    }
}
