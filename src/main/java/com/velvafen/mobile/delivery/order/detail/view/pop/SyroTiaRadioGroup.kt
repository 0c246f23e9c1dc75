/*
 * A two-option satisfied or not-satisfied selector that keeps the choice as a nullable Boolean,
 * which starts out unselected. Each option's click handler drops rapid repeat taps and ignores a
 * tap on the option already chosen. Otherwise it swaps both options' icons and text colors, then
 * reports the new value through onCheckedChangeListener, while setSatisfactionActionText sets the
 * labels on their own.
 */
package com.velvafen.mobile.delivery.order.detail.view.pop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.ui.binding.SyroTiaRadioBinding
import app.core.click.ClickGuard
import com.velvafen.mobile.delivery.R

/**
 * 满意度调研单选
 */
class SyroTiaRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding = SyroTiaRadioBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * 满意 true、不满意 false、未选中 null
     */
    private var satisfied: Boolean? = null

    init {
        binding.groupNotSatisfied.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Only a change of state redraws and notifies, so tapping the not-satisfied option
            // twice fires the listener once; from the unselected null state the first tap on
            // either option always counts as a change.
            if (satisfied != false) {
                satisfied = false
                binding.ivNotSatisfied.setImageResource(R.drawable.icon_not_satisfied_selected)
                binding.tvNotSatisfied.setTextColor(ContextCompat.getColor(context, R.color.black_333333))
                binding.ivSatisfied.setImageResource(R.drawable.icon_satisfied_not_selected)
                binding.tvSatisfied.setTextColor(ContextCompat.getColor(context, R.color.gray_999999))
                // The listener is read at click time, so one assigned after construction still
                // takes effect, and a null listener just skips the call.
                onCheckedChangeListener?.invoke(satisfied!!)
            }
        }
        binding.groupSatisfied.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            if (satisfied != true) {
                satisfied = true
                binding.ivNotSatisfied.setImageResource(R.drawable.icon_not_satisfied_not_selected)
                binding.tvNotSatisfied.setTextColor(ContextCompat.getColor(context, R.color.gray_999999))
                binding.ivSatisfied.setImageResource(R.drawable.icon_satisfied_selected)
                binding.tvSatisfied.setTextColor(ContextCompat.getColor(context, R.color.black_333333))
                onCheckedChangeListener?.invoke(satisfied!!)
            }
        }
    }

    /**
     * 设置按钮文案
     */
    fun setSatisfactionActionText(left: String, right: String) {
        // The left text goes to the not-satisfied option and the right text to the satisfied one.
        binding.tvNotSatisfied.text = left
        binding.tvSatisfied.text = right
    }

    var onCheckedChangeListener: ((Boolean) -> Unit)? = null
}
