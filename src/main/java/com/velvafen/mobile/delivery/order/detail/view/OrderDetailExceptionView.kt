/*
 * Shows an exception report's title, HTML-formatted tips and a count link whose click handling is
 * supplied by the host through setExceptionNumListener. A null title or content is shown as empty
 * text rather than failing.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.OrderDetailExceptionBinding
import com.velvafen.mobile.delivery.R
import app.util3.HtmlUtil

class OrderDetailExceptionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    
    val binding: OrderDetailExceptionBinding
    
    init {
        binding = OrderDetailExceptionBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    fun setTitle(title: String?) {
        binding.tvExceptionTitle.setText(title ?: "")
    }

    fun setContent(contentHtml: String?) {
        binding.tvExceptionTips.setText(
            HtmlUtil.fromHtml(
                contentHtml ?: "",
                Html.FROM_HTML_MODE_COMPACT
            )
        )
    }

    /**
     * Above one report, the count is built as HTML with the number in orange (#ff6600) and parsed
     * by HtmlUtil.fromHtml; one, zero or a negative count shows the fixed view_exception_report
     * string instead.
     */
    fun setExceptionNum(num: Int) {
        if (num > 1) {
            // trimIndent strips the raw string's surrounding blank lines and shared indentation,
            // so only the markup reaches the parser.
            val exceptionNumStr = """
                共<font color="#ff6600">$num</font>个异常上报
            """.trimIndent()
            binding.tvShowAllException.text = HtmlUtil.fromHtml(exceptionNumStr, Html.FROM_HTML_MODE_COMPACT)
        } else {
            binding.tvShowAllException.setText(R.string.view_exception_report)
        }
    }

    fun setExceptionNumListener(onClickListener: View.OnClickListener) {
        binding.tvShowAllException.setOnClickListener(onClickListener)
    }
}
