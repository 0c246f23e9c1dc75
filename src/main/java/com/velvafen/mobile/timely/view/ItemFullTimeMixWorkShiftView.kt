/*
 * Shows two tag-and-time slots, one on the left and one on the right, inflated from
 * MixWorkShiftBinding into this FrameLayout. Callers set each slot on its own: a tag type sets
 * that slot's tag label and background colour through one shared helper, and a time string fills
 * the matching text view.
 */
package com.velvafen.mobile.timely.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.timely.binding.MixWorkShiftBinding
import com.velvafen.mobile.delivery.view.tag.GeneralTagView
import com.velvafen.mobile.timely.R

class ItemFullTimeMixWorkShiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent set to true, so the binding's views become children of this
     * layout as soon as it is constructed.
     */
    private val binding = MixWorkShiftBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 任务专属 业务类型 1是即时配 2是同城急送
     */
    private fun updateTagType(tagType: Int?, tag: GeneralTagView) {
        // Any other value, including null, hides the tag with GONE so it takes no space. Cases 1
        // and 2 set VISIBLE again because a tag hidden by an earlier call would otherwise stay
        // hidden.
        when (tagType) {
            1 -> {
                tag.visibility = View.VISIBLE
                tag.tagName = context.getString(R.string.instant_delivery)
                tag.setBackgroundColor(ContextCompat.getColor(context, R.color.red_ff0400))
            }
            2 -> {
                tag.visibility = View.VISIBLE
                tag.tagName = context.getString(R.string.express)
                tag.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_486de8))
            }
            else -> {
                tag.visibility = View.GONE
            }
        }
    }

    fun setLeftTagType(tagType: Int?) {
        updateTagType(tagType, binding.tagLeft)
    }

    fun setLeftTime(leftTime: String?) {
        // Null becomes an empty string, so earlier text is cleared rather than kept.
        binding.tvLeftTime.text = leftTime ?: ""
    }

    fun setRightTagType(tagType: Int?) {
        updateTagType(tagType, binding.tagRight)
    }

    fun setRightTime(rightTime: String?) {
        binding.tvRightTime.text = rightTime ?: ""
    }
}
