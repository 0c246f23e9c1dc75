/*
 * Renders SyroTiaGrade items in a grid cell: a selected item shows its selectedIcon on a tinted
 * background with the number hidden, and any other item shows the grade number on a grey
 * background.
 */
package com.velvafen.mobile.delivery.order.syrotia

import android.view.View
import app.ui.binding.GradeItemBinding
import syroTia.SyroTiaGrade
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter

class SyroTiaGradeRcvAdapter :
    EasyQuickAdapter<SyroTiaGrade>(
        R.layout.item_satisfaction_survey_rcv_grade,
    ) {
    override fun convert(
        helper: BaseViewHolder?,
        item: SyroTiaGrade?
    ) {
        helper?.itemView?.let {
            GradeItemBinding.bind(it).apply {
                // A null item takes the unselected branch with null text. INVISIBLE rather than
                // GONE keeps every cell the same size whichever view is shown.
                if (item != null && item.isSelected) {
                    container.setBackgroundResource(R.drawable.bg_solid_19ff6600_stroke_0aff6600_round_4)
                    imgSelected.setImageResource(item.selectedIcon)
                    imgSelected.visibility = View.VISIBLE
                    tvGrade.visibility = View.INVISIBLE
                } else {
                    container.setBackgroundResource(R.drawable.bg_solid_f0f0f0_round_4)
                    imgSelected.visibility = View.INVISIBLE
                    tvGrade.text = item?.grade?.toString()
                    tvGrade.visibility = View.VISIBLE
                }
            }
        }

    }
}
