/*
 * Draws the order detail header: a back button that finishes the host activity, an optional
 * attract-new-user link that opens a web page, and a slide effect. updateAttractNewUser stores the
 * link URL in the text view's tag, and the click handler set in init reads it back from there.
 * setSlide fades in a white overlay and lowers the back button's elevation as the slide offset
 * moves past a starting point.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.ColorUtils

import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo

import app.core.click.ClickGuard
import app.ui.binding.OrderDetailHeaderBinding as LayoutOrderDetailHeaderBinding
import app.util3.DisplayUtils

class OrderDetailHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    val binding = LayoutOrderDetailHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    val tvAoiFeedback: FrameLayout
        get() = binding.tvAoiFeedback
    val ivAiHelper: ImageView
        get() = binding.ivAiHelper
    val tvAttractNewUser: TextView
        get() = binding.tvAttractNewUser

    init {
        // The Context must be an Activity; any other Context makes this cast throw.
        val activity = context as Activity
        binding.flBackNew.setOnClickListener(FinishOnClickListener(activity))
        binding.tvAttractNewUser.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // The tag holds the link_url set by updateAttractNewUser and is cast to String. While
            // the tag is null, a tap opens nothing.
            val linkUrl = binding.tvAttractNewUser.tag
            if (linkUrl != null) {
                activity.startActivity(ActivityWebView.createIntent(activity, linkUrl as String))
            }
        }
    }

    /**
     * A null info or empty text hides the link. The earlier tag is left in place, but the view is
     * hidden, so it cannot be tapped.
     */
    fun updateAttractNewUser(attractNewUserInfo: AttractNewUserInfo?) {
        if (attractNewUserInfo == null || attractNewUserInfo.text.isNullOrEmpty()) {
            binding.tvAttractNewUser.visibility = View.GONE
        } else {
            binding.tvAttractNewUser.visibility = View.VISIBLE
            binding.tvAttractNewUser.text = attractNewUserInfo.text
            binding.tvAttractNewUser.tag = attractNewUserInfo.link_url
        }
    }

    fun setSlide(startSlideOffset: Float, currentSlideOffset: Float) {
        // Progress runs from 0 at the start offset to 1 at offset 1. For example, start 0.5 and
        // current 0.75 give 0.5, so the overlay alpha is 127 and the elevation is 2dp. At or below
        // the start offset the alpha is 0 and the elevation is 4dp.
        val slideProgress = (currentSlideOffset - startSlideOffset) / (1 - startSlideOffset)
        val overlayColor = ColorUtils.setAlphaComponent(
            Color.WHITE,
            if (currentSlideOffset <= startSlideOffset) 0 else (255f * slideProgress).toInt()
        )

        binding.flBackNew.elevation = DisplayUtils.dpToPxFloat(
            context,
            if (currentSlideOffset <= startSlideOffset) 4f else (1 - slideProgress) * 4f
        )
        binding.bgGroup.foreground = ColorDrawable(overlayColor)
    }

}
