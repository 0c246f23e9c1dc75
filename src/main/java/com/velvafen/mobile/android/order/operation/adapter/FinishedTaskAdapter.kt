/*
 * Renders the finished-order list as two row kinds. Header rows (type 1) show the pinned time
 * text. Order rows (type 2) show addresses, order id, earnings, extra fee, an income-status tag
 * and a label icon from an InstantCardOrderFinished. initHeader registers a layout for each type,
 * and bindFinishedOrder switches on the holder's view type to decide which part of the
 * PinnedHeaderEntity to read. Every optional view is set visible or gone on each bind, so recycled
 * rows never keep a previous order's state.
 */
package com.velvafen.mobile.android.order.operation.adapter

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.order.operation.model.FinishTimeProvider
import com.velvafen.mobile.android.pojo.PinnedHeaderEntity
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.mytask.instant.InstantCardOrderFinished
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.utils.OrderFeeUtils
import com.pelbeza.commons.tools.HandlerUtils
import com.pelbeza.commons.tools.MoneyFormatter

class FinishedTaskAdapter(list: List<PinnedHeaderEntity<FinishTimeProvider, String>>?) :
    BaseFinishedTaskAdapter(list) {
    override fun convert(holder: BaseViewHolder, entity: PinnedHeaderEntity<FinishTimeProvider, String>) {
        bindFinishedOrder(holder, entity)
    }

    /**
     * These type numbers must match the itemViewType check in bindFinishedOrder: 1 for header
     * rows, 2 for order rows.
     */
    override fun initHeader() {
        addItemType(1, R.layout.item_task_finished_header)
        addItemType(2, R.layout.item_task_finished)
    }

    protected fun bindFinishedOrder(
        holder: BaseViewHolder,
        entity: PinnedHeaderEntity<FinishTimeProvider, String>
    ) {
        if (holder.itemViewType == 1) {
            holder.setText(R.id.tv_finished_header, entity.pinnedHeader)
        } else {
            // Order rows must carry an InstantCardOrderFinished as data; any other
            // FinishTimeProvider makes this cast throw.
            val finished = entity.data as InstantCardOrderFinished
            // Earnings are masked only when a Transporter exists and its needHideIncome returns
            // true; with no Transporter they are shown.
            val hideMoney =
                Transporter.get() != null && Transporter.get().needHideIncome()
            // The price always starts with the yuan sign, so hidden income reads "¥ ***" and
            // otherwise the MoneyFormatter output follows the sign. The tips view is shown when
            // either tips or insurance_fee_reward is above zero, and gone when both are zero or
            // below.
            holder
                .setText(R.id.tv_finished_shop_name, finished.startName)
                .setText(R.id.tv_finished_shop_address, finished.startAddress)
                .setText(R.id.tv_finished_order_num, finished.id.toString())
                .setText(
                    R.id.tv_finished_receiver_address,
                    if (TextUtils.isEmpty(finished.endAddress)) "" else finished.endAddress
                )
                .setText(
                    R.id.tv_finished_order_price,
                    "¥" + if (hideMoney) " ***" else MoneyFormatter.format(finished.earnings)
                )
                .setGone(
                    R.id.tv_finished_order_tips,
                    finished.tips > 0 || finished.insurance_fee_reward > 0
                )
            val fee = OrderFeeUtils.formatExtraFee(finished.tips, finished.insurance_fee_reward)
            // A null result from formatExtraFee is shown as an empty string.
            holder.setText(R.id.tv_finished_order_tips, fee ?: "")
            val tags: List<Tag?>? = finished.tags
            // Only the first tag is read. Both status views are shown first and are hidden again
            // below if its name matches none of the four known income states.
            if (tags != null && tags.size > 0) {
                holder.setGone(R.id.iv_finished_order_status, true)
                holder.setGone(R.id.tv_finished_order_status, true)
                // The first element must not be null, because !! throws NullPointerException on a
                // null entry.
                val tag: Tag = tags[0]!!
                val tagName = tag?.name
                holder.setText(R.id.tv_finished_order_status, tagName)
                // Names are matched by exact string equality. Each match sets its own text color
                // and status icon, with colors resolved through the context from HandlerUtils.
                if ("收入正常" == tagName) {
                    holder.setTextColor(
                        R.id.tv_finished_order_status,
                        ContextCompat.getColor(HandlerUtils.getContext(), R.color.brand_success)
                    )
                    holder.setImageResource(
                        R.id.iv_finished_order_status,
                        R.drawable.icon_income_normal
                    )
                } else if ("收入异常" == tagName) {
                    holder.setTextColor(
                        R.id.tv_finished_order_status,
                        ContextCompat.getColor(HandlerUtils.getContext(), R.color.brand_danger)
                    )
                    holder.setImageResource(
                        R.id.iv_finished_order_status,
                        R.drawable.icon_income_abnormal
                    )
                } else if ("收入另结" == tagName) {
                    holder.setTextColor(
                        R.id.tv_finished_order_status,
                        ContextCompat.getColor(
                            HandlerUtils.getContext(),
                            R.color.brand_text_light_gray
                        )
                    )
                    holder.setImageResource(
                        R.id.iv_finished_order_status,
                        R.drawable.icon_income_another
                    )
                } else if ("未结算" == tagName) {
                    holder.setTextColor(
                        R.id.tv_finished_order_status,
                        ContextCompat.getColor(
                            HandlerUtils.getContext(),
                            R.color.assign_order_tab_default
                        )
                    )
                    holder.setImageResource(
                        R.id.iv_finished_order_status,
                        R.drawable.icon_income_not_settle
                    )
                } else {
                    // An unknown tag name hides both status views, even though the name was
                    // already written to the text view.
                    holder.setGone(R.id.iv_finished_order_status, false)
                    holder.setGone(R.id.tv_finished_order_status, false)
                }
            } else {
                // A null or empty tag list hides both status views.
                holder.setGone(R.id.iv_finished_order_status, false)
                holder.setGone(R.id.tv_finished_order_status, false)
            }
            // Same label mapping as the canceled list: 4, 5 and 7 each show their own icon, and
            // any other value hides the label.
            when (finished.unique_label_type) {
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
                else -> holder.setGone(R.id.iv_finished_label, false)
            }
        }
    }

    companion object {
    }
}
