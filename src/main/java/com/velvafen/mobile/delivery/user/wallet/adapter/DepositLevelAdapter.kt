/*
 * Lists deposit grades with their required amount and rights text, and marks one grade as chosen
 * through selectedPosition, which starts at -1 for none. convert gives each row one of three
 * looks: selected, available or disabled. getSelectedLevelId maps the chosen index back to that
 * grade's levelId. convert reads selectedPosition, so rows must be rebound after it changes before
 * the new look shows.
 */
package com.velvafen.mobile.delivery.user.wallet.adapter

import androidx.core.content.ContextCompat
import app.util3.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.account.DepositLevelInfos

class DepositLevelAdapter(data: List<DepositLevelInfos>) :
    EasyQuickAdapter<DepositLevelInfos>(R.layout.item_deposit_grade, data) {

    /**
     * 当前选中的position
     */
    var selectedPosition: Int = -1

    override fun convert(helper: BaseViewHolder?, item: DepositLevelInfos?) {
        item ?: return
        helper ?: return
        // The enjoy icon and both credit views depend on flags equal to 1, and any other value
        // counts as false.
        helper.setText(R.id.tv_deposit_item_amount, item.amountNeeded)
            .setText(R.id.tv_deposit_item_desc, item.rights)
            .setGone(R.id.iv_deposit_item_enjoy, item.isCurrentLevel == 1)
            .setGone(R.id.iv_deposit_grade_credit_icon, item.isCreditTransporter == 1)
            .setGone(R.id.tv_deposit_grade_credit_desc, item.isCreditTransporter == 1)
        when {
            // Selection is checked first, so the selected row turns blue even when its isAvailable
            // is not 1.
            helper.adapterPosition == selectedPosition-> {
                helper.setBackgroundRes(R.id.item_deposit_grade, R.drawable.bg_deposit_grade_selected)
                    .setImageResource(R.id.iv_deposit_grade_icon, R.drawable.icon_deposit_grade_selected)
                    .setTextColor(R.id.tv_deposit_item_amount, ContextCompat.getColor(
                        AppContextHolder.context(), R.color.blue_2082f5))
                    .setTextColor(R.id.tv_deposit_item_desc, ContextCompat.getColor(
                        AppContextHolder.context(), R.color.blue_2082f5))
            }
            item.isAvailable == 1 -> {
                helper.setBackgroundRes(R.id.item_deposit_grade, R.drawable.bg_deposit_grade_un_selected)
                    .setImageResource(R.id.iv_deposit_grade_icon, R.drawable.icon_deposit_grade_un_select)
                    .setTextColor(R.id.tv_deposit_item_amount, ContextCompat.getColor(
                        AppContextHolder.context(), R.color.black_333333))
                    .setTextColor(R.id.tv_deposit_item_desc, ContextCompat.getColor(
                        AppContextHolder.context(), R.color.gray_666666))
            }
            else -> {
                // Rows that are neither selected nor available turn grey. Every branch sets the
                // background, the icon and both text colours, so a reused row keeps no old
                // styling.
                helper.setBackgroundRes(R.id.item_deposit_grade, R.drawable.bg_deposit_grade_disable)
                    .setImageResource(R.id.iv_deposit_grade_icon, R.drawable.icon_deposit_grade_disable)
                    .setTextColor(R.id.tv_deposit_item_amount, ContextCompat.getColor(
                        AppContextHolder.context(), R.color.gray_cccccc))
                    .setTextColor(R.id.tv_deposit_item_desc, ContextCompat.getColor(
                        AppContextHolder.context(), R.color.gray_cccccc))
            }
        }
    }

    fun getSelectedLevelId(): Long {
        // Only an index inside 0 until itemCount is read. With 3 grades, for example, both the
        // initial -1 and 3 give -1, and so does a null item or levelId.
        return if (selectedPosition in 0..(itemCount - 1))
            getItem(selectedPosition)?.levelId ?: -1
        else
            -1
    }
}
