/*
 * Shows finished orders as a list of pinned header rows and order rows. Header rows get their
 * header text; order rows bind shop, order id, receiver address and earnings, then a fee line, an
 * income-status tag and a label icon. Earnings are masked when the transporter hides income or the
 * order hides its price. The fee line comes either from real_fee_desc_list or from the transfer
 * fee, tips and insurance reward.
 */
package com.velvafen.mobile.delivery.order.operation.adapter

import android.text.TextUtils
import androidx.core.content.ContextCompat
import k.i.g.f.w.p.delivery.FinishTimeCalculator
import app.common.permission.FeeTextFormatter
import app.util3.AppContextHolder
import app.util3.DistanceFormatter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.PinnedHeaderEntity
import com.velvafen.mobile.delivery.pojo.mytask.instant.InstantCardOrderFinished
import com.velvafen.mobile.delivery.pojo.netty.Transporter

class FinishedTaskAdapter(data: List<PinnedHeaderEntity<FinishTimeCalculator, String>>?) :
        BaseFinishedTaskAdapter(data) {

    companion object {
        /**
         * View types registered in initItemTypes; each item's type decides which layout it gets
         * and which branch of convert binds it.
         */
        private const val TYPE_PINNED_HEADER = 1
        private const val TYPE_FINISHED = 2
    }

    override fun initItemTypes() {
        addItemType(TYPE_PINNED_HEADER, R.layout.item_task_finished_header)
        addItemType(TYPE_FINISHED, R.layout.item_task_finished)
    }

    override fun convert(holder: BaseViewHolder, item: PinnedHeaderEntity<FinishTimeCalculator, String>) {
        when (holder.itemViewType) {
            TYPE_PINNED_HEADER -> {
                holder.setText(R.id.tv_finished_header, item.pinnedHeader)
            }

            else -> {
                // Order rows require data to be an InstantCardOrderFinished, or the cast throws.
                val order = item.data as InstantCardOrderFinished
                // && binds tighter than ||, so this reads as (transporter exists and hides income)
                // or order.isHidePrice; a null transporter with isHidePrice false leaves the price
                // shown.
                val needHidePrice = Transporter.get() != null && Transporter.get().needHideIncome() || order.isHidePrice

                holder.setText(R.id.tv_finished_shop_name, order.startName)
                        .setText(R.id.tv_finished_shop_address, order.startAddress)
                        .setText(R.id.tv_finished_order_num, order.id.toString())
                        .setText(R.id.tv_finished_receiver_address, if (TextUtils.isEmpty(order.endAddress)) "" else order.endAddress)
                        .setText(R.id.tv_finished_order_price, "¥" + (if (needHidePrice) " ***" else DistanceFormatter.format(order.earnings)))

                // A hidden order price also hides the whole fee line.
                if (order.isHidePrice) {
                    holder.setGone(R.id.tv_finished_order_tips, false)
                } else {
                    // real_fee_desc_list不为空时展示费用明细，否则按小费、保价奖励等展示
                    if (!order.real_fee_desc_list.isNullOrEmpty()) {
                        val builder = FeeTextFormatter.buildRealFeeSpan(order.real_fee_desc_list)
                        holder.setGone(R.id.tv_finished_order_tips, true)
                        holder.setText(R.id.tv_finished_order_tips, builder ?: "")
                    } else {
                        // trans is true only for transferOrderType 2 with a non-empty transfer
                        // fee; a fee of "0" still counts here and keeps the line visible.
                        val trans = (order.transferToHallOrderInfo?.transferOrderType == 2
                                && !TextUtils.isEmpty(order.transferToHallOrderInfo.transferFee)
                                )
                        // Example: tips 0, insurance reward 0 and no qualifying transfer hide the
                        // fee line, while any positive value shows it.
                        val isVisible = (
                                order.tips > 0
                                        || order.insurance_fee_reward > 0
                                        || trans
                                )
                        holder.setGone(R.id.tv_finished_order_tips, isVisible)
                        var transferlabel = ""
                        // The label is added only when the transfer fee also differs from "0", so
                        // a "0" fee shows the line without the transfer label.
                        if (order.transferToHallOrderInfo?.transferOrderType == 2
                                && !TextUtils.isEmpty(order.transferToHallOrderInfo.transferFee)
                                && order.transferToHallOrderInfo.transferFee != "0"
                        ) {
                            transferlabel = "含转单加价费¥" + order.transferToHallOrderInfo.transferFee + ","
                        }

                        // The first argument is passed empty; the summary is built from the
                        // transfer label, tips and insurance reward.
                        val builder = FeeTextFormatter.buildFeeSummary("", transferlabel, order.tips, order.insurance_fee_reward)
                        holder.setText(R.id.tv_finished_order_tips, builder ?: "")
                    }
                }
                // Only the first tag is used, and its name picks the colour and icon from four
                // known texts.
                if (!order.tags.isNullOrEmpty()) {
                    holder.setGone(R.id.iv_finished_order_status, true)
                    holder.setGone(R.id.tv_finished_order_status, true)
                    val tag = order.tags[0]
                    val text = tag.name
                    holder.setText(R.id.tv_finished_order_status, text)
                    if ("收入正常" == text) {
                        holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(AppContextHolder.instance.appContext(), R.color.green_3bbb81))
                        holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_normal)
                    } else if ("收入异常" == text) {
                        holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(AppContextHolder.instance.appContext(), R.color.red_ea413a))
                        holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_warn_red_54)
                    } else if ("收入另结" == text) {
                        holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(AppContextHolder.instance.appContext(), R.color.gray_999999))
                        holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_another)
                    } else if ("未结算" == text) {
                        holder.setTextColor(R.id.tv_finished_order_status, ContextCompat.getColor(AppContextHolder.instance.appContext(), R.color.red_ff7043))
                        holder.setImageResource(R.id.iv_finished_order_status, R.drawable.icon_income_not_settle)
                    } else {
                        // A tag name outside the four known texts hides both status views instead
                        // of showing uncoloured text.
                        holder.setGone(R.id.iv_finished_order_status, false)
                        holder.setGone(R.id.tv_finished_order_status, false)
                    }
                } else {
                    // With no tags the status views are hidden, so a recycled row drops the
                    // previous order's status.
                    holder.setGone(R.id.iv_finished_order_status, false)
                    holder.setGone(R.id.tv_finished_order_status, false)
                }

                // Same label mapping as the canceled list: 5, 7 and 4 each choose an icon, and any
                // other value hides the label.
                when (order.unique_label_type) {
                    5 -> {
                        holder.setImageResource(R.id.iv_finished_label, R.drawable.icon_special)
                        holder.setGone(R.id.iv_finished_label, true)
                    }
                    7 -> {
                        holder.setImageResource(R.id.iv_finished_label, R.drawable.icon_unique)
                        holder.setGone(R.id.iv_finished_label, true)
                    }
                    4 -> {
                        holder.setImageResource(R.id.iv_finished_label, R.drawable.icon_carload)
                        holder.setGone(R.id.iv_finished_label, true)
                    }
                    else -> holder.setGone(R.id.iv_finished_label, false)
                }
            }
        }
    }
}
