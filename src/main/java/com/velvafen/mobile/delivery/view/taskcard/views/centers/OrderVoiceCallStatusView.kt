/*
 * Shows a voice call result as an HTML-formatted line on a coloured card, or hides itself when
 * there is no result. bindVoiceCallInfo is the only entry point. It sets the visibility, the text,
 * a background colour parsed from the info, and padding that depends on whether the caller is the
 * detail page.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.HearLossVoiceCallInfo

import app.ui.binding.VoiceCallStatusBinding
import app.util3.AppContextHolder
import app.util3.DisplayUtils

import androidx.core.text.HtmlCompat

/**
 * 订单语聊状态视图
 */
class OrderVoiceCallStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Public, so callers can reach the inflated child views directly.
     */
    val binding: VoiceCallStatusBinding = VoiceCallStatusBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * 绑定语聊信息
     */
    fun bindVoiceCallInfo(callInfo: HearLossVoiceCallInfo?, isFromDetailPage: Boolean = false) {
        // 存在语聊结果时才显示
        if (callInfo?.voiceCallResult.isNullOrEmpty()) {
            // A null callInfo, or a null or empty voiceCallResult, hides the view and leaves the
            // earlier text and colour in place.
            visibility = View.GONE
            return
        }

        // 显示语聊状态
        visibility = View.VISIBLE

        // 设置状态描述，支持HTML标签
        binding.statusDesc.text = HtmlCompat.fromHtml(
            callInfo?.voiceCallResult ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT
        )

        // 设置背景颜色
        try {
            // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB". A null or
            // unparsable value throws and falls back to the color_F2F2F2 resource.
            binding.statusContainer.setCardBackgroundColor(Color.parseColor(callInfo?.voiceCallBackColor))
        } catch (e: Exception) {
            binding.statusContainer.setCardBackgroundColor(
                AppContextHolder.get().resources.getColor(R.color.color_F2F2F2)
            )
        }

        // Both cases use 12dp sides and 8dp top, but only the detail page gets the 8dp bottom
        // padding, and elsewhere it is 0.
        if (isFromDetailPage) {
            binding.rootView.setPadding(
                DisplayUtils.dip2px(context, 12F),
                DisplayUtils.dip2px(context, 8F),
                DisplayUtils.dip2px(context, 12F),
                DisplayUtils.dip2px(context, 8F)
            )
        } else {
            binding.rootView.setPadding(
                DisplayUtils.dip2px(context, 12F),
                DisplayUtils.dip2px(context, 8F),
                DisplayUtils.dip2px(context, 12F),
                0
            )
        }
    }
}
