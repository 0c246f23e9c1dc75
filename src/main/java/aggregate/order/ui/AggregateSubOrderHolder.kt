/*
 * Binds one sub-order row inside an aggregate order list: sender details, a masked phone, a pickup
 * time, display tags and a round checkbox for batch selection. initViews looks up the child views
 * once and sets up the tag list, and bindData fills them for each position and attaches click
 * handlers. A row click adds or removes the order in the BatchSelector entry for its status,
 * redraws the row, and has adjustHeaderCheck change the section header's checked count. The
 * checkbox image is read from that selector on every bind, so the selector is the shared state
 * between rows and headers.
 */
package aggregate.order.ui

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.permission.PhoneHelper
import com.velvafen.mobile.delivery.exceptionreport.item.BaseItemHolder
import com.velvafen.mobile.delivery.exceptionreport.item.BorderItem
import app.fetch.batch.BatchSelector
import app.navigation.RouteNavigator
import com.velvafen.mobile.delivery.order.tag.TagAdapterForNotLandDelivery
import k.i.g.f.w.tag.TagSpacingDecoration
import com.velvafen.mobile.delivery.view.recyclerview.AutoNewLineLayoutManager
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateSubOrder
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickDebounceUtils
import delivery.dialog.StringMasker
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class AggregateSubOrderHolder(view: View, adapter: FlexibleAdapter<*>?) : BaseItemHolder(view, adapter) {

    /**
     * Every view field is null until initViews runs and stays null if the layout lacks that id;
     * bindData reaches them only through safe calls.
     */
    var orderNoText: TextView? = null
    var nameText: TextView? = null
    var phoneText: TextView? = null
    var tagsView: RecyclerView? = null
    var timeText: TextView? = null
    var detailText: TextView? = null
    var checkBox: ImageView? = null
    var lastItemBorder: View? = null
    /**
     * The splitter and lastItemBorder are shown one at a time: the splitter between sibling rows,
     * the border on the group's last row.
     */
    var splitter: View? = null
    var clockIcon: View? = null

    @SuppressLint("SetTextI18n")
    override fun bindData(adapter: FlexibleAdapter<IFlexible<*>>, listItem: BaseItemHolder, position: Int, payloads: List<Any>) {
        // Unfrozen before setTags so the tag list can lay out the new tags. It is frozen again
        // only at the end of a bound order, so a non-order item leaves it unfrozen.
        tagsView?.setLayoutFrozen(false)
        // Captured by the row click listener so that only the first accepted click per bind takes
        // effect; the next bind installs a fresh listener with this reset to true.
        var shouldBind = true
        
        val item = adapter.currentItems[position]
        // Any item that is not an AggregateSubOrder makes the whole let block skip, so nothing is
        // rebound for it.
        val order = if (item !is AggregateSubOrder) null else item
        // Assumes every row sits under an AggregateOrder section header; a different header type
        // throws ClassCastException here.
        val aggregate = adapter.getSectionHeader(position) as AggregateOrder
        val disable = aggregate.isDisableSelectionOrder
        
        order?.let {
            // A next item exists when position + 1 <= itemCount - 1. For example, with itemCount 5
            // and position 4 there is none, so the border is shown as the group's end.
            if (position + 1 <= adapter.itemCount - 1 && adapter.getItem(position + 1) !is BorderItem<*>) {
                splitter?.visibility = View.VISIBLE
                lastItemBorder?.visibility = View.GONE
            } else {
                splitter?.visibility = View.GONE
                lastItemBorder?.visibility = View.VISIBLE
            }
            orderNoText?.text = it.orderNo
            nameText?.text = it.senderName
            // Only the displayed text is masked. The dial handler below passes the full
            // senderPhone.
            phoneText?.text = StringMasker.INSTANCE.maskMiddle(it.senderPhone)
            
            // 揽件时间显示
            val timeView = timeText
            val clockView = clockIcon
            
            // The time row and clock icon appear only for orderStatus 2 with a non-empty
            // time-limit string; otherwise both are hidden.
            if (it.orderStatus == 2 && !TextUtils.isEmpty(it.getTimeLimitInfo()?.timeLimitString)) {
                timeView?.text = "揽件 ${it.getTimeLimitInfo().timeLimitString}"
                timeView?.visibility = View.VISIBLE
                clockView?.visibility = View.VISIBLE
            } else {
                timeView?.visibility = View.GONE
                clockView?.visibility = View.GONE
            }
            
            (tagsView?.adapter as TagAdapterForNotLandDelivery).setTags(it.displayTags)
            
            // A null selector means this status has no batch selection, so the row shows as
            // unchecked and clicks do nothing.
            val selectAction = BatchSelector.find(it.orderStatus, 23)
            val isChecked = selectAction?.selectedOrders?.contains(it) ?: false
            // Checked wins over disabled, so an already selected order still shows as checked in a
            // disabled aggregate.
            if (isChecked) {
                checkBox?.setImageResource(R.drawable.check_style_round_checked)
            } else if (disable) {
                checkBox?.setImageResource(R.drawable.check_style_round_disable)
            } else {
                checkBox?.setImageResource(R.drawable.check_style_round_unchecked)
            }
            
            listItem.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickDebounceUtils.isFastClick(v)) return
                    if (disable || !shouldBind || checkBox == null) return
                    if (BatchSelector.find(it.orderStatus, 23) == null) return
                    // isChecked is the state from bind time, so the branch toggles relative to
                    // what the row last displayed.
                    if (!isChecked) {
                        if (BatchSelector.find(it.orderStatus, 23) != null
                            && BatchSelector.find(it.orderStatus, 23)!!.isFull) {
                            // Adding stops with a toast naming BatchSelector.defaultLimit once the
                            // selector reports isFull; removing is never limited.
                            DDToast.show("批量操作上限为${BatchSelector.defaultLimit}个订单")
                            return
                        }
                        BatchSelector.find(it.orderStatus, 23)?.addOrder(it)
                    } else {
                        BatchSelector.find(it.orderStatus, 23)?.removeOrder(it)
                    }
                    shouldBind = false
                    // The row is redrawn so bindData reads the new selection and picks the
                    // checkbox image.
                    adapter.notifyItemChanged(position)
                    adjustHeaderCheck(adapter, position, !isChecked)
                }
            })
            
            phoneText?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickDebounceUtils.isFastClick(v)) return
                    PhoneHelper.dialPhone(v.context, it.senderPhone)
                }
            })
            
            detailText?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickDebounceUtils.isFastClick(v)) return
                    RouteNavigator.openLandCollectDetailById(v.context, it.orderId)
                }
            })
            tagsView?.setLayoutFrozen(true)
        }
    }

    override fun initViews(view: View, adapter: FlexibleAdapter<*>?) {
        super.initViews(view, adapter)
        checkBox = view.findViewById(R.id.checkBox)
        orderNoText = view.findViewById(R.id.tvOrderId)
        nameText = view.findViewById(R.id.tvName)
        phoneText = view.findViewById(R.id.tvPhone)
        tagsView = view.findViewById(R.id.rvTags)
        timeText = view.findViewById(R.id.tvTime)
        detailText = view.findViewById(R.id.tvToDetail)
        lastItemBorder = view.findViewById(R.id.vLastItemBorder)
        splitter = view.findViewById(R.id.ivSplitter)
        clockIcon = view.findViewById(R.id.ivClockIcon)
        tagsView?.layoutManager = AutoNewLineLayoutManager(4)
        tagsView?.addItemDecoration(TagSpacingDecoration(4.0f))
        tagsView?.adapter = TagAdapterForNotLandDelivery()
    }

    // 找到所属聚合单头部的位置，更新其勾选数量并刷新
    private fun adjustHeaderCheck(adapter: FlexibleAdapter<IFlexible<*>>, currentCheckPosition: Int, checked: Boolean) {
        // The header is matched by equality against headerItems and redrawn at its global
        // position; the loop returns at the first match.
        val targetHeader = adapter.getSectionHeader(currentCheckPosition)
        var position = 0
        for (h in adapter.headerItems) {
            if (h == targetHeader) {
                val header = h as AggregateOrder
                // The count moves by one per toggle, for example 2 becomes 3 on add and 1 on
                // remove.
                header.checkCnt = header.checkCnt + if (checked) 1 else -1
                adapter.notifyItemChanged(adapter.getGlobalPositionOf(h))
                return
            }
            val header = h as AggregateOrder
            position += if (header.isExpanded) {
                header.orderList.size + 1
            } else 1
        }
    }

    companion object {
        /**
         * Layout inflated for this holder, exposed statically so it can be read without an
         * instance.
         */
        @JvmStatic val layoutRes = R.layout.item_aggregate_sub_order_b
    }

}
