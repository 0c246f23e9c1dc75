/*
 * Shows deposit levels as selectable rows, each drawn in one of three styles: selected, available
 * or disabled. The adapter keeps a single selected position, which is read and written through
 * getSelectedPosition and setSelectedPosition. bindDepositLevel compares that position with each
 * row's adapter position, and getSelectedLevelId turns the same position back into a levelId.
 * Setting the position does not redraw anything, so the caller has to refresh the adapter after
 * changing it.
 */
package com.velvafen.mobile.android.user.wallet.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.account.DepositLevelInfos
import com.pelbeza.commons.tools.HandlerUtils

class DepositLevelAdapter(data: List<DepositLevelInfos>) :
    EasyQuickAdapter<DepositLevelInfos>(R.layout.item_deposit_grade, data) {
    /**
     * A value of -1 means nothing is selected, and getSelectedLevelId treats any value outside 0
     * until itemCount the same way.
     */
    private var selectedPosition = -1


    override fun convert(holder: BaseViewHolder, o: DepositLevelInfos) {
        bindDepositLevel(holder, o)
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(postion: Int) {
        selectedPosition = postion
    }

    protected fun bindDepositLevel(holder: BaseViewHolder?, infos: DepositLevelInfos?) {
        if (holder == null || infos == null) {
            return
        }

        // The current-level marker's visibility follows isCurrentLevel == 1, and both credit views
        // follow isCreditTransporter == 1.
        holder.setText(R.id.tv_deposit_item_amount, infos.amountNeeded)
            .setText(R.id.tv_deposit_item_desc, infos.rights)
            .setGone(R.id.iv_deposit_item_enjoy, infos.isCurrentLevel == 1)
            .setGone(R.id.iv_deposit_grade_credit_icon, infos.isCreditTransporter == 1)
            .setGone(R.id.tv_deposit_grade_credit_desc, infos.isCreditTransporter == 1)

        // Selection wins over availability: a selected row gets the selected style even when its
        // isAvailable is not 1.
        if (holder.adapterPosition == selectedPosition) {
            holder.setBackgroundRes(R.id.item_deposit_grade, R.drawable.bg_deposit_grade_selected)
                .setImageResource(R.id.iv_deposit_grade_icon, R.drawable.icon_deposit_grade_selected)
                .setTextColor(R.id.tv_deposit_item_amount, ContextCompat.getColor(HandlerUtils.getContext(), R.color.B_1))
                .setTextColor(R.id.tv_deposit_item_desc, ContextCompat.getColor(HandlerUtils.getContext(), R.color.B_1))
        } else {
            if (infos.isAvailable == 1) {
                holder.setBackgroundRes(R.id.item_deposit_grade, R.drawable.bg_deposit_grade_un_selected)
                    .setImageResource(R.id.iv_deposit_grade_icon, R.drawable.icon_deposit_grade_un_select)
                    .setTextColor(R.id.tv_deposit_item_amount, ContextCompat.getColor(HandlerUtils.getContext(), R.color.H_1))
                    .setTextColor(R.id.tv_deposit_item_desc, ContextCompat.getColor(HandlerUtils.getContext(), R.color.H_2))
            } else {
                holder.setBackgroundRes(R.id.item_deposit_grade, R.drawable.bg_deposit_grade_disable)
                    .setImageResource(R.id.iv_deposit_grade_icon, R.drawable.icon_deposit_grade_disable)
                    .setTextColor(R.id.tv_deposit_item_amount, ContextCompat.getColor(HandlerUtils.getContext(), R.color.H_5))
                    .setTextColor(R.id.tv_deposit_item_desc, ContextCompat.getColor(HandlerUtils.getContext(), R.color.H_5))
            }
        }
    }


    fun getSelectedLevelId(): Long {
        val count = itemCount
        val selectedPosition = getSelectedPosition()
        // For example, with 3 levels, a position of 3 or -1 gives -1, while position 2 gives the
        // third item's levelId, or -1 if that item is null.
        if (selectedPosition < 0 || count <= selectedPosition) {
            return -1L
        }
        return getItem(selectedPosition)?.levelId ?: -1L
    }

}
