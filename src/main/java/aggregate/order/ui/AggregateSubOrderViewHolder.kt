/*
 * Binds one aggregate sub-order row in a FlexibleAdapter list: order number, sender, masked phone,
 * pickup and delivery time limits, tags and rich memo info, plus taps for dialing, opening the
 * detail screen and batch selection. initViews looks up the child views once and sets up the tag
 * RecyclerView, and bindData then fills them for each position. Selection state lives in the
 * BatchSelector entry found for the order's status and 22. A selection toggle refreshes the row,
 * then changes the checked count on the owning section header, whose adapter position is found by
 * walking the header items.
 */
package aggregate.order.ui

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.click.ClickDebounceUtils
import com.velvafen.mobile.delivery.exceptionreport.item.BaseItemHolder
import com.velvafen.mobile.delivery.exceptionreport.item.BorderItem
import app.navigation.RouteNavigator
import app.ui.binder.core.ViewBinder
import app.ui.binder.memo.MemoBinder
import com.velvafen.mobile.delivery.order.tag.TagAdapterForNotLandDelivery
import k.i.g.f.w.tag.TagSpacingDecoration
import app.common.permission.PhoneHelper
import delivery.dialog.StringMasker
import app.fetch.batch.BatchSelector
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.view.recyclerview.AutoNewLineLayoutManager
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateSubOrder
import com.pelbeza.commons.view.DDToast
import eu.davidea.flexibleadapter.FlexibleAdapter as a
import eu.davidea.flexibleadapter.items.IFlexible as d

class AggregateSubOrderViewHolder(itemView: View, parent: a<*>?) : BaseItemHolder(itemView, parent) {

    /**
     * Each view reference is null until initViews runs, and every use goes through a safe call.
     */
    var orderIdText: TextView? = null
    var senderNameText: TextView? = null
    var pickupTimeText: TextView? = null
    var deliverTimeText: TextView? = null
    var deliverTimeIcon: ImageView? = null
    var pickupTimeIcon: ImageView? = null
    var detailText: TextView? = null
    var tagsList: RecyclerView? = null
    private var checkBox: ImageView? = null
    var phoneText: TextView? = null
    var lastItemBorder: View? = null
    /**
     * One binder per holder, reused on each rebind to render the order's rich info into the item
     * view.
     */
    private val richInfoHelper = ViewBinder()

