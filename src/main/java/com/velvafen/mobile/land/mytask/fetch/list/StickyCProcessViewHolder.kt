/*
 * Binds one aggregate-order row of a sticky, foldable fetch-task list backed by a FlexibleAdapter.
 * bindViews caches the child views. For a position holding an AggregateOrder, bindData then runs
 * four update steps: the contact button, the three time-limit lines, the selection checkbox and
 * the footer. It also toggles the date/order group. Selection lives in a BatchSelector looked up
 * by order status; tapping the row adds or removes the order there and redraws the whole adapter.
 * The footer uses the base holder's stickyGroupHelper and position to style the bottom divider.
 */
package com.velvafen.mobile.land.mytask.fetch.list

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.velvafen.mobile.delivery.common.OrderNavigator
import com.velvafen.mobile.delivery.utils.PhoneCallHelper
import com.velvafen.mobile.delivery.utils.StringResUtils
import com.velvafen.mobile.delivery.view.stickyfoldablelist.ExpandableHeaderViewHolder
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import app.fetch.batch.BatchSelector
import com.pelbeza.commons.view.DDToast as ToastUtils
import app.util3.ViewUtils as ViewVisibility
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible as d

class StickyCProcessViewHolder(view: View, adapter: FlexibleAdapter<*>?) : FetchCStickyBaseViewHolder(view, adapter) {

    companion object {
        @JvmStatic
        val LAYOUT_ID = R.layout.item_aggregate_order_c_process
    }

    /**
     * All view fields are nullable and used through safe calls, so a view the layout lacks is
     * skipped instead of crashing.
     */
    private var contactSenderButton: View? = null
    private var checkBox: ImageView? = null
    private var tvContactButton: TextView? = null



    private var contentView: View? = null
    private var acceptTimeLimit: TextView? = null
    private var pickTimeLimit: TextView? = null
    private var deliverTimeLimit: TextView? = null

    private var detailButton: TextView? = null
    private var bottomDivider: View? = null


    /**
     * The update steps read only the references found here, so an id that is renamed in the layout
     * must be renamed here too.
     */
    override fun bindViews(view: View, adapter: FlexibleAdapter<*>) {
        super.bindViews(view, adapter)
        contactSenderButton = view.findViewById(R.id.btContactSender)
        checkBox = view.findViewById(R.id.checkBox)

        contentView = view.findViewById(R.id.content)
        acceptTimeLimit = view.findViewById(R.id.tvTimeLimitAccept)
        pickTimeLimit = view.findViewById(R.id.tvTimeLimitPick)
        deliverTimeLimit = view.findViewById(R.id.tvTimeLimitDeliver)

        detailButton = view.findViewById(R.id.tvToDetail)
        bottomDivider = view.findViewById(R.id.vContentBottom)
        tvContactButton = view.findViewById(R.id.tvContactButton)
        dateOrderGroup = view.findViewById(R.id.dateOrderGroup)
        contactButton = view.findViewById(R.id.vContactButton)


    }

    private var dateOrderGroup: Group? = null

    private var contactButton: View? = null


    @SuppressLint("SetTextI18n")
    override fun bindData(adapter: FlexibleAdapter<d<*>>, holder: ExpandableHeaderViewHolder, position: Int, payloads: List<Any>) {
        super.bindData(adapter, holder, position, payloads)
        val item = adapter.d()[position]
        if (item is AggregateOrder) {
            updateContactButton(item)
            updateTimeLimit(item)
            updateCheckBox(item, adapter)
            updateFooter(item)
            // Example: status 2 with one order and a non-empty timeLimitAggreList hides the group,
            // while the same row with two orders shows it. A null orderList gives a null size,
            // which is not 1, so the group is shown.
            ViewVisibility.setVisible(item.orderStatus <= 2
                    && (item.timeLimitAggreList.isNullOrEmpty() || item.orderList?.size != 1),
                    dateOrderGroup)

        }
    }

    /**
     * Station rows (arrived or in station) with anything but exactly one order hide the whole
     * contact row and return early. The sender button and its listener are then left as the last
     * bind set them.
     */
    private fun updateContactButton(item: AggregateOrder) {

        if (item.isArriveStation == 1 || item.isIntoStation == 1) {
            if (item.orderList?.size != 1) {
                contactButton?.visibility = View.GONE
                return
            }
        }
        when (item.orderStatus) {
            // Statuses 2 and 9 call the sender of the first order only. Every other status calls
            // the aggregate's receiverPhone. If the phone is null, the tap does nothing.
            2, 9 -> {
                contactSenderButton?.visibility = View.VISIBLE
                tvContactButton?.text = StringResUtils.getString(this, R.string.contact_sender)
                contactSenderButton?.setOnClickListener {
                    item.orderList?.getOrNull(0)?.apply {
                        val senderPhone = this.senderPhone
                        if (senderPhone != null) {
                            PhoneCallHelper.call(it.context, senderPhone)
                        }
                    }
                }
            }
            else -> {
                contactSenderButton?.visibility = View.VISIBLE
                tvContactButton?.text = StringResUtils.getString(this, R.string.contact_station_head)
                contactSenderButton?.setOnClickListener { view ->
                    item.receiverPhone?.let { phone ->
                        PhoneCallHelper.call(view.context, phone)
                    }
                }
            }
        }
    }


