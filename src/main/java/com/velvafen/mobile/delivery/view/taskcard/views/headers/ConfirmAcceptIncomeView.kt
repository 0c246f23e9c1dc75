/*
 * Shows a confirm-accept header with an optional finish-time text and an optional income amount;
 * each setter switches only its own part, so callers may call them in any order.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.headers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ConfirmAcceptIncomeBinding

class ConfirmAcceptIncomeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    val binding = ConfirmAcceptIncomeBinding.inflate(LayoutInflater.from(context), this)

    fun setOnceTime(maxFinishTime: String?) {
        // A null or empty time uses GONE rather than INVISIBLE, so the text also frees its space
        // in the layout.
        if (!maxFinishTime.isNullOrEmpty()) {
            binding.tvOnceTimeNormal.apply {
                text = maxFinishTime
                visibility = View.VISIBLE
            }
        } else {
            binding.tvOnceTimeNormal.visibility = View.GONE
        }
    }


    fun setTotalEarnings(earnings: String?) {
        if (earnings.isNullOrEmpty()) {
            binding.groupIncomeAmount.visibility = View.GONE
        } else {
            binding.groupIncomeAmount.visibility = View.VISIBLE
            binding.tvIncome.text = earnings
        }
    }
}
