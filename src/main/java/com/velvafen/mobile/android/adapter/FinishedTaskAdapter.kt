/*
 * Renders the finished-task list. Header entries show a section title, and order entries show
 * shop, addresses, earnings, extra fees, an income-status tag and a label icon. Item types are
 * registered in initItemTypes during construction, and BaseHeaderAdapter makes type 1 rows span
 * the full width. Each order entry's data must be an InstantCardOrderFinished, or the cast in
 * bindFinishedItem throws.
 */
package com.velvafen.mobile.android.adapter

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.utils.FeeTextUtils
import com.velvafen.mobile.android.pojo.PinnedHeaderEntity
import com.velvafen.mobile.delivery.pojo.mytask.instant.InstantCardOrderFinished
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.pelbeza.commons.tools.ContextHolder
import com.pelbeza.commons.tools.DistanceFormatter

class FinishedTaskAdapter(data: List<PinnedHeaderEntity<OrderEntity, String>>?) :
        BaseFinishedTaskAdapter(data) {
    companion object

    override fun convert(baseViewHolder: BaseViewHolder, entity: PinnedHeaderEntity<OrderEntity, String>) {
        bindFinishedItem(baseViewHolder, entity)
    }

    override fun initItemTypes() {
        // Type 1 must stay the header type, because BaseHeaderAdapter and bindFinishedItem both
        // test for 1.
        addItemType(1, R.layout.item_task_finished_header)
        addItemType(2, R.layout.item_task_finished)
    }

    protected fun bindFinishedItem(holder: BaseViewHolder, entity: PinnedHeaderEntity<OrderEntity, String>) {
        // Header rows set only their title and return before the order cast, so their data is
        // never read.
        if (holder.itemViewType == 1) {
            holder.setText(R.id.tv_finished_header, entity.pinnedHeader)
            return
        }

        val order = entity.data as InstantCardOrderFinished

        // Income is hidden only when a current Transporter exists and asks for it; with no
        // Transporter, earnings are shown.
        val needHideIncome = Transporter.get() != null && Transporter.get().needHideIncome()

        // The price reads "¥ ***" when hidden, else "¥" followed by the formatted earnings. The
        // tips view is shown when tips or insurance_fee_reward is above zero, for example tips 0
        // with reward 2.
        holder.setText(R.id.tv_finished_shop_name, order.startName)
                .setText(R.id.tv_finished_shop_address, order.startAddress)
                .setText(R.id.tv_finished_order_num, order.id.toString())
                .setText(R.id.tv_finished_receiver_address,
                        if (TextUtils.isEmpty(order.endAddress)) "" else order.endAddress)
                .setText(R.id.tv_finished_order_price, "¥" + if (needHideIncome) " ***" else DistanceFormatter.formatEarnings(order.earnings))
                .setGone(R.id.tv_finished_order_tips, order.tips > 0 || order.insurance_fee_reward > 0)

        val span = FeeTextUtils.buildFeeText(order.tips, order.insurance_fee_reward)
        // A null fee span is replaced by empty text.
        holder.setText(R.id.tv_finished_order_tips, span ?: "")


        val tags = order.tags
        // Only the first tag is used. Four fixed tag names each get their own text color and icon,
        // while any other name, an empty list or null tags hide both status views.
        if (tags != null && tags.isNotEmpty()) {
            holder.setGone(R.id.iv_finished_order_status, true)
            holder.setGone(R.id.tv_finished_order_status, true)

            val tag = tags[0]
            val name = tag.name
            holder.setText(R.id.tv_finished_order_status, name)

            if ("收入正常" == name) {
                holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(ContextHolder.getContext(), R.color.brand_success))
                holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_normal)
            } else if ("收入异常" == name) {
                holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(ContextHolder.getContext(), R.color.brand_danger))
                holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_abnormal)
            } else if ("收入另结" == name) {
                holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(ContextHolder.getContext(), R.color.brand_text_light_gray))
                holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_another)
            } else if ("未结算" == name) {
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

        // Same label mapping as the canceled list: types 4, 5 and 7 pick a drawable, and anything
        // else hides the label so reused rows drop old icons.
        when (order.unique_label_type) {
            4 -> {
                holder.setImageResource(R.id.iv_finished_label, R.drawable.icon_carload)
                holder.setGone(R.id.iv_finished_label, true)
            }
            5 -> {
                holder.setImageResource(R.id.iv_finished_label, R.drawable.icon_special)
                holder.setGone(R.id.iv_finished_label, true)
            }
            7 -> {
                holder.setImageResource(R.id.iv_finished_label, R.drawable.icon_unique)
                holder.setGone(R.id.iv_finished_label, true)
            }
            else -> {
                holder.setGone(R.id.iv_finished_label, false)
            }
        }
    }
}