    /**
     * The branches are checked in order: isIntoStation wins over isArriveStation, and both win
     * over status 9. Each branch sets the visibility of all three lines so that a recycled row
     * keeps no state from its previous item.
     */
    private fun updateTimeLimit(item: AggregateOrder) {
        when {
            item.isIntoStation == 1 -> {
                acceptTimeLimit?.setTextColor(Color.parseColor("#3BB811"))
                acceptTimeLimit?.text = getString(R.string.delivery_fee_calculating)
                acceptTimeLimit?.visibility = View.VISIBLE
                pickTimeLimit?.visibility = View.GONE
                deliverTimeLimit?.visibility = View.GONE
            }
            item.isArriveStation == 1 -> {
                acceptTimeLimit?.setTextColor(Color.parseColor("#3BB811"))
                acceptTimeLimit?.text = getString(R.string.wait_for_station_manager)
                acceptTimeLimit?.visibility = View.VISIBLE
                pickTimeLimit?.visibility = View.GONE
                deliverTimeLimit?.visibility = View.GONE
            }
            // Status 9 shows the remark on the first two lines and hides deliverTimeLimit.
            item.orderStatus == 9 -> {
                acceptTimeLimit?.setTextColor(Color.parseColor("#666666"))
                acceptTimeLimit?.text = item.orderAdditionalRemark?.title
                acceptTimeLimit?.visibility = View.VISIBLE
                pickTimeLimit?.visibility = View.VISIBLE
                pickTimeLimit?.setTextColor(Color.parseColor("#FF594E"))
                pickTimeLimit?.text = item.orderAdditionalRemark?.body
                deliverTimeLimit?.visibility = View.GONE
            }
            else -> {
                // If timeLimitInfo is null, all three texts are set to null and shown empty.
                acceptTimeLimit?.text = item.timeLimitInfo?.timeLimitString
                pickTimeLimit?.text = item.timeLimitInfo?.fetchTimeLimitString
                deliverTimeLimit?.text = item.timeLimitInfo?.finishTimeLimitString

                acceptTimeLimit?.setTextColor(Color.parseColor("#FF7D00"))
                pickTimeLimit?.setTextColor(Color.parseColor("#666666"))
                deliverTimeLimit?.setTextColor(Color.parseColor("#666666"))

                acceptTimeLimit?.visibility = View.VISIBLE
                pickTimeLimit?.visibility = View.VISIBLE
                deliverTimeLimit?.visibility = View.VISIBLE

            }
        }
    }

    /**
     * Example: with 3 orders, checkCnt 0 shows unchecked, 3 shows checked and 1 shows half. A null
     * orderList with checkCnt above 0 also falls through to half.
     */
    private fun updateCheckBox(item: AggregateOrder, adapter: FlexibleAdapter<d<*>>) {
        if (item.checkCnt == 0) {
            checkBox?.setImageResource(R.drawable.check_style_round_unchecked)
        } else if (item.checkCnt == item.orderList?.size) {
            checkBox?.setImageResource(R.drawable.check_style_round_checked)
        } else {
            checkBox?.setImageResource(R.drawable.check_style_round_half)
        }

        // This is applied after the count-based image, so the disabled look overrides it.
        if (item.isDisableSelectionOrder) {
            checkBox?.setImageResource(R.drawable.check_style_round_disable)
        }

        // The listener captures this bind's item. Fullness is read before the disabled check, and
        // a disabled row returns without touching the selector.
        contentView?.setOnClickListener {
            val isFull = if (BatchSelector.create(item.orderStatus, 22) != null) {
                BatchSelector.create(item.orderStatus, 22)!!.isFull
            } else {
                false
            }
            if (item.isDisableSelectionOrder) return@setOnClickListener

            // Any partial selection removes the whole aggregate; only an unselected aggregate can
            // be added.
            if (item.checkCnt > 0) {
                BatchSelector.create(item.orderStatus, 22)?.remove(item)
            } else if (isFull) {
                // When the selector is full, this shows a toast with BatchSelector.maxCount and
                // returns before any redraw.
                ToastUtils.show("批量操作上限为" + BatchSelector.maxCount + "个订单")

                return@setOnClickListener
            } else {
                BatchSelector.create(item.orderStatus, 22)?.add(item)
            }
            // This rebinds every row, so each checkbox is redrawn from its current checkCnt. It
            // also runs when create returned null and nothing changed.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * A single-order aggregate shows the detail button; any other size, including a null list,
     * shows the base holder's orderDetailView instead.
     */
    private fun updateFooter(item: AggregateOrder) {


        ViewVisibility.setVisible(item.orderList?.size == 1, detailButton)
        ViewVisibility.setVisible(item.orderList?.size != 1, orderDetailView)
        detailButton?.setOnClickListener {
            // Opens the detail of the first order in the list.
            OrderNavigator.openOrderDetail(it.context, item.orderList[0].orderId)
        }
        // The last row of a sticky group gets a plain white divider; the other rows get the
        // drawable background.
        if (stickyGroupHelper.isLastInGroup(position)) {
            bottomDivider?.setBackgroundColor(Color.WHITE)
        } else {
            bottomDivider?.setBackgroundResource(R.drawable.bg_fetch_to_b_item_bottom)
        }
    }
}
