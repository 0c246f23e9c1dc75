/*
 * Binds one sub-order row inside a foldable list whose groups are AggregateOrder headers: initView
 * finds the child views once, and bindHolder fills them each time the row is bound. Selection
 * state lives in a BatchSelector looked up by order status and batch type. Tapping the row adds
 * the sub-order to that selector or removes it, refreshes the row and shifts the owning header's
 * checkCnt by one. The header's adapter index is found by walking headerItems and counting each
 * expanded group's children. The tag list is a nested RecyclerView whose layout is unfrozen at the
 * start of each bind and frozen again once its tags are set.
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
import com.velvafen.mobile.delivery.view.recyclerview.AutoNewLineLayoutManager
import com.velvafen.mobile.delivery.view.stickyfoldablelist.ChildViewHolder
import com.velvafen.mobile.delivery.view.stickyfoldablelist.FoldableHeader
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.util.phone.PhoneMasker
import app.fetch.batch.BatchSelector
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateSubOrder
import com.velvafen.mobile.orderui.memo.MemoEditor
import com.velvafen.mobile.orderui.helper.MemoHelper
import com.pelbeza.commons.view.DDToast as ToastUtils
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * Row holder for an AggregateSubOrder; the view fields stay null until initView runs, and every
 * later use goes through safe calls.
 */
class FoldableCProcessViewHolder(view: View, adapter: FlexibleAdapter<*>?) : ChildViewHolder(view, adapter) {

    private var checkBox: ImageView? = null

    private var orderIdView: TextView? = null
    private var pickupTimeView: TextView? = null
    private var deliverTimeView: TextView? = null
    private var deliverTimeIcon: ImageView? = null
    private var pickupTimeIcon: ImageView? = null
    private var detailView: TextView? = null
    private var tagsRecycler: RecyclerView? = null
    private var senderNameView: TextView? = null
    private var phoneView: TextView? = null
    private var lastItemBorder: View? = null
    /**
     * One memo helper per holder, rebound to the current sub-order's rich info on every bind.
     */
    private val orderMemoHelper = MemoHelper()

    override fun initView(view: View, adapter: FlexibleAdapter<*>?) {
        super.initView(view, adapter)
        checkBox = view.findViewById(R.id.checkBox)
        orderIdView = view.findViewById(R.id.tvOrderId)
        pickupTimeView = view.findViewById(R.id.tvTimePickup)
        deliverTimeView = view.findViewById(R.id.tvTimeDeliver)
        deliverTimeIcon = view.findViewById(R.id.ivTimeDeliver)
        pickupTimeIcon = view.findViewById(R.id.ivTimePickup)
        lastItemBorder = view.findViewById(R.id.vLastItemBorder)
        senderNameView = view.findViewById(R.id.tvName)
        tagsRecycler = view.findViewById(R.id.rvTags)
        detailView = view.findViewById(R.id.tvToDetail)
        phoneView = view.findViewById(R.id.tvPhone)

        // Layout manager, decoration and adapter are set once here, so bindHolder only swaps the
        // tag data.
        tagsRecycler?.layoutManager = AutoNewLineLayoutManager(4)
        tagsRecycler?.addItemDecoration(TagHorizonDecoration(4f))
        tagsRecycler?.adapter = TagAdapterForNotLandDelivery()
    }

