/*
 * Binds a two-kind recycler list for orders and their consignees' SMS replies. Item type 0 is a
 * header whose data is a list of two strings (order count and tip), and type 1 is a row whose data
 * is an Order. bindItem casts each item's data according to its view type, so the item type and
 * the data's class must agree. Button taps are reported through the optional listener, and tapping
 * a whole row opens the order through OrderOperationPresenter. updateHeader rewrites the header in
 * place at position 0, and getLastOrderTableId reads the table_id of the final row.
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
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.pojo.v2.Order
import com.pelbeza.commons.tools.CollectionUtils
import com.pelbeza.commons.tools.HandlerUtils
import com.pelbeza.commons.tools.MoneyFormatter
import com.pelbeza.commons.tools.TimeUtils
import com.pelbeza.commons.tools.ViewUtils

class NoSmsReplyOrderAdapter(list: MutableList<DataItem>)
    : BaseMultiItemQuickAdapter<DataItem, BaseViewHolder>(list) {

    /**
     * Read each time a button is clicked, so it can be set after binding; while it is null,
     * contact and fill-result taps do nothing.
     */
    var listener: OperateListener? = null

    init {
        // DataItem.itemType must be 0 or 1 to match these layouts, because bindItem branches on
        // the same numbers.
        addItemType(0, R.layout.item_no_sms_reply_header)
        addItemType(1, R.layout.item_no_sms_reply_order)
    }

    override fun convert(holder: BaseViewHolder?, item: DataItem?) {
        bindItem(holder, item)
    }

    //绑定数据
    private fun bindItem(holder: BaseViewHolder?, dataItem: DataItem?) {
        // Returns without touching the views, so a recycled holder keeps whatever it showed
        // before.
        if (holder == null || dataItem == null) {
            return
        }
        if (holder.itemViewType == 0) {
            // This is an unchecked cast: index 0 is the count and index 1 is the tip, and a list
            // shorter than two throws. updateHeader always stores two entries and turns a null tip
            // into "".
            val headData = dataItem.data as ArrayList<String>
            holder.setText(R.id.tv_order_count, "订单数量：" + headData[0])
            val tip = headData[1]
            if (TextUtils.isEmpty(tip)) {
                // In this holder API, setGone(id, false) means GONE and true means VISIBLE. An
                // empty tip therefore hides the whole tip bar.
                holder.setGone(R.id.layout_top_tip, false)
            } else {
                holder.setGone(R.id.layout_top_tip, true).setText(R.id.tv_top_tip, tip)
            }
            return
        }
        // 订单字段
        val order = dataItem.data as Order
        // 任务收入隐藏
        val needHideIncome = Transporter.get() != null && Transporter.get().needHideIncome()
        holder
                .setText(R.id.tv_finished_order_num, order.id.toString())
                .setText(R.id.tv_finished_address, order.receiver_address)
                .setText(R.id.tv_receiver, order.receiver_name)
                .setText(R.id.tv_finished_order_price, "¥" + (if (needHideIncome) " ***" else MoneyFormatter.format(order.earnings)))
        val tags = order.tags
        // Only the first tag decides the status. Both views are made visible first and then hidden
        // again if the tag name is not one of the four known names.
        if (CollectionUtils.isNotEmpty(tags)) {
            holder.setGone(R.id.iv_finished_order_status, true)
            holder.setGone(R.id.tv_finished_order_status, true)
            val tag = tags[0]
            val tv = tag.name
            holder.setText(R.id.tv_finished_order_status, tv)
            when (tv) {
                "收入正常" -> {
                    holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(HandlerUtils.appContext(), R.color.brand_success))
                    holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_normal)
                }
                "收入异常" -> {
                    holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(HandlerUtils.appContext(), R.color.brand_danger))
                    holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_abnormal)
                }
                "收入另结" -> {
                    holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(HandlerUtils.appContext(), R.color.brand_text_light_gray))
                    holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_another)
                }
                "未结算" -> {
                    holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(HandlerUtils.appContext(), R.color.assign_order_tab_default))
                    holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_not_settle)
                }
                else -> {
                    holder.setGone(R.id.iv_finished_order_status, false)
                    holder.setGone(R.id.tv_finished_order_status, false)
                }
            }
        } else {
            // Held views are reused for other orders, so every branch sets visibility explicitly
            // instead of relying on the layout default.
            holder.setGone(R.id.iv_finished_order_status, false)
            holder.setGone(R.id.tv_finished_order_status, false)
        }
        //特殊订单提示框
        val warningTitleLayout = holder.getView<View>(R.id.layout_warning_tip_title)
        val tvWarningTitle = holder.getView<TextView>(R.id.tv_warning_tip_title)
        val deliveryContact = order.getDelivery_contact()
        if (deliveryContact != null) {
            val type = deliveryContact.getDelivery_contact_type()
            // Contact type "1" uses the r1 background with the special-warning default title, and
            // "2" uses the b1 background with the normal-warning default title. Any other type, or
            // no contact, hides the banner. A non-empty server title replaces the default.
            if ("1" == type) {
                ViewUtils.show(warningTitleLayout)
                warningTitleLayout.setBackgroundResource(R.drawable.shape_round_solid_r1)
                val warningTitleText = deliveryContact.getDelivery_contact_title()
                tvWarningTitle.setText(if (TextUtils.isEmpty(warningTitleText)) HandlerUtils.appContext().getString(R.string.special_warning_order) else warningTitleText)
            } else if ("2" == type) {
                ViewUtils.show(warningTitleLayout)
                warningTitleLayout.setBackgroundResource(R.drawable.shape_round_solid_b1)
                val warningTitleText = deliveryContact.getDelivery_contact_title()
                tvWarningTitle.setText(if (TextUtils.isEmpty(warningTitleText)) HandlerUtils.appContext().getString(R.string.normal_warning_order) else warningTitleText)
            } else {
                ViewUtils.hide(warningTitleLayout)
            }
        } else {
            ViewUtils.hide(warningTitleLayout)
        }


        val tvMessage = holder.getView<TextView>(R.id.tv_message)
        val messageTag = holder.getView<TextView>(R.id.tv_message_tag)
        val messageLayout = holder.getView<View>(R.id.layout_message)
        val finishTimeLayout = holder.getView<View>(R.id.layout_finish_time)
        if (TextUtils.isEmpty(order.consignee_reply_sms)) {
            ViewUtils.hide(messageLayout)
        } else {
            ViewUtils.show(messageLayout)
            val spannableString = SpannableString("收货人回复：" + order.consignee_reply_sms)
            // Positions 0 to 6 cover exactly the six characters of the prefix, including the
            // full-width colon, so only the label is bold and the reply text stays regular.
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tvMessage.text = spannableString
        }

        val tvFinishTime = holder.getView<TextView>(R.id.tv_finish_time)
        if (order.actual_finish_time > 0) {
            ViewUtils.show(finishTimeLayout)
            // The stored time is multiplied by 1000 before formatting; for example, 1700 becomes
            // 1700000. A value of 0 or less hides the row.
            tvFinishTime.text = TimeUtils.format(order.actual_finish_time * 1000)
        } else {
            ViewUtils.hide(finishTimeLayout)
        }
        val tvOperation1 = holder.getView<TextView>(R.id.tv_finished_order_btn_handle)
        val tvOperation2 = holder.getView<TextView>(R.id.tv_finished_order_btn_contact)
        val btnLayout = holder.getView<View>(R.id.layout_btn)
        // Result 1 hides the tag and shows only the contact button, in the second slot. Result 2
        // shows the tag plus both contact and fill-result buttons. Any other value shows the tag
        // and hides the button bar.
        if (order.sms_reply_result == 1) {
            ViewUtils.hide(messageTag)
            ViewUtils.show(btnLayout)
            ViewUtils.hide(tvOperation1)
            ViewUtils.show(tvOperation2)
            tvOperation2.text = "联系收货人"
            // adapterPosition is read when the button is clicked, not when the row is bound, so it
            // follows later inserts and removals. It is -1 when the row no longer has a position.
            tvOperation2.setOnClickListener { if (null != listener) listener!!.onContact(order, holder.adapterPosition) }
        } else if (order.sms_reply_result == 2) {
            ViewUtils.show(messageTag)
            ViewUtils.show(btnLayout)

            ViewUtils.show(tvOperation1)
            tvOperation1.text = "联系收货人"
            tvOperation1.setOnClickListener { if (null != listener) listener!!.onContact(order, holder.adapterPosition) }

            ViewUtils.show(tvOperation2)
            tvOperation2.text = "填写处理结果"
            tvOperation2.setOnClickListener { if (null != listener) listener!!.onFillResult(order) }
        } else {
            ViewUtils.show(messageTag)
            ViewUtils.hide(btnLayout)
        }
        holder.itemView.setOnClickListener {
            // The cast requires the RecyclerView's context to be an Activity; otherwise the click
            // throws.
            OrderOperationPresenter.instance().open(recyclerView.context as Activity, order.id)
        }
    }

    fun updateHeader(num: String, tip: String?) {
        // Does nothing on an empty list. The data is replaced only when item 0 is a header, but
        // position 0 is redrawn in either case.
        if (itemCount > 0) {
            val head = data[0] // 取header
            if (head.itemType == 0) {
                val list = ArrayList<String>()
                list.add(num)
                list.add(tip ?: "")
                head.data = list
            }
            notifyItemChanged(0)
        }
    }

    //获取当前列表最后一条
    fun getLastOrderTableId(): Long? {
        // Returns null when the list is empty or the last item's data is not an Order, for example
        // a list that holds only the header.
        val dataItem: DataItem? = if (itemCount > 0) data[itemCount - 1] else null
        if (itemCount > 0 && dataItem is DataItem && dataItem.data is Order) {
            val order = dataItem.data as Order
            return order.table_id
        }
        return null
    }

    /**
     * The host implements this to handle the two row buttons. onContact also receives the row's
     * adapter position at the time of the click.
     */
    interface OperateListener {
        // 填写处理结果
        fun onFillResult(order: Order)

        // 联系收货人
        fun onContact(order: Order, position: Int)
    }

    companion object

}
