/*
 * Shows a task card's phone line in one of two layouts: a detail container with spanned,
 * two-colored text, or a list container with HTML-formatted text. Each setter makes its own
 * container visible and hides the other, so the last call decides which one appears. The phone
 * value is colored orange by character offsets into the combined text.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.pelbeza.commons.tools.Container
import app.ui.binding.TaskCardCallPhoneTagBinding
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.FirstThreeAndLastFourPhoneInfo
import com.velvafen.mobile.delivery.view.tag.SingleTagView

class TaskCardOrderCallPhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = TaskCardCallPhoneTagBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Exposes the tag view for callers to configure; nothing in this class writes to it.
     */
    val contentTagView: SingleTagView
        get() = binding.tagView

    fun setFirstThreeAndLastFourPhoneNumDesc(
        receiverName: String?,
        phoneInfo: FirstThreeAndLastFourPhoneInfo,
        hideDetailCallPhoneIcon: Boolean = false
    ) {
        // A null or blank name falls back to the receiver string resource.
        val finalReceiverName = if (receiverName.isNullOrBlank()) {
            context.getString(R.string.receiver)
        } else {
            receiverName
        }
        val firstThreePhone = phoneInfo.firstThreePhone
        val lastFourPhone = phoneInfo.lastFourPhone
        var orangeFragmentLength = 0
        // Cases are checked in order. With no last four digits, the default text is used; with
        // last four but no first three, the tail-only template is used; with both, the full
        // template is used. orangeFragmentLength records how many trailing characters the value
        // takes, which is 0 when the default text is null.
        val phoneInfoText = if (lastFourPhone.isNullOrBlank()) {
            val defaultText = phoneInfo.defaultText
            orangeFragmentLength = defaultText?.length ?: 0
            String.format(
                context.getString(R.string.real_all_phone_number_with_value),
                defaultText ?: ""
            )
        } else if (firstThreePhone.isNullOrBlank()) {
            orangeFragmentLength = lastFourPhone.length
            String.format(context.getString(R.string.real_tail_phone_number_with_value), lastFourPhone)
        } else {
            orangeFragmentLength = lastFourPhone.length
            String.format(
                context.getString(R.string.real_all_phone_number_with_first_three_and_last_four_value),
                firstThreePhone,
                lastFourPhone
            )
        }
        val name = finalReceiverName + phoneInfoText
        val stringBuilder = SpannableString(finalReceiverName + phoneInfoText)
        // The orange span is counted back from the end, so it matches the value only if each
        // template ends with it. For example, a name of length 3 plus phone text of length 10 with
        // four last digits gives a total of 13: orange covers 9..13 and dark covers 0..9. With a
        // length of 0, the orange span is empty and all text is dark.
        stringBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange_ff6600)),
            name.length - orangeFragmentLength,
            name.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        stringBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_333333)),
            0,
            name.length - orangeFragmentLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.llDetailCallPhoneContainer.visibility = View.VISIBLE
        binding.llListCallPhoneContainer.visibility = View.GONE
        binding.ivDetailCallPhoneIcon.visibility = if (hideDetailCallPhoneIcon) View.GONE else View.VISIBLE
        binding.tvDetailTagName.text = stringBuilder
    }

    fun setPhoneNumDesc(phoneDesc: String, isShowForDetailPage: Boolean, hideListCallPhoneIcon: Boolean  = false) {
        if (isShowForDetailPage) {
            binding.llDetailCallPhoneContainer.visibility = View.VISIBLE
            binding.llListCallPhoneContainer.visibility = View.GONE
            // In this branch, the flag named for the list icon also controls the detail icon.
            binding.ivDetailCallPhoneIcon.visibility = if (hideListCallPhoneIcon) View.GONE else View.VISIBLE
            val tel = Container.context.getString(R.string.phone_tip_default_desc)
            val firstFill = tel + phoneDesc
            val stringBuilder = SpannableString(firstFill)
            // The orange span covers exactly phoneDesc after the tip prefix; for example, a prefix
            // of length 4 and an 11-character desc gives 4..15.
            stringBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(Container.context, R.color.orange_ff6600)),
                tel.length,
                tel.length + phoneDesc.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvDetailTagName.text = stringBuilder
        } else {
            binding.llDetailCallPhoneContainer.visibility = View.GONE
            binding.llListCallPhoneContainer.visibility = View.VISIBLE
            binding.ivListCallPhoneIcon.visibility = if (hideListCallPhoneIcon) View.GONE else View.VISIBLE
            // Here phoneDesc is parsed as HTML, so markup in it styles the list text, while the
            // detail branch shows it literally.
            binding.tvTagNumber.text = HtmlCompat.fromHtml(phoneDesc, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
    }

}
