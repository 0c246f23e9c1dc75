/*
 * Shows three optional text sections: a title, a time-and-fee tip, and the content. Each setter
 * hides its view when given null or empty text, and otherwise shows it. The tip and the content
 * are parsed as HTML, while the title is set as plain text. The setters are independent of each
 * other, so a caller can update one section at a time.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.text.HtmlCompat
import app.ui.binding.ModifyAddressBinding

class OrderDetailModifyAddressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    val binding =
        ModifyAddressBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTitle(title: String?) {
        if (title.isNullOrEmpty()) {
            binding.titleText.visibility = View.GONE
        } else {
            binding.titleText.text =title
            binding.titleText.visibility=View.VISIBLE
        }
    }

    fun setTimeAndFee(timeFee: String?) {
        if (timeFee.isNullOrEmpty()) {
            binding.tipText.visibility = View.GONE
        } else {
            binding.tipText.apply {
                visibility=View.VISIBLE
                // FROM_HTML_MODE_COMPACT separates block-level elements with one line break
                // instead of two.
                text = HtmlCompat.fromHtml(timeFee, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        }
    }

    fun setContent(contentHtml: String?) {
        if (contentHtml.isNullOrEmpty()) {
            binding.contentText.visibility = View.GONE
        } else {
            binding.contentText.apply {
                visibility = View.VISIBLE
                text = HtmlCompat.fromHtml(contentHtml, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        }
    }
}
