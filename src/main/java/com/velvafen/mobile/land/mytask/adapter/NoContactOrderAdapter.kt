/*
 * Binds a two-type RecyclerView list: a header row with an order count and an optional tip, and
 * order rows with id, address, receiver, income, a status badge from the first tag, a contact
 * warning banner, SMS text and finish time. The header's data is a two-string list that
 * updateHeader rebuilds before redrawing position 0, and getLastTableId reads the final order row.
 * Tapping the contact button hands the order to onContactClickListener, while tapping the row
 * starts the sign flow through SignFlowPresenter. Both taps are debounced.
 */
package com.velvafen.mobile.land.mytask.adapter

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
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.land.R

import app.util3.AppContextHolder
import app.common.permission.DateUtils2 as DateTimeUtils
import app.util3.CollectionUtils.ListChecker
import app.util3.ViewUtils
import app.core.click.ClickDebounceUtils
import app.order.barcode.SignFlowPresenter

/**
 * Type 0 items use the header layout and type 1 items use the order layout, as registered in init.
 * convert picks its branch from the holder's view type, so an item's type and its data class must
 * agree or the casts below throw.
 */
class NoContactOrderAdapter(data: List<DataItem?>?) : BaseMultiItemQuickAdapter<DataItem, BaseViewHolder>(data) {

    /**
     * Optional receiver for the contact button. When it is null, a tap does nothing beyond the
     * debounce check.
     */
    var onContactClickListener: ContactClickListener? = null

