/*
 * Shows one header row followed by order rows. The header's DataItem holds a two-string list: the
 * order count and an optional tip. updateHead rewrites that list in place. Every other row holds
 * an Order and shows its id, receiver, earnings, a settlement tag, a delivery-contact warning,
 * consignee messages and finish time. Taps on the contact view go to the registered
 * ContactClickListener, and taps on the row go to OrderOperationPresenter with the order id.
 * lastTableId exposes the last order's table_id.
 */
package com.velvafen.mobile.android.land.mytask.adapter

import android.app.Activity
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.pojo.v2.Order
import com.pelbeza.commons.tools.CollectionUtils
import com.pelbeza.commons.tools.ContextHolder
import com.pelbeza.commons.tools.MoneyFormatter
import com.pelbeza.commons.tools.TimeUtils
import com.pelbeza.commons.tools.ViewVisibility

class NoContactOrderAdapter : BaseMultiItemQuickAdapter<DataItem, BaseViewHolder> {
    /**
     * Optional callback for the contact view. While it is null, contact taps do nothing.
     */
    private var contactClickListener: ContactClickListener? = null

    /**
     * View type 0 is the header layout and 1 is the order layout. convertDataItem treats every
     * type other than 0 as an order.
     */
    constructor(list: List<DataItem>) : super(list) {
        addItemType(0, R.layout.item_no_contact_header)
        addItemType(1, R.layout.item_no_contact_order)
    }

    public override fun convert(baseViewHolder: BaseViewHolder, o: DataItem?) {
        convertDataItem(baseViewHolder, o)
    }

    fun getOnContactClickListener(): ContactClickListener? {
        return contactClickListener
    }

    fun setOnContactClickListener(listener: ContactClickListener?) {
        this.contactClickListener = listener
    }