    @SuppressLint("SetTextI18n")
    override fun bindHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ChildViewHolder, position: Int, payloads: List<Any>) {
        // Unfreezes the tag list so setTags below can lay out; it is frozen again near the end of
        // this bind.
        tagsRecycler?.isLayoutFrozen = false
        val item = adapter.d()[position]
        // Items that are not an AggregateSubOrder leave the row's views as they were.
        if (item is AggregateSubOrder) {
            val subOrder = item

            bindCheckState(adapter, holder, subOrder)

            orderIdView?.text = subOrder.orderNo
            senderNameView?.text = subOrder.senderName
            phoneView?.text = PhoneMasker.mask(subOrder.senderPhone)

            // The border stays hidden only when a later position exists and adapter.f for it is
            // not a FoldableHeader; with 10 items, position 9 always shows it.
            if (position + 1 <= adapter.itemCount - 1 && adapter.f(position + 1) !is FoldableHeader) {
                //非组尾
                lastItemBorder?.visibility = View.GONE
            } else {
                lastItemBorder?.visibility = View.VISIBLE
            }

            // TextUtils.isEmpty is true for null, so a missing timeLimitInfo hides both the pickup
            // icon and its text.
            if (TextUtils.isEmpty(subOrder.timeLimitInfo?.fetchTimeLimitString)) {
                pickupTimeIcon?.visibility = View.GONE
                pickupTimeView?.visibility = View.GONE
            } else {
                pickupTimeIcon?.visibility = View.VISIBLE
                pickupTimeView?.visibility = View.VISIBLE
                // The non-null assertion holds because the empty check failed, and that is only
                // possible when timeLimitInfo is non-null.
                pickupTimeView?.text = "取货 " + subOrder.timeLimitInfo!!.fetchTimeLimitString
            }

            if (TextUtils.isEmpty(subOrder.timeLimitInfo?.finishTimeLimitString)) {
                deliverTimeIcon?.visibility = View.GONE
                deliverTimeView?.visibility = View.GONE
            } else {
                deliverTimeIcon?.visibility = View.VISIBLE
                deliverTimeView?.visibility = View.VISIBLE
                deliverTimeView?.text = "送达 " + subOrder.timeLimitInfo!!.finishTimeLimitString
            }

            (tagsRecycler?.adapter as TagAdapterForNotLandDelivery).setTags(subOrder.displayTags)


            // The listener is replaced on every bind, so it opens the detail of the sub-order
            // bound most recently.
            detailView?.setOnClickListener { view -> OrderNavigator.openOrderDetail(view.context, subOrder.orderId) }
            tagsRecycler?.isLayoutFrozen = true
            orderMemoHelper.bind(itemView, MemoEditor::class.java, subOrder.orderRichInfo, MemoEditor.MemoEditorListener.defaultOptions())
        }

    }

    private fun bindCheckState(adapter: FlexibleAdapter<IFlexible<*>>, holder: ChildViewHolder, subOrder: AggregateSubOrder) {
        val batchType = 22
        val orderStatus = subOrder.orderStatus
        // The cast throws ClassCastException if adapter.g returns anything other than an
        // AggregateOrder.
        val espInterceptedOrder = adapter.g(position) as AggregateOrder
        val disableSelectionOrder = espInterceptedOrder.isDisableSelectionOrder
        val batchSelector = BatchSelector.factory.get(orderStatus, batchType)
        // False when no selector exists for this status and type, so the row then shows as
        // unchecked or disabled.
        val checked = batchSelector?.selectedOrders()?.contains(subOrder) == true

        // A checked state takes priority over the disabled look.
        if (checked) {
            checkBox?.setImageResource(R.drawable.check_style_round_checked)
        } else if (disableSelectionOrder) {
            checkBox?.setImageResource(R.drawable.check_style_round_disable)
        } else {
            checkBox?.setImageResource(R.drawable.check_style_round_unchecked)
        }

        // Blocks repeat taps until the next bind; notifyItemChanged rebinds the row and installs a
        // new listener with a fresh flag and checked value.
        var clickable = true
        holder.itemView.setOnClickListener {
            if (disableSelectionOrder || checkBox == null || !clickable) return@setOnClickListener

            if (!checked) {
                // The limit is checked only when adding; removing is always allowed.
                if (BatchSelector.factory.get(orderStatus, batchType) != null && BatchSelector.factory.get(orderStatus, batchType)!!.isLimitReached()) {
                    ToastUtils.toast.show("批量操作上限为" + BatchSelector.maxCount + "个订单")
                    return@setOnClickListener
                }
                BatchSelector.factory.get(orderStatus, batchType)?.add(subOrder)
            } else {
                BatchSelector.factory.get(orderStatus, batchType)?.remove(subOrder)
            }

            clickable = false

            adapter.notifyItemChanged(position)

            //选中/反选也要更新header数量，直接+1，-1
            updateHeaderCheckCount(adapter, position, !checked)
        }
    }

    private fun updateHeaderCheckCount(adapter: FlexibleAdapter<IFlexible<*>>, position: Int, checked: Boolean) {
        val headerItem = adapter.g(position)

        // Index of the header counted across groups; for example, a collapsed first group and an
        // expanded second group with 3 orders give 1 + 4 = 5 for the third header.
        var p = 0 //需要计算的索引
        for (i in adapter.headerItems) {
            if (i == headerItem) { //若相等，则找到
                val aggregateOrder = i as AggregateOrder
                // update header checkCnt
                aggregateOrder.checkCnt = aggregateOrder.checkCnt + if (!checked) -1 else 1

                adapter.notifyItemChanged(p) // update header
                break
            } else {
                val order = i as AggregateOrder
                // Expanded groups occupy their header plus one position for each order; collapsed
                // ones occupy only the header.
                p += if (order.isExpanded) {
                    1 + order.orderList.size
                } else {
                    1
                }
            }
        }
    }

    /**
     * Exposes the row layout statically, so code that builds this holder can inflate it without an
     * instance.
     */
    companion object {
        @JvmStatic
        val layoutRes = R.layout.item_aggregate_sub_order_c_process
    }
}
