/*
 * Binds a ticket row whose look depends on appealStatus. Title and content colours, the address
 * block, the penalty text and the bottom action area are all chosen per status. Every view touched
 * in some branch is set in all branches or reset before the status switch, because recycled rows
 * would otherwise keep the previous ticket's state. The action button's click is forwarded through
 * the adapter's child-click mechanism, so the screen owning the adapter decides what a tap does.
 */
package com.velvafen.mobile.delivery.home.servicecenter.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.ticket.TicketInList

import app.util3.AppContextHolder
import app.common.permission.DateUtils2

class TicketAdapterNew(layoutResId: Int) : EasyQuickAdapter<TicketInList>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: TicketInList) {
        helper.setText(R.id.tv_ticket_title_new, item.ticketDesc ?: "")
                .setText(R.id.tv_appeal_status_new, item.appealStatusDesc ?: "")
        // Statuses 1 and 4 draw title and content in the lighter colour and all others in the
        // darker one. Both colours are always set so a reused row does not keep the wrong one.
        if (1 == item.appealStatus || 4 == item.appealStatus) {
            helper.setTextColor(R.id.tv_ticket_title_new, AppContextHolder.getContext().resources.getColor(R.color.color_999999))
                    .setTextColor(R.id.tv_ticket_content_new, AppContextHolder.getContext().resources.getColor(R.color.color_999999))
        } else {
            helper.setTextColor(R.id.tv_ticket_title_new, AppContextHolder.getContext().resources.getColor(R.color.color_333333))
                    .setTextColor(R.id.tv_ticket_content_new, AppContextHolder.getContext().resources.getColor(R.color.color_333333))
        }
        if (item.createTime > 0) {
            helper.setText(R.id.tv_ticket_time_new, DateUtils2.formatDotted(item.createTime * 1000))
        } else {
            helper.setText(R.id.tv_ticket_time_new, "")
        }
        // A null list and an empty list both hide the content view. Otherwise the items are joined
        // by single spaces, with the trailing space trimmed.
        if (item.punishmentItemList != null) {
            if (!item.punishmentItemList.isEmpty()) {
                var content = ""
                for (desc in item.punishmentItemList) {
                    content += desc + " "
                }
                helper.setText(R.id.tv_ticket_content_new, content.substring(0, content.length - 1))
                        .setGone(R.id.tv_ticket_content_new, true)
            } else {
                helper.setGone(R.id.tv_ticket_content_new, false)
            }
        } else {
            helper.setGone(R.id.tv_ticket_content_new, false)
        }
        // The address block appears only when both addresses are non-empty, and the bottom spacer
        // takes its place otherwise. The two are always toggled together.
        if (!TextUtils.isEmpty(item.supplierAddress) && !TextUtils.isEmpty(item.receiverAddress)) {
            helper.setGone(R.id.ll_ticket_locate_content, true)
            helper.setGone(R.id.v_ticket_bottom_space, false)
            helper.setText(R.id.tv_ticket_supplier_address, item.supplierAddress ?: "")
            helper.setText(R.id.tv_ticket_receiver_address, item.receiverAddress ?: "")
        } else {
            helper.setGone(R.id.ll_ticket_locate_content, false)
            helper.setGone(R.id.v_ticket_bottom_space, true)
        }
        // Resets the action area to gone and the bottom hint to invisible. Only statuses 3 and 5
        // show the hint, and 3, 5, 6 and 7 show the action area.
        helper.setGone(R.id.ll_ticket_bottom_action, false)
        helper.setVisible(R.id.tv_ticket_bottom_desc, false)
        // Each branch sets the appeal-status text colour. Branches 3 and 5 also set the action
        // button's label, background and text colour, while 6 and 7 set the label and background.
        when (item.appealStatus) {
            2 -> helper.setTextColor(R.id.tv_appeal_status_new, AppContextHolder.getContext().resources.getColor(R.color.blue_008cff))
            3 -> {
                helper.setGone(R.id.ll_ticket_bottom_action, true)
                helper.setVisible(R.id.tv_ticket_bottom_desc, true)
                helper.setTextColor(R.id.tv_appeal_status_new, AppContextHolder.getContext().resources.getColor(R.color.blue_008cff))
                // The span starts at index 2, just after the two-character prefix, and covers the
                // inserted text. With "12:00" it is [2, 7), and with an empty value it is the
                // empty range [2, 2).
                val descText = item.appealValiditySeconds ?: ""
                var desc = SpannableString("请在${descText}前申诉")
                val styleSpan = StyleSpan(android.graphics.Typeface.BOLD)
                val foregroundColorSpan = ForegroundColorSpan(AppContextHolder.getContext().resources.getColor(R.color.blue_008cff))
                desc.setSpan(foregroundColorSpan, 2, descText.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                desc.setSpan(styleSpan, 2, descText.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.tv_ticket_bottom_desc, desc)
                        .setText(R.id.item_ticket_tv_complaint_new, AppContextHolder.getContext().getString(R.string.complaint_button_title))
                        .setBackgroundRes(R.id.item_ticket_tv_complaint_new, R.drawable.shape_round_4dp_bg_008cff)
                        .setTextColor(R.id.item_ticket_tv_complaint_new, AppContextHolder.getContext().resources.getColor(R.color.white))
            }
            5 -> {
                helper.setGone(R.id.ll_ticket_bottom_action, true)
                helper.setVisible(R.id.tv_ticket_bottom_desc, true)
                helper.setTextColor(R.id.tv_appeal_status_new, AppContextHolder.getContext().resources.getColor(R.color.blue_008cff))
                // Same layout as status 3, but the highlighted text is the audit finish time, and
                // the button takes the progress label and grey style.
                val descText = item.finishAuditTime ?: ""
                val desc = SpannableString("将在${descText}完成审核")
                val foregroundColorSpan = ForegroundColorSpan(AppContextHolder.getContext().resources.getColor(R.color.blue_008cff))
                val styleSpan = StyleSpan(android.graphics.Typeface.BOLD)
                desc.setSpan(foregroundColorSpan, 2, descText.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                desc.setSpan(styleSpan, 2, descText.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.tv_ticket_bottom_desc, desc)
                        .setText(R.id.item_ticket_tv_complaint_new, AppContextHolder.getContext().getString(R.string.view_progress))
                        .setTextColor(R.id.item_ticket_tv_complaint_new, AppContextHolder.getContext().resources.getColor(R.color.gray_666666))
                        .setBackgroundRes(R.id.item_ticket_tv_complaint_new, R.drawable.bg_dialog_epidemic_cancel)
            }
            // Shows the action area with the progress button but leaves the bottom hint invisible
            // from the reset. Only the status colour differs from status 7.
            6 -> {
                helper.setGone(R.id.ll_ticket_bottom_action, true)
                helper.setText(R.id.item_ticket_tv_complaint_new, AppContextHolder.getContext().getString(R.string.view_progress))
                        .setBackgroundRes(R.id.item_ticket_tv_complaint_new, R.drawable.bg_dialog_epidemic_cancel)
                        .setTextColor(R.id.tv_appeal_status_new, AppContextHolder.getContext().resources.getColor(R.color.green_11ab49))
                        .setTextColor(R.id.item_ticket_tv_complaint_new, AppContextHolder.getContext().resources.getColor(R.color.gray_666666))
            }
            7 -> {
                helper.setGone(R.id.ll_ticket_bottom_action, true)
                helper.setText(R.id.item_ticket_tv_complaint_new, AppContextHolder.getContext().getString(R.string.view_progress))
                        .setBackgroundRes(R.id.item_ticket_tv_complaint_new, R.drawable.bg_dialog_epidemic_cancel)
                        .setTextColor(R.id.tv_appeal_status_new, AppContextHolder.getContext().resources.getColor(R.color.red_ff3729))
                        .setTextColor(R.id.item_ticket_tv_complaint_new, AppContextHolder.getContext().resources.getColor(R.color.gray_666666))
            }
            else ->
                helper.setTextColor(R.id.tv_appeal_status_new, AppContextHolder.getContext().resources.getColor(R.color.gray_666666))
        }
        // Registered on every bind, so clicks on the button in any row reach the adapter's
        // child-click listener, including rows where the action area is gone.
        helper.addOnClickListener(R.id.item_ticket_tv_complaint_new)
    }
}