    override fun convert(holder: BaseViewHolder?, item: DataItem?) {
        holder ?: return
        item ?: return
        // In the header branch, data must be a list of at least two strings, with the count first
        // and the tip second. updateHeader always builds it in that shape.
        if (holder.itemViewType == 0) {
            val data = item.data as ArrayList<String>
            val count: String = data[0]
            holder.setText(R.id.tv_order_count, "${"订单数量："}${count}")

            val topTip: String = data[1]
            // With BRVAH's setGone, true makes the view visible and false sets it GONE, so an
            // empty or null tip removes the whole tip block.
            if (TextUtils.isEmpty(topTip)) {
                holder.setGone(R.id.layout_top_tip, false)
            } else {
                holder.setGone(R.id.layout_top_tip, true)
                    .setText(R.id.tv_tip, topTip)
            }
        } else {
            val order = item.data as Order
            // Income is masked as "¥ ***" only when a current Transporter exists and asks to hide
            // it. Otherwise the earnings string is shown, or just "¥" when it is null.
            val needHide = Transporter.get() != null && Transporter.get().needHideIncome()
            holder.setText(R.id.tv_finished_order_num, order.id.toString())
                .setText(R.id.tv_receiver_address, order.receiver_address)
                .setText(R.id.tv_receiver, order.receiver_name)
                .setText(R.id.tv_finished_order_price, "¥" + if (needHide) " ***" else if (order.earnings_string != null) order.earnings_string else "")
            val tags = order.tags
            // Only the first tag drives the status badge. Every branch sets visibility, text,
            // colour and icon, because recycled holders keep the previous row's state.
            if (ListChecker.isNotEmpty(tags)) {
                holder.setGone(R.id.iv_finished_order_status, true)
                    .setGone(R.id.tv_finished_order_status, true)
                val tag = tags[0]
                val status = tag.name
                holder.setText(R.id.tv_finished_order_status, status)
                if ("收入正常" == status) {
                    holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(AppContextHolder.getContext(), R.color.green_3bbb81))
                    holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_normal)
                } else if ("收入异常" == status) {
                    holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(AppContextHolder.getContext(), R.color.red_ea413a))
                    holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_warn_red_54)
                } else if ("收入另结" == status) {
                    holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_999999))
                    holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_another)
                } else if ("未结算" == status) {
                    holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(AppContextHolder.getContext(), R.color.red_ff7043))
                    holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_not_settle)
                } else {
                    holder.setGone(R.id.iv_finished_order_status, false)
                        .setGone(R.id.tv_finished_order_status, false)
                }
            } else {
                holder.setGone(R.id.iv_finished_order_status, false)
                    .setGone(R.id.tv_finished_order_status, false)
            }
            val layoutWarningTipTitle = holder.getView<View>(R.id.layout_warning_tip_title)
            val tvWarningTitle = holder.getView<TextView>(R.id.tv_warning_tip_title)
            val delContact = order.delivery_contact
            // Types "1" and "2" differ only in background drawable and fallback title. Any other
            // type, or no contact at all, hides the banner.
            if (delContact != null) {
                val type = delContact.delivery_contact_type
                if (type == "1") {
                    //特殊联系人
                    ViewUtils.show(layoutWarningTipTitle)
                    layoutWarningTipTitle.setBackgroundResource(R.drawable.shape_round_solid_r1)
                    var title = delContact.delivery_contact_title
                    // A blank title from the contact falls back to the matching string resource.
                    if (TextUtils.isEmpty(title)) {
                        title = AppContextHolder.getContext().getString(R.string.special_warning_order)
                    }
                    tvWarningTitle.text = title
                } else if (type == "2") {
                    //正常联系人
                    ViewUtils.show(layoutWarningTipTitle)
                    layoutWarningTipTitle.setBackgroundResource(R.drawable.shape_round_solid_b1)
                    var title = delContact.delivery_contact_title
                    if (TextUtils.isEmpty(title)) {
                        title = AppContextHolder.getContext().getString(R.string.normal_warning_order)
                    }
                    tvWarningTitle.text = title
                } else {
                    //需隐藏
                    ViewUtils.hide(layoutWarningTipTitle)
                }
            } else {
                ViewUtils.hide(layoutWarningTipTitle)
            }

            val tvMessage = holder.getView<TextView>(R.id.tv_message)
            val tvMessageTag = holder.getView<TextView>(R.id.tv_message_tag)
            val layoutMessage = holder.getView<View>(R.id.layout_message)
            val layoutFinishTime = holder.getView<View>(R.id.layout_finish_time)
            // The SMS tag and the reply block are shown independently, so either can appear
            // without the other.
            if (TextUtils.isEmpty(order.consignee_sms)) {
                ViewUtils.hide(tvMessageTag)
            } else {
                tvMessageTag.text = order.consignee_sms
                ViewUtils.show(tvMessageTag)
            }

            if (TextUtils.isEmpty(order.consignee_reply_sms)) {
                ViewUtils.hide(layoutMessage)
            } else {
                ViewUtils.show(layoutMessage)
                val text = "收货人回复：${order.consignee_reply_sms}"
                val ss = SpannableString(text)
                // The label 收货人回复 plus its full-width colon is six characters, so span 0 to 6
                // bolds exactly the label and leaves the reply text plain.
                ss.setSpan(StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tvMessage.text = ss
            }
            val tvFinishTime = holder.getView<TextView>(R.id.tv_finish_time)
            // A finish time of 0 or less hides the row. Otherwise the value is multiplied by 1000
            // before formatting, so 1700 is passed on as 1700000.
            if (order.actual_finish_time > 0) {
                ViewUtils.show(layoutFinishTime)
                tvFinishTime.text = DateTimeUtils.formatDateTime(order.actual_finish_time * 1000)
            } else {
                ViewUtils.hide(layoutFinishTime)
            }
            // The listener is reattached on every bind so that it captures this row's order.
            // setOnClickListener replaces the one left from the holder's previous use.
            holder.getView<View>(R.id.tv_contact)
                .setOnClickListener { v: View? ->
                    if (ClickDebounceUtils.isFastClick(v)) return@setOnClickListener
                    if (null != onContactClickListener) {
                        onContactClickListener!!.onContactClick(order)
                    }
                }
            // The host RecyclerView's context must be an Activity, or this cast throws when the
            // row is tapped.
            holder.itemView.setOnClickListener { v: View? ->
                if (ClickDebounceUtils.isFastClick(
                        v
                    )
                ) return@setOnClickListener
                SignFlowPresenter.getInstance().grabTask(
                    recyclerView.context as Activity, order.id
                )
            }
        }
    }

    /**
     * Returns the table_id of the last item when it is an order row, and null otherwise. An empty
     * list or a list whose last item is the header also yields null.
     */
    fun getLastTableId(): Long? {
        if (itemCount > 0) {
            val item = data[itemCount - 1]
            if (item is DataItem && item.data is Order) {
                val data = item.data as Order
                return data.table_id
            }
        }
        return null
    }

    init {
        addItemType(0, R.layout.item_no_contact_header)
        addItemType(1, R.layout.item_no_contact_order)
    }

    interface ContactClickListener {
        fun onContactClick(order: Order)
    }

    /**
     * Rebuilds the header's two strings, storing a null tip as empty so that convert can index
     * both entries. Position 0 is redrawn whenever the list is non-empty, even if it is not a
     * header, and nothing happens on an empty list.
     */
    fun updateHeader(num: String, topTip: String?) {
        if (itemCount > 0) {
            val item = data[0]
            if (item.itemType == 0) {
                val data = ArrayList<String>()
                data.add(num)
                data.add(topTip ?: "")
                item.data = data
            }
            notifyItemChanged(0)
        }
    }

    companion object
}
