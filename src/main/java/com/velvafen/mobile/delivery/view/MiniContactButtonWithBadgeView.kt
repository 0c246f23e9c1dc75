/*
 * A contact button with a "no call" badge that can be shown or hidden. Showing the badge also
 * gives the contact label an end margin. The badge text comes from remote config, with a bundled
 * string as fallback.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.util3.RemoteConfig
import app.ui.binding.ContactButtonBinding
import com.velvafen.mobile.delivery.R

class MiniContactButtonWithBadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = ContactButtonBinding.inflate(LayoutInflater.from(context), this, true)


    /**
     * A blank or whitespace-only remote value trims to empty and falls back to the bundled string.
     */
    private fun getNoAllowCallBadgeText(): String {
        val custom = RemoteConfig.getString(
            "a_min_contact_no_call_badge_text",
            ""
        )
            .trim()
        return custom.ifEmpty { context.getString(R.string.no_call_badge) }
    }

    fun setNoAllowCallVisible(dataVisible: Boolean) {
        // If the label's params are not margin params, the margin step is skipped and only the
        // badge visibility changes.
        val params = binding.tvContact.layoutParams as? ViewGroup.MarginLayoutParams
        runCatching {
            params?.marginEnd = if (dataVisible) resources.getDimensionPixelSize(R.dimen.dp_7) else 0
        }
        if (params != null) {
            // Reassigning the params makes the changed margin take effect.
            binding.tvContact.layoutParams = params
        }
        if (dataVisible) {
            binding.tvNoAllowCall.text = getNoAllowCallBadgeText()
            binding.tvNoAllowCall.visibility = View.VISIBLE
        } else {
            binding.tvNoAllowCall.visibility = View.GONE
        }
    }
}
