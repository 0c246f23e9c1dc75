/*
 * Displays shelf information for a self-finish order: the site name, an optional site icon loaded
 * from a URL, and a delivery status badge. setSelfFinishOrderInfo is the entry point. It hides the
 * whole view for missing or invalid data. Otherwise it fills in the name and icon and passes the
 * numeric status to updateStatus, which picks the background and text colour.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.image.target.ImageRequestBuilder
import app.ui.binding.LayoutSelfFinishOrderViewBinding
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.SelfFinishOrder
import androidx.core.content.ContextCompat

class SelfFinishOrderView : FrameLayout {
    val binding = LayoutSelfFinishOrderViewBinding.inflate(LayoutInflater.from(context), this, true)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {}

    private fun setSiteNameWithWrapEffect(siteName: String?) {
        if (TextUtils.isEmpty(siteName)) {
            binding.tvSiteName.text = ""
            return
        }
        // The first line of the name starts 50dp in, and wrapped lines start at the left edge
        // because the second margin is 0.
        val indent = DisplayUtils.dpToPx(context, 50f)
        val richTxt = SpannableString(siteName)
        val leadingMarginSpan = LeadingMarginSpan.Standard(indent, 0)
        richTxt.setSpan(leadingMarginSpan, 0, richTxt.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvSiteName.text = richTxt
    }

    /**
     * 更新货架上面内容
     */
    fun updateStatus(status: Int, statusDesc: String?) {
        binding.tvDeliveryStatus.text = statusDesc
        // Only 0, 1 and 2 change the styling. Any other value updates the text but keeps whatever
        // background and colour were set before.
        if (status == 0) {
            binding.llDeliveryStatus.setBackgroundResource(R.drawable.bg_self_finish_status_shelved_new)
            binding.tvDeliveryStatus.setTextColor(ContextCompat.getColor(context, R.color.orange_ff6600))
        } else if (status == 1) {
            binding.llDeliveryStatus.setBackgroundResource(R.drawable.bg_self_finish_status_recycled)
            binding.tvDeliveryStatus.setTextColor(ContextCompat.getColor(context, R.color.gray_999999))
        } else if (status == 2) {
            binding.llDeliveryStatus.setBackgroundResource(R.drawable.bg_self_finish_status_shelved)
            binding.tvDeliveryStatus.setTextColor(ContextCompat.getColor(context, R.color.green_11ab49))
        }
    }

    /**
     * 设置货架信息
     */
    fun setSelfFinishOrderInfo(selfFinishOrder: SelfFinishOrder?) {
        if (selfFinishOrder == null) {
            visibility = View.GONE
            return
        }
        // Visibility is set on every path, so a view that showed earlier data is hidden again for
        // a null or invalid order.
        if (!selfFinishOrder.hasValidInfo()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        setSiteNameWithWrapEffect(selfFinishOrder.site_name)
        // An empty icon URL hides the icon view instead of loading anything.
        if (!TextUtils.isEmpty(selfFinishOrder.site_icon)) {
            binding.ivSiteIcon.visibility = View.VISIBLE
            ImageRequestBuilder().context(context)
                    .url(selfFinishOrder.site_icon)
                    .into(binding.ivSiteIcon)
        } else {
            binding.ivSiteIcon.visibility = View.GONE
        }
        // With no delivery status, updateStatus is not called and the badge keeps its previous
        // text and style.
        selfFinishOrder.delivery_status?.let {
            updateStatus(
                    it.toInt(),
                    selfFinishOrder.getDeliveryStatusDesc()
            )
        }
    }
}