    protected fun convertDataItem(holder: BaseViewHolder?, item: DataItem?) {
        if (holder == null || item == null) {
            return
        }
        // The switch reads the holder's view type, not item.itemType, so each item's type must
        // match the layout it was created with.
        when (holder.itemViewType) {
            0 -> {
                // Header data must be a list with the count text at index 0 and the tip at index
                // 1, the same shape updateHead builds.
                val data = item.data as ArrayList<*>
                holder.setText(R.id.tv_order_count, "订单数量：" + (data[0] as String))
                val tip = data[1] as String
                // An empty tip removes the tip bar with GONE. Otherwise the bar is shown and
                // filled with the tip.
                if (TextUtils.isEmpty(tip)) {
                    holder.setGone(R.id.layout_top_tip, false)
                } else {
                    holder.setGone(R.id.layout_top_tip, true).setText(R.id.tv_top_tip, tip)
                }
            }
            else -> {
                val order = item.data as Order
                val netty = Transporter.get()
                // Income is masked only when a Transporter exists and asks for it, in which case
                // the price shows "¥ ***". With no Transporter, the formatted earnings are shown.
                val needHideIncome = netty != null && netty.needHideIncome()
                holder.setText(R.id.tv_finished_order_num, order.id.toString())
                        .setText(R.id.tv_receiver_adr, order.receiver_address)
                        .setText(R.id.tv_receiver, order.receiver_name)
                        .setText(R.id.tv_finished_order_price, "¥" + (if (needHideIncome) " ***" else MoneyFormatter.format(order.earnings)))
                val tags = order.tags
                // Only the first tag is read. Its name picks the text color and icon for four
                // known settlement statuses. Any other name, or an empty tag list, hides both
                // status views.
                if (CollectionUtils.ListUtil.isNotEmpty(tags)) {
                    holder.setGone(R.id.iv_finished_order_status, true)
                    holder.setGone(R.id.tv_finished_order_status, true)
                    val status = (tags[0] as Tag).name
                    holder.setText(R.id.tv_finished_order_status, status)
                    if ("收入正常" == status) {
                        holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(ContextHolder.getContext(), R.color.brand_success))
                        holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_normal)
                    } else if ("收入异常" == status) {
                        holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(ContextHolder.getContext(), R.color.brand_danger))
                        holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_abnormal)
                    } else if ("收入另结" == status) {
                        holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(ContextHolder.getContext(), R.color.brand_text_light_gray))
                        holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_another)
                    } else if ("未结算" == status) {
                        holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(ContextHolder.getContext(), R.color.assign_order_tab_default))
                        holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_not_settle)
                    } else {
                        holder.setGone(R.id.iv_finished_order_status, false)
                        holder.setGone(R.id.tv_finished_order_status, false)
                    }
                } else {
                    holder.setGone(R.id.iv_finished_order_status, false)
                    holder.setGone(R.id.tv_finished_order_status, false)
                }
                val warningLayout = holder.getView<View>(R.id.layout_warning_tip_title)
                val warningTitleView = holder.getView<TextView>(R.id.tv_warning_tip_title)
                val contact = order.delivery_contact
                if (null != contact) {
                    val type = contact.delivery_contact_type
                    // Contact type "1" uses the r1 background and type "2" uses the b1 background.
                    // Each falls back to its own string resource when the server title is empty.
                    // Any other type, or a missing contact, hides the warning.
                    if (type == "1") {
                        ViewVisibility.show(warningLayout)
                        warningLayout.setBackgroundResource(R.drawable.shape_round_solid_r1)
                        val title = contact.delivery_contact_title as CharSequence?
                        warningTitleView.text = if (TextUtils.isEmpty(title)) ContextHolder.getContext().getString(R.string.special_warning_order) else title
                    } else if (type == "2") {
                        ViewVisibility.show(warningLayout)
                        warningLayout.setBackgroundResource(R.drawable.shape_round_solid_b1)
                        val title = contact.delivery_contact_title as CharSequence?
                        warningTitleView.text = if (TextUtils.isEmpty(title)) ContextHolder.getContext().getString(R.string.normal_warning_order) else title
                    } else {
                        ViewVisibility.hide(warningLayout)
                    }
                } else {
                    ViewVisibility.hide(warningLayout)
                }
                val messageView = holder.getView<TextView>(R.id.tv_message)
                val messageTagView = holder.getView<TextView>(R.id.tv_message_tag)
                val messageLayout = holder.getView<View>(R.id.layout_message)
                val finishTimeLayout = holder.getView<View>(R.id.layout_finish_time)
                // consignee_sms is shown as a tag only when it is non-empty.
                if (TextUtils.isEmpty(order.consignee_sms)) {
                    ViewVisibility.hide(messageTagView)
                } else {
                    messageTagView.text = order.consignee_sms
                    ViewVisibility.show(messageTagView)
                }
                if (TextUtils.isEmpty(order.consignee_reply_sms)) {
                    ViewVisibility.hide(messageLayout)
                } else {
                    ViewVisibility.show(messageLayout)
                    val content = "收货人回复：" + order.consignee_reply_sms
                    val spannableString = SpannableString(content)
                    // Bolds characters 0 to 6, which is exactly the six-character reply prefix, so
                    // only the label is bold and the reply text stays normal.
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    messageView.text = spannableString
                }
                val finishTimeView = holder.getView<TextView>(R.id.tv_finish_time)
                // actual_finish_time is multiplied by 1000 before formatting. A value of 0 or less
                // hides the finish-time row.
                if (order.actual_finish_time > 0) {
                    ViewVisibility.show(finishTimeLayout)
                    finishTimeView.text = TimeUtils.formatTime(order.actual_finish_time * 1000)
                } else {
                    ViewVisibility.hide(finishTimeLayout)
                }
                // Listeners are set again on every bind, so a recycled row always reports the
                // order it currently shows.
                holder.getView<View>(R.id.tv_contact).setOnClickListener {
                    getOnContactClickListener()?.onContactClick(order)
                }
                // The RecyclerView's context is cast to Activity before being passed on, so it
                // must be an Activity.
                holder.itemView.setOnClickListener { OrderOperationPresenter.getInstance().handleOrderClick(this@NoContactOrderAdapter.getRecyclerView().context as Activity, order.id) }
            }
        }
    }

    /**
     * Replaces the header's data with [num, tip or empty string], so a null tip hides the tip bar
     * on the next bind. The data is replaced only when row 0 is the header, but row 0 is redrawn
     * whenever the list is not empty.
     */
    fun updateHead(num: String, tip: String?) {
        val itemCount = itemCount
        if (itemCount > 0) {
            val dataItem = data[0]
            if (dataItem.itemType == 0) {
                val data = ArrayList<String>()
                data.add(num)
                data.add(tip ?: "")
                dataItem.data = data
            }
            notifyItemChanged(0)
        }
    }

    /**
     * Gives the table_id of the last row when that row holds an Order. An empty list, or a last
     * row with non-Order data, gives null.
     */
    val lastTableId: Long?
        get() {
            // guard against an empty list before indexing the last item
            val dataItem = if (itemCount > 0) data[itemCount - 1] else null
            return if (itemCount > 0 && dataItem is DataItem && dataItem.data is Order) (dataItem.data as Order).table_id else null
        }

    /**
     * Receives the row's Order when its contact view is tapped.
     */
    interface ContactClickListener {
        fun onContactClick(order: Order)
    }

    companion object
}