    @SuppressLint("SetTextI18n")
    override fun bindData(
            parent: a<d<*>>,
            itemHolder: BaseItemHolder,
            position: Int,
            payloads: List<Any>) {
        // allow the tag list to lay out again while rebinding
        tagsList?.isLayoutFrozen = false
        val item = parent.currentItems[position]
        // Header or border items at this position leave the row unbound, and the tag list stays
        // unfrozen.
        if (item !is AggregateSubOrder) return

        bindCheckBox(parent, itemHolder, item)

        orderIdText?.text = item.orderNo
        senderNameText?.text = item.senderName
        // Only the shown text is masked; the click below dials the full senderPhone.
        phoneText?.text = StringMasker.INSTANCE.maskMiddle(item.senderPhone)
        phoneText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickDebounceUtils.isFastClick(v)) return
                PhoneHelper.dialPhone(v.context, item.senderPhone)
                // The dial is logged in real time only when orderStatus is 2.
                if (item.orderStatus == 2) {
                    AppLogSender.setRealTimeLog("1006110", EventParams.factory.create().put("type", "2").put("orderIds", item.orderId).params)
                }
            }
        })
        // Example: itemCount 5 and position 4 gives 5 > 4, so the row is last, and the
        // short-circuit keeps getItem(5) from being called; otherwise the row is last only when a
        // BorderItem follows it.
        val isLastItem = position + 1 > parent.itemCount - 1 || parent.getItem(position + 1) is BorderItem<*>
        if (isLastItem) {
            lastItemBorder?.visibility = View.VISIBLE
        } else {
            lastItemBorder?.visibility = View.GONE
        }

        // 取货时间
        if (TextUtils.isEmpty(item.timeLimitInfo?.fetchTimeLimitString)) {
            // A null timeLimitInfo gives null, which TextUtils.isEmpty treats as empty, so the
            // icon and text hide together.
            pickupTimeIcon?.visibility = View.GONE
            pickupTimeText?.visibility = View.GONE
        } else {
            pickupTimeIcon?.visibility = View.VISIBLE
            pickupTimeText?.visibility = View.VISIBLE
            pickupTimeText?.text = "取货 ${item.timeLimitInfo.fetchTimeLimitString}"
        }
        // 送达时间
        if (TextUtils.isEmpty(item.timeLimitInfo?.finishTimeLimitString)) {
            deliverTimeIcon?.visibility = View.GONE
            deliverTimeText?.visibility = View.GONE
        } else {
            deliverTimeIcon?.visibility = View.VISIBLE
            deliverTimeText?.visibility = View.VISIBLE
            deliverTimeText?.text = "送达 ${item.timeLimitInfo.finishTimeLimitString}"
        }

        (tagsList?.adapter as TagAdapterForNotLandDelivery).setTags(item.displayTags)

        // A new listener is set on every bind, so each tap opens the detail for the item last
        // bound here.
        detailText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickDebounceUtils.isFastClick(v)) return
                RouteNavigator.openLandCollectDetailById(v.context, item.orderId)
            }
        })
        // freeze the tag list layout again once binding is done
        tagsList?.isLayoutFrozen = true
        // The rich memo info is bound after the tag list is frozen and does not depend on it.
        richInfoHelper.bind(itemView, MemoBinder::class.java, item.orderRichInfo, MemoBinder.htmlFlag)
    }

    /**
     * Runs once per holder before any bindData, which casts the tag adapter set here to
     * TagAdapterForNotLandDelivery.
     */
    override fun initViews(view: View, lParent: a<*>?) {
        super.initViews(view, lParent)
        checkBox = view.findViewById(R.id.checkBox)
        orderIdText = view.findViewById(R.id.tvOrderId)
        pickupTimeText = view.findViewById(R.id.tvTimePickup)
        deliverTimeText = view.findViewById(R.id.tvTimeDeliver)
        deliverTimeIcon = view.findViewById(R.id.ivTimeDeliver)
        pickupTimeIcon = view.findViewById(R.id.ivTimePickup)
        lastItemBorder = view.findViewById(R.id.vLastItemBorder)
        senderNameText = view.findViewById(R.id.tvName)
        tagsList = view.findViewById(R.id.rvTags)
        detailText = view.findViewById(R.id.tvToDetail)
        phoneText = view.findViewById(R.id.tvPhone)

        tagsList?.setLayoutManager(AutoNewLineLayoutManager(4))
        tagsList?.addItemDecoration(TagSpacingDecoration(4f))
        tagsList?.setAdapter(TagAdapterForNotLandDelivery())
    }


    /**
     * The icon shows checked if the order is in the selection, otherwise disabled if the header
     * blocks selection, otherwise unchecked. The click listener then captures these bind-time
     * values.
     */
    fun bindCheckBox(parent: a<d<*>>, itemHolder: BaseItemHolder, item: AggregateSubOrder) {
        // a holder accepts only one selection click until it is rebound
        var tag = true
        val status: Int = item.orderStatus
        // The section header of this row supplies the flag that blocks selection for all of its
        // sub-orders.
        val parentOrder = parent.getSectionHeader(getPosition()) as AggregateOrder
        val isCurrentOrderCantSelect: Boolean = parentOrder.isDisableSelectionOrder
        // A missing selector counts as not selected.
        val isOrderSelected = BatchSelector.find(status, 22)?.selectedOrders?.contains(item) ?: false

        if (isOrderSelected) {
            checkBox?.setImageResource(R.drawable.check_style_round_checked)
        } else {
            if (isCurrentOrderCantSelect) {
                checkBox?.setImageResource(R.drawable.check_style_round_disable)
            } else {
                checkBox?.setImageResource(R.drawable.check_style_round_unchecked)
            }
        }
        itemHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return
                }
                if (isCurrentOrderCantSelect || !tag || checkBox == null) {
                    return
                }
                if (!isOrderSelected) {
                    // When the selection is full, a toast shows smallLimit and the selection is
                    // left unchanged.
                    if (BatchSelector.find(status, 22) != null && BatchSelector.find(status, 22)!!.isFull) {
                        DDToast.showMessage("批量操作上限为${BatchSelector.smallLimit}个订单")
                        return
                    }
                    BatchSelector.find(status, 22)?.addOrder(item)
                } else {
                    BatchSelector.find(status, 22)?.removeOrder(item)
                }
                tag = false
                parent.notifyItemChanged(getPosition())
                // shouldAdd is the reverse of the state before the click, so selecting raises the
                // header count and deselecting lowers it.
                updateHeaderCheckCount(parent, getPosition(), !isOrderSelected)
            }
        })
    }

    /**
     * Finds the header's adapter position by counting one slot per header plus its orderList size
     * when expanded. Example: header A is expanded with 3 orders, so header B sits at 0 + 1 + 3 =
     * 4. If the header is not found, no count changes.
     */
    private fun updateHeaderCheckCount(adapter: a<d<*>>, itemPosition: Int, shouldAdd: Boolean) {
        val aggregateOrder = adapter.getSectionHeader(itemPosition)
        // adapter position of the header, counting expanded sub orders before it
        var position = 0
        for (item in adapter.headerItems) {
            if (item == aggregateOrder) {
                val tempOrder = item as AggregateOrder
                if (shouldAdd) {
                    tempOrder.checkCnt++
                } else {
                    tempOrder.checkCnt--
                }
                // Refreshes the header row so that its changed checked count is redrawn.
                adapter.notifyItemChanged(position)
                break
            }
            position += 1
            val tempOrder = item as AggregateOrder
            if (tempOrder.isExpanded) {
                position += tempOrder.orderList.size
            }
        }
    }

    companion object {

        /**
         * The row layout that holds the view ids looked up in initViews.
         */
        @JvmStatic val layoutRes: Int = R.layout.item_aggregate_sub_order_c_process
    }
}
